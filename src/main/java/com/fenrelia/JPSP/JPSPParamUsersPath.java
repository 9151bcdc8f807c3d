package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamUsersPath</code> handles the parameter for the full path of
 * the users.
 *
 */
public class JPSPParamUsersPath extends JPSPParam
    {
    /**
     * Returns an instance of users path parameter.
     *
     * @param sUsersPath Full path of the users.
     */
  	public JPSPParamUsersPath( String sUsersPath )
        {
        // A null users path gives a header-only parameter of length 3 with no data bytes.
        super( JPSP.PARCODE_USERS_PATH, sUsersPath );
        }

    /**
     * Returns an instance of users path parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamUsersPath( byte[] baData )
        {
        super( JPSP.PARCODE_USERS_PATH, baData );
        }
    }

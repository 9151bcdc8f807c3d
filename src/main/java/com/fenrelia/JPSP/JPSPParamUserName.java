package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamUserName</code> handles the user name parameter.
 *
 */
public class JPSPParamUserName extends JPSPParam
    {
    /**
     * Returns an instance of user name parameter.
     *
     * @param sUserName User name.
     */
  	public JPSPParamUserName( String sUserName )
        {
        // A null user name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_USER_NAME, sUserName );
        }

    /**
     * Returns an instance of user name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamUserName( byte[] baData )
        {
        super( JPSP.PARCODE_USER_NAME, baData );
        }
    }

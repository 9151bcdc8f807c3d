package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamGroupPath</code> handles the parameter for the full path of
 * the group name.
 *
 */
public class JPSPParamGroupPath extends JPSPParam
    {
    /**
     * Returns an instance of group path parameter.
     *
     * @param sGroupPath Full path of the group.
     */
  	public JPSPParamGroupPath( String sGroupPath )
        {
        // A null group path gives a header-only parameter of length 3 with no data bytes.
        super( JPSP.PARCODE_GROUP_PATH, sGroupPath );
        }

    /**
     * Returns an instance of group path parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamGroupPath( byte[] baData )
        {
        super( JPSP.PARCODE_GROUP_PATH, baData );
        }
    }

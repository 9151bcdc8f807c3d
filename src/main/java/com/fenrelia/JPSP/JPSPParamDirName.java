package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamDirName</code> handles the directory name parameter.
 *
 */
public class JPSPParamDirName extends JPSPParam
    {
    /**
     * Returns an instance of directory name parameter.
     *
     * @param sDirName Directory name.
     */
  	public JPSPParamDirName( String sDirName )
        {
        // A null directory name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_DIR_NAME, sDirName );
        }

    /**
     * Returns an instance of directory name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamDirName( byte[] baData )
        {
        super( JPSP.PARCODE_DIR_NAME, baData );
        }
    }

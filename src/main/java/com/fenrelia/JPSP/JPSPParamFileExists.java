package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamFileExists</code> handles the file exists parameter.
 *
 */
public class JPSPParamFileExists extends JPSPParam
    {
    /**
     * Returns an instance of file exists parameter.
     *
     * @param sProfileName Name of the file to check.
     */
  	public JPSPParamFileExists( String sProfileName )
        {
        // Uses PARCODE_FILE_EXISTS; a null name gives a header-only parameter of length 3.
        super( JPSP.PARCODE_FILE_EXISTS, sProfileName );
        }

    /**
     * Returns an instance of file exists parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamFileExists( byte[] baData )
        {
        super( JPSP.PARCODE_FILE_EXISTS, baData );
        }
    }

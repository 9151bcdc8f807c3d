package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamFileName</code> handles the file name parameter.
 *
 */
public class JPSPParamFileName extends JPSPParam
    {
    /**
     * Returns an instance of file name parameter.
     *
     * @param sFileName File name.
     */
  	public JPSPParamFileName( String sFileName )
        {
        // A null file name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_FILE_NAME, sFileName );
        }

    /**
     * Returns an instance of file name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamFileName( byte[] baData )
        {
        super( JPSP.PARCODE_FILE_NAME, baData );
        }
    }

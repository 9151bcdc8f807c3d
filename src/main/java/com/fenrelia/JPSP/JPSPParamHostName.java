package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamHostName</code> handles the host name parameter.
 *
 */
public class JPSPParamHostName extends JPSPParam
    {
    /**
     * Returns an instance of host name parameter.
     *
     * @param sHostName Host name.
     */
  	public JPSPParamHostName( String sHostName )
        {
        // A null host name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_HOST_NAME, sHostName );
        }

    /**
     * Returns an instance of host name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamHostName( byte[] baData )
        {
        super( JPSP.PARCODE_HOST_NAME, baData );
        }
    }

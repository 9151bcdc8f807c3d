package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamIPPort</code> handles the IP port parameter.
 *
 */
public class JPSPParamIPPort extends JPSPParam
    {
    /**
     * Returns an instance of IP port parameter.
     *
     * @param isPort IP port.
     */
  	public JPSPParamIPPort( short isPort )
        {
        // The port is sent as decimal text, not binary: 8080 becomes "8080", length 7.
        super( JPSP.PARCODE_PORT, Short.toString( isPort ) );
        }

    /**
     * Returns an instance of IP port parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamIPPort( byte[] baData )
        {
        super( JPSP.PARCODE_PORT, baData );
        }
    }

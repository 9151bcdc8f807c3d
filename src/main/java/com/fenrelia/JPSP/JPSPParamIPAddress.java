package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamIPAddress</code> handles the IP address parameter.
 *
 */
public class JPSPParamIPAddress extends JPSPParam
    {
    /**
     * Returns an instance of IP address parameter.
     *
     * @param sIPAddress IP address.
     */
  	public JPSPParamIPAddress( String sIPAddress )
        {
        // Sent as text; a null address gives a header-only parameter of length 3.
        super( JPSP.PARCODE_IP_ADDRESS, sIPAddress );
        }

    /**
     * Returns an instance of IP address parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamIPAddress( byte[] baData )
        {
        super( JPSP.PARCODE_IP_ADDRESS, baData );
        }
    }

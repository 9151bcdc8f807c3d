package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamClientID</code> handles the client ID parameter.
 *
 */
public class JPSPParamClientID extends JPSPParam
	{
	/**
	 * Returns an instance of client ID parameter.
	 *
	 * @param dClientID Client ID.
	 */
	public JPSPParamClientID( double dClientID )
		{
		// Sent as the double's decimal text: 42 becomes "42.0", four data bytes, length 7.
		super( JPSP.PARCODE_CLIENT_ID, Double.toString( dClientID ) );
		}

	/**
	 * Returns an instance of client ID parameter.
	 * @param baData Array of bytes representing the parameter.
	 */
	public JPSPParamClientID( byte[] baData )
		{
		super( JPSP.PARCODE_CLIENT_ID, baData );
		}
	}

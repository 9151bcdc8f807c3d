package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamDestProfile</code> handles the destination profile parameter.
 *
 */
public class JPSPParamDestProfile extends JPSPParam
	{
	/**
	 * Returns an instance of DestProfile parameter.
	 *
	 * @param sProfileName Name of the destination profile.
	 */
	public JPSPParamDestProfile( String sProfileName )
		{
		// A null name gives a header-only parameter of length 3 with no data.
		super( JPSP.PARCODE_DEST_PROFILE, sProfileName );
		}

	/**
	 * Returns an instance of DestProfile parameter.
	 * @param baData Array of bytes representing the parameter.
	 */
	public JPSPParamDestProfile( byte[] baData )
		{
		super( JPSP.PARCODE_DEST_PROFILE, baData );
		}
	}

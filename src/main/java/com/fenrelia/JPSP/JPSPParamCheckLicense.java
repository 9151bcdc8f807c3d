package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamCheckLicense</code> handles the check license parameter.
 *
 */
public class JPSPParamCheckLicense extends JPSPParam
    {
    /**
     * Returns an instance of CheckLicense parameter.
     *
     * @param sCheckLicense License check data.
     */
  	public JPSPParamCheckLicense( String sCheckLicense )
        {
				// A null string gives a header-only parameter of length 3; the byte form below
				// needs non-null data.
				super( JPSP.PARCODE_CHECK_LICENSE, sCheckLicense );
        }

    /**
     * Returns an instance of CheckLicense parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamCheckLicense( byte[] baData )
        {
				super( JPSP.PARCODE_CHECK_LICENSE, baData );
        }
    }

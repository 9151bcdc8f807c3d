package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamProfileName</code> handles the profile name parameter.
 *
 */
public class JPSPParamProfileName extends JPSPParam
    {
    /**
     * Returns an instance of profile name parameter.
     *
     * @param sProfileName Profile name.
     */
  	public JPSPParamProfileName( String sProfileName )
        {
        // A null profile name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_PROFILE_NAME, sProfileName );
        }

    /**
     * Returns an instance of profile name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamProfileName( byte[] baData )
        {
        super( JPSP.PARCODE_PROFILE_NAME, baData );
        }
    }

package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamProfileWriteMode</code> handles the profile write mode parameter.
 *
 */
public class JPSPParamProfileWriteMode extends JPSPParam
    {
    /**
     * Returns en empty instance of Profile Write Mode parameter.
     *
     */
  	public JPSPParamProfileWriteMode()
        {
        // Uses PARCODE_PROFILE_EXISTS; the empty string gives a header-only stream of length 3
        // with no data.
        super( JPSP.PARCODE_PROFILE_EXISTS, "" );
        }

    /**
     * Returns an instance of Profile Write Mode parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamProfileWriteMode( byte[] baData )
        {
        // Same code as the empty form; baData must be non-null and at most 32764 bytes.
        super( JPSP.PARCODE_PROFILE_EXISTS, baData );
        }
    }

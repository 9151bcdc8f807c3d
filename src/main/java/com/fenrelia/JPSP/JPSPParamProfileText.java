package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamProfileText</code> handles the profile text parameter.
 *
 */
public class JPSPParamProfileText extends JPSPParam
    {
    /**
     * Returns an instance of profile text parameter.
     * @param baData Array of bytes representing the parameter.
     */
    public JPSPParamProfileText( byte[] baData )
        {
        // There is only a byte-array form, so the caller chooses the text encoding.
        super( JPSP.PARCODE_PROFILE_TEXT, baData );
        }
    }

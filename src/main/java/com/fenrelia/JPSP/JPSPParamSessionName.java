package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamSessionName</code> handles the session name parameter.
 *
 */
public class JPSPParamSessionName extends JPSPParam
    {
    /**
     * Returns an instance of session name parameter.
     *
     * @param sSessionName Session name.
     */
  	public JPSPParamSessionName( String sSessionName )
        {
        // A null session name gives a header-only parameter of length 3 with no data.
        super( JPSP.PARCODE_SESSION_NAME, sSessionName );
        }

    /**
     * Returns an instance of session name parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamSessionName( byte[] baData )
        {
        super( JPSP.PARCODE_SESSION_NAME, baData );
        }
    }

package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamThreadName</code> handles the thread name parameter.
 *
 */
public class JPSPParamThreadName extends JPSPParam
	{
	/**
	 * Returns an instance of thread name parameter.
	 *
	 * @param sFileName Thread name.
	 */
	public JPSPParamThreadName( String sFileName )
		{
		// A null or empty name gives a header-only parameter of length 3.
		super( JPSP.PARCODE_THREAD_NAME, sFileName );
		}

	/**
	 * Returns an instance of thread name parameter.
	 * @param baData Array of bytes representing the parameter.
	 */
	public JPSPParamThreadName( byte[] baData )
		{
		super( JPSP.PARCODE_THREAD_NAME, baData );
		}
	}

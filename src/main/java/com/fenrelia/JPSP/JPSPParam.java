package com.fenrelia.JPSP;

/**
 * The <code>JPSPParam</code> class represents the parameter (eg; Host Name)
 * stream for the request to be processed.
 *
 */
public class JPSPParam
	{
	/**
	 * Same layout as JPSP.PARHDR_LL, PARHDR_CODE and PARHDR_SIZE.
	 */
	public static final short OFF_LL = 0;
	public static final short OFF_PC = 2;
	public static final short OFF_DATA = 3;

	protected short isLength;
	protected byte bParCode;
  protected byte[] baStream;

    /**
     * Create a new parameter stream instance with a given code and a string payload.
     *
     * @param bCode Parameter code.
     * @param sData Parameter data. Could be null.
     */
	public JPSPParam( byte bCode, String sData )
		{
		bParCode = bCode;
		// 2 length bytes plus 1 code byte; the length counts itself. A null sData gives a
		// header-only stream of length 3.
		isLength = 3; // ll + parcode. Length included.

		if( sData != null )
			{
			// Sizing uses the encoded byte count of the data in the platform charset.
			// "abc" gives length 6: {06 00 code 'a' 'b' 'c'}.
			isLength += sData.getBytes().length;
			}

		baStream = new byte[isLength];
		JPSP.toIntelBytes( baStream, OFF_LL, isLength );
		baStream[OFF_PC] = bParCode;

		if( sData != null )
			{
			System.arraycopy( sData.getBytes(), 0, baStream, OFF_DATA, isLength - OFF_DATA );
			}
		}

    /**
     * Create a new parameter stream instance with a given code and a byte array payload.
     *
     * @param bCode Parameter code.
     * @param baData Parameter data.
     */
  	public JPSPParam( byte bCode, byte[] baData )
		{
		bParCode = bCode;
		// The short cast limits baData to 32764 bytes; 32765 wraps to -32768 and the allocation
		// fails. A null baData throws.
		isLength = ( short )( 3 + baData.length );
		baStream = new byte[isLength];
		JPSP.toIntelBytes( baStream, OFF_LL, isLength );
		baStream[OFF_PC] = bParCode;
		System.arraycopy( baData, 0, baStream, OFF_DATA, baData.length );
		}

  /**
   * Returns the length of the parameter stream. Format includes
   * length itself, the parameter code, and the data.
   */
	public short getLength() { return isLength; }

  /**
   * Returns the name code of the parameter.
   */
	public byte getParCode() { return bParCode; }

  /**
   * Returns the stream of bytes representing the name of the parameter
   * name and value (in bytes).
   * <pre>
   * Format of parameter header hex offset:
   *   00-01  - (Intel format) Length.  Includes Length bytes.
   *   02     - Parameter code.
   *   03+    - Parameter data.
   * </pre>
   */
	public byte[] toBytes() { return baStream; }

    }

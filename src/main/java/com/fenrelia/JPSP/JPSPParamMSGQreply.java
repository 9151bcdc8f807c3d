package com.fenrelia.JPSP;

/**
 * The <code>JPSPParamMSGQreply</code> handles the MSGQ reply parameter.
 *
 */
public class JPSPParamMSGQreply extends JPSPParam
    {
    /**
     * Returns an instance of MSGQ reply parameter.
     *
     * @param sMSGQreply MSGQ reply.
     */
  	public JPSPParamMSGQreply( String sMSGQreply )
        {
        // A null reply gives a header-only parameter of length 3 with no data bytes.
        super( JPSP.PARCODE_MSGQ_REPLY, sMSGQreply );
        }

    /**
     * Returns an instance of MSGQ reply parameter.
     * @param baData Array of bytes representing the parameter.
     */
  	public JPSPParamMSGQreply( byte[] baData )
        {
        super( JPSP.PARCODE_MSGQ_REPLY, baData );
        }
    }

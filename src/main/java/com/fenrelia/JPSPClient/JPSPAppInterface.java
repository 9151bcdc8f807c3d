package com.fenrelia.JPSPClient;

/**
 *  JPSP Applications have to implement this interface.
 *
**/

public interface JPSPAppInterface
{
	/**
	*
	* Restores reply sent by JPSPServer
	*
	**/
	public JPSPGetReply restoreReply();
}

/*
 * Saves the given profile as soon as the object is constructed: a JPSPClient is opened,
 * saveProfile is called, a zero completion code prints a success message, and any other code is
 * logged through the client. The client is closed whenever it was created. Exceptions are printed
 * and not rethrown.
 */
package com.fenrelia.jtn5250.jtnutil;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;

import java.util.Properties;

/**
	Saves a profile's properties through a JPSPClient.
*/
public class SaveProp {

	JPSPGetReply rep;
	JPSPClient client;
	protected BLog blog;
	protected String sTmpProfile;
	protected Properties pTmpProp;

	public SaveProp(String sProfile, Properties prop) {
		sTmpProfile = sProfile;
		pTmpProp = prop;
		try {
		client = new JPSPClient((byte) 4, null, blog);

		rep = client.saveProfile(sProfile, prop);

		if (rep.getCC() == 0) {
			System.out.println("The profile specified saved successfully.");
		} else {
			client.logCC();
		}
		prop = null;
		rep = null;
		} catch (Exception eIO) {
			System.out.println(eIO);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception eClose) {
					System.out.println(eClose);
				}
			}
		}
	}
}

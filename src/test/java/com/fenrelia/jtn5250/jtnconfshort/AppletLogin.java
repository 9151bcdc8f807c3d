package com.fenrelia.jtn5250.jtnconfshort;

import javax.swing.SwingUtilities;

import standin.applethost.AppletHost;

/** Logs in on the login applet that the applet host shows, as a user types and clicks. */
public class AppletLogin {

	/** True once the session list of the user is shown. */
	public static boolean login(AppletHost host, String user, String password) throws Exception {
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		enter(applet, user, password);
		for (long end = System.currentTimeMillis() + 30000; applet.lcPrinterSessions == null || !applet.lcPrinterSessions.isShowing(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				return false;
		return true;
	}

	/** Types the user and password and presses the login button. */
	public static void enter(JTNLoginEmFull applet, String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			applet.txtUser.setText(user);
			applet.txtPassword.setText(password);
			applet.cmdCheckUser.doClick();
		});
	}
}

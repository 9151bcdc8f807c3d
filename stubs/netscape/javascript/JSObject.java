/*
 * Stand-in for the browser's page script, as the Java plug-in handed it to applets
 * (netscape.javascript.JSObject). JDK 17's jdk.jsobject module has no getWindow(Applet) any more,
 * and no browser hosts the applet here: the page script is that of the applet host in stubs/.
 * call("closeAll") closes the host window that holds the applet; eval only logs the script.
 */
package netscape.javascript;

import java.applet.Applet;
import java.awt.Window;
import javax.swing.SwingUtilities;

public class JSObject {

	private final Applet applet;

	private JSObject(Applet applet) {
		this.applet = applet;
	}

	/** The page window of the applet. */
	public static JSObject getWindow(Applet applet) {
		return new JSObject(applet);
	}

	/** Calls a function of the page script. The page knows closeAll, which closes its window. */
	public Object call(String methodName, Object[] args) {
		System.out.println("page script: " + methodName + "()");
		if ("closeAll".equals(methodName)) {
			Window w = SwingUtilities.getWindowAncestor(applet);
			if (w != null) {
				w.dispose();
			}
		}
		return null;
	}

	/** Runs a script in the page: logged only. */
	public Object eval(String script) {
		System.out.println("page script eval: " + script);
		return null;
	}
}

/*
 * Stand-in for the IAIK SSL client socket (iaik.security.ssl.SSLSocket, in a commercial library
 * not on Maven Central). It opens the TCP connection and runs TLS over it through javax.net.ssl,
 * as its SSLClientContext sets up; the handshake is done before the constructor returns.
 */
package iaik.security.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLSocket extends Socket {

	private javax.net.ssl.SSLSocket tls;

	public SSLSocket(String host, int port, SSLClientContext context) throws IOException {
		super(host, port);
		try {
			tls = context.layer(this, host, port);
			tls.startHandshake();
		} catch (IOException | RuntimeException ex) {
			close();
			throw ex;
		}
	}

	// While the TLS layer is laid over this socket, it takes the plain TCP streams
	public InputStream getInputStream() throws IOException {
		return tls == null ? super.getInputStream() : tls.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return tls == null ? super.getOutputStream() : tls.getOutputStream();
	}

	public synchronized void close() throws IOException {
		javax.net.ssl.SSLSocket t = tls;
		tls = null;
		try {
			if (t != null)
				t.close();
		} finally {
			super.close();
		}
	}
}

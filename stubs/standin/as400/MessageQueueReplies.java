/*
 * Stand-in for the AS/400 message queues that take replies to inquiry messages of printer
 * sessions. The product server (its stand-in) forwards each JPSP op 0C message-queue reply here.
 *
 * Protocol, on the msgq port: the sender writes one UTF-8 line
 *     REPLY \t <hostName> \t <sessionName> \t <replyText> \n
 * and this host answers "OK\n", or "ERR <reason>\n" for a line it can't read. Several lines may
 * follow on one connection. Each reply is logged and kept in order of arrival.
 */
package standin.as400;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MessageQueueReplies {

    private final List<String> replies = Collections.synchronizedList(new ArrayList<>());

    void serve(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = s.getOutputStream();
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\t", 4);
            String answer;
            if (f.length == 4 && f[0].equals("REPLY")) {
                replies.add(f[1] + "\t" + f[2] + "\t" + f[3]);
                As400Host.log("message queue reply from " + f[1] + " session " + f[2] + ": " + f[3]);
                answer = "OK\n";
            } else {
                answer = "ERR expected REPLY\\thost\\tsession\\ttext\n";
            }
            out.write(answer.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    List<String> replies() {
        synchronized (replies) {
            return new ArrayList<>(replies);
        }
    }
}

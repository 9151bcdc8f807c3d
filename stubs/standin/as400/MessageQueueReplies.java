/*
 * Stand-in for the AS/400 message queues that take replies to inquiry messages of printer
 * sessions. The product server (its stand-in) forwards each JPSP op 0C message-queue reply here.
 *
 * Protocol, on the msgq port: the sender writes one UTF-8 line
 *     REPLY \t <hostName> \t <sessionName> \t <replyText> \n
 * and this host answers "OK\n", or "ERR <reason>\n" for a line it can't read. Several lines may
 * follow on one connection. Each reply is logged and kept in order of arrival.
 *
 * The messages themselves: a line  SEND \t <library> \t <queue> \t <type, hex> \t <text> \n  puts
 * one on a queue, as SNDMSG does (answered "OK\n"); after a line  RECEIVE \t <library> \t <queue> \n
 * the connection gets  MSG \t <type> \t <text> \n  for each message of that queue, those already
 * waiting first. The product server receives the queue that a printer session names.
 */
package standin.as400;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

final class MessageQueueReplies {

    private final List<String> replies = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, BlockingDeque<String>> queues = new ConcurrentHashMap<>();

    void serve(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = s.getOutputStream();
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\t", 4);
            String answer;
            if (f[0].equals("RECEIVE") && f.length == 3) {
                receive(queue(f[1], f[2]), s);
                return;
            } else if (f[0].equals("SEND") && f.length == 4 && f[3].indexOf('\t') > 0) {
                queue(f[1], f[2]).add(f[3]);
                As400Host.log("message to " + f[1] + "/" + f[2] + ": " + f[3]);
                answer = "OK\n";
            } else if (f.length == 4 && f[0].equals("REPLY")) {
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

    private BlockingDeque<String> queue(String library, String name) {
        return queues.computeIfAbsent((library + "/" + name).toUpperCase(), k -> new LinkedBlockingDeque<>());
    }

    /** Hands on the queue's messages until the receiver has gone; what it missed stays. */
    private static void receive(BlockingDeque<String> queue, Socket s) throws InterruptedException {
        while (true) {
            String m = queue.poll(1, TimeUnit.SECONDS);
            try {
                if (gone(s)) {
                    if (m != null)
                        queue.addFirst(m);
                    return;
                }
                if (m != null) {
                    s.getOutputStream().write(("MSG\t" + m + "\n").getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                }
            } catch (IOException e) {
                queue.addFirst(m);
                return;
            }
        }
    }

    /** True when the receiver has closed its end (it sends nothing after RECEIVE). */
    private static boolean gone(Socket s) throws IOException {
        s.setSoTimeout(1);
        try {
            return s.getInputStream().read() < 0;
        } catch (SocketTimeoutException e) {
            return false;
        }
    }

    List<String> replies() {
        synchronized (replies) {
            return new ArrayList<>(replies);
        }
    }
}

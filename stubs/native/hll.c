/*
 * Stand-in for hll.dll, the HLLAPI server behind com.fenrelia.jtn5250.jtnconfshort.HLLWindowsNative
 * (JNI). Built by stubs/native/build.sh under the name the applet loads: <user.home>\hll.dll.
 *
 * The HLLAPI client is a local program on a loopback socket: InitSrv listens on 127.0.0.1 at the
 * port of the Java system property hll.port (4453 when it is not set). The client writes one
 * command a line, the three-digit function number and its data ("001DEMO0001", "222"); the answer
 * to each is the line "<function>:<return code>:<data>". GetCommand polls without waiting: it
 * takes a waiting client and returns its next whole line, "" when there is none, or "-1 " when the
 * server failed (GetSrvError tells why).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) Java_com_fenrelia_jtn5250_jtnconfshort_HLLWindowsNative_##name

static int server = -1, client = -1;
static char buffer[65536];
static size_t filled;
static char error[512] = "";

static void fail(const char *what) {
    snprintf(error, sizeof error, "%s: %s", what, strerror(errno));
}

static int port(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "hll.port"));
    if (!v)
        return 4453;
    const char *c = (*env)->GetStringUTFChars(env, v, NULL);
    int p = atoi(c);
    (*env)->ReleaseStringUTFChars(env, v, c);
    return p;
}

JNIEXPORT jboolean JNICALL FN(InitSrv)(JNIEnv *env, jobject self) {
    struct sockaddr_in a = {0};
    int on = 1;
    a.sin_family = AF_INET;
    a.sin_port = htons(port(env));
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    server = socket(AF_INET, SOCK_STREAM, 0);
    setsockopt(server, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
    if (server < 0 || bind(server, (struct sockaddr *) &a, sizeof a) || listen(server, 1)) {
        fail("InitSrv");
        if (server >= 0)
            close(server);
        server = -1;
        return JNI_FALSE;
    }
    fcntl(server, F_SETFL, O_NONBLOCK);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL FN(GetCommand)(JNIEnv *env, jobject self) {
    if (server < 0)
        return (*env)->NewStringUTF(env, "-1 ");
    if (client < 0) {
        client = accept(server, NULL, NULL);
        if (client < 0)
            return (*env)->NewStringUTF(env, "");
        fcntl(client, F_SETFL, O_NONBLOCK);
        filled = 0;
    }
    ssize_t n = read(client, buffer + filled, sizeof buffer - 1 - filled);
    if (n == 0 || (n < 0 && errno != EAGAIN && errno != EWOULDBLOCK)) {
        /* the client went away: wait for the next one */
        close(client);
        client = -1;
    } else if (n > 0) {
        filled += n;
    }
    buffer[filled] = 0;
    char *end = strchr(buffer, '\n');
    if (!end)
        return (*env)->NewStringUTF(env, "");
    *end = 0;
    if (end > buffer && end[-1] == '\r')
        end[-1] = 0;
    jstring r = (*env)->NewStringUTF(env, buffer);
    filled -= end + 1 - buffer;
    memmove(buffer, end + 1, filled);
    return r;
}

JNIEXPORT jboolean JNICALL FN(SetReply)(JNIEnv *env, jobject self, jint command, jstring data, jint length, jint rc) {
    const char *d = (*env)->GetStringUTFChars(env, data, NULL);
    size_t size = strlen(d) + 64;
    char *line = malloc(size);
    int n = snprintf(line, size, "%03d:%d:%.*s\n", (int) command, (int) rc, (int) length, d);
    (*env)->ReleaseStringUTFChars(env, data, d);
    int ok = client >= 0;
    for (char *p = line; ok && n > 0;) {
        ssize_t w = write(client, p, n);
        if (w < 0 && (errno == EAGAIN || errno == EWOULDBLOCK))
            continue;
        ok = w > 0;
        p += w;
        n -= w;
    }
    if (!ok)
        fail("SetReply");
    free(line);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL FN(CloseSrv)(JNIEnv *env, jobject self) {
    if (client >= 0)
        close(client);
    if (server >= 0)
        close(server);
    client = server = -1;
}

JNIEXPORT jstring JNICALL FN(GetSrvError)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, error[0] ? error : "no error");
}

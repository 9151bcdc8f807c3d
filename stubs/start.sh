#!/usr/bin/env bash
# Starts the program: builds it if needed, starts the stand-ins of the product's server and of the
# AS/400 (when the build holds it), and opens the login applet in the applet host (the browser's
# stand-in). Closing the applet's window stops the stand-ins. Needs JDK 17 and Maven; windows need a
# display (xvfb-run -a stubs/start.sh without one).
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/classpath.txt ] || [ -n "$(find src/main stubs pom.xml -newer target/classpath.txt -print -quit)" ]; then
  mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -DincludeScope=runtime
fi
java=(java --limit-modules java.se -cp "target/classes:$(cat target/classpath.txt)")
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
trap 'exit 1' INT TERM HUP
# the server works on a fresh copy of the web root, so that what a run saves leaves the tracked files alone
rm -rf target/webroot && cp -r stubs/webroot target/webroot
# the key pair of the server's TLS ports, made anew
stubs/keys.sh target
"${java[@]}" -Dwebroot="$PWD/target/webroot" standin.server.ProductServer & pids+=($!)
if [ -f target/classes/standin/as400/As400Host.class ]; then
  "${java[@]}" standin.as400.As400Host & pids+=($!)
fi
port=$(sed -n 's/^http.port=//p' stubs/server.properties)
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.1
done
# the user's home and the printer client installed there by the build (stubs/native/build.sh); the
# PC's printers; HLLAPI programs connect to 127.0.0.1:4453; the user has accepted the server's certificate
"${java[@]}" -Duser.home="$PWD/target/jtnhome/" -Ddeployment.system.home="$PWD/target/jtnhome/" \
  -Djpc.printers="Text printer,Generic / Text Only,FILE:" -Dhll.port=4453 -Djavax.net.ssl.trustStore="$PWD/target/ssl/trust.p12" \
  standin.applethost.AppletHost "http://127.0.0.1:$port/JTNLogin.htm"

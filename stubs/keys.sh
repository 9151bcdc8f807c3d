#!/bin/sh
# Makes the TLS key pair of the server stand-in anew, for 127.0.0.1 (start.sh runs it at each start,
# the pom before the tests), in <target>/ssl:
#   server.p12, password  the key pair that the server's TLS ports serve with, under a random password
#   trust.p12             its certificate alone, without a password: the trust store that the applet
#                         host's JVM is pointed at, as a browser whose user accepted the certificate
# Usage: keys.sh <target folder>
set -eu
d=$1/ssl
rm -rf "$d" && mkdir -p "$d"
pass=$(od -An -N16 -tx1 /dev/urandom | tr -d ' \n')
printf %s "$pass" > "$d/password"
keytool -genkeypair -keyalg RSA -keysize 2048 -alias server -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 \
  -validity 365 -keystore "$d/server.p12" -storepass "$pass"
keytool -exportcert -alias server -keystore "$d/server.p12" -storepass "$pass" |
  keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
    -importcert -noprompt -alias server -keystore "$d/trust.p12" -storepass "$pass"

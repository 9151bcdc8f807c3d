#!/bin/sh
# Builds the native stand-ins with gcc (run by the pom at compile) and lays out what the printer
# client's installer would leave on a Windows machine, under the names the applet's code builds:
#   <target>/jpc/           the printer client's folder: the printer program jpcprint.bin (also under
#                           the name with the closing quote that the quoted PrinterExe runs) and
#                           its library "\bswinprt2.dll"
#   <target>/jtnhome/       the user's home and deployment folder: the install record "\BNWPRT.INI"
#                           and the HLLAPI library "\hll.dll"
# Usage: build.sh <target folder> <JDK home>
set -eu
mkdir -p "$1"
target=$(cd "$1" && pwd)
jdk=$2
src=$(dirname "$0")
jni="-I$jdk/include -I$jdk/include/linux"
mkdir -p "$target/jpc" "$target/jtnhome"
gcc -O2 -Wall -Wno-format-truncation -o "$target/jpc/jpcprint.bin" "$src/jpcprint.c"
ln -sf jpcprint.bin "$target/jpc/jpcprint.bin\""
gcc -O2 -Wall -Wno-format-truncation -shared -fPIC $jni -o "$target/jpc/\\bswinprt2.dll" "$src/bswinprt2.c" -lpthread
gcc -O2 -Wall -Wno-format-truncation -shared -fPIC $jni -o "$target/jtnhome/\\hll.dll" "$src/hll.c"
# The install record. PrinterExe is quoted on Windows; here its first character is a second slash,
# which the code drops as it drops the quote, and its last the quote that names the program above.
printf '[Set 1]\r\nPrinterVer=1.0\r\nPrinterExe=/%s/jpc//jpcprint.bin"\r\nServerID=DEMO\r\nServerAddress=127.0.0.1\r\nCompanyName=Demo\r\n' \
  "$target" > "$target/jtnhome/\\BNWPRT.INI"

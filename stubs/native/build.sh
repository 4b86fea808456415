#!/bin/bash
# Builds the stand-ins for the notetaker's native braille libraries (README) into the folder $2,
# with the JNI headers of the JDK at $1. Run by Maven in the compile phase.
set -euo pipefail
jdk="$1"
out="$2"
src="$(dirname "$0")"
mkdir -p "$out"
lib() {
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/lib$1.so" "$src/$2" "${@:3}"
}
lib hanlouis hanlouis.c -llouis
lib braille braille.c -llouis
lib GermanyTranslator GermanyTranslator.c -llouis
lib JapanTranslator-lib JapanTranslator.c

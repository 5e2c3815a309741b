#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the .aar dependencies that maven-dependency-plugin copied,
# puts their classes on the compile (main) or test classpath, and makes R and the resource apk
# with Debian's aapt.  Usage: build/aapt.sh AAPT FRAMEWORK_RES_APK
set -euo pipefail
aapt=$1 framework=$2
t=target
rm -rf "$t/aar/unpacked" && mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$t/aar/main/$name.aar" ]; then out="$t/classes"; else out="$t/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -f "$t/aar/main/$name.aar" ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

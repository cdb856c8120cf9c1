#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars/<scope>/, puts their classes on the class paths
# (test-scope ones into target/test-classes) and runs Debian's aapt over the app's resources and the
# libraries' ones: R.java for the app and for every library package, and the resource APK that
# Robolectric reads.  Usage: aapt.sh <target folder> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
  done
  [ "$scope" = test ] && continue
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths (main ones in target/classes, test ones in
# target/test-classes), then links the app's resources with theirs: R for the app's packages and
# each AAR's package, and target/app.ap_, the resource package that Robolectric reads. R stays in
# the manifest's com.pridaza.chs; the package itself is the application id, com.pridaza.eagletw.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() packages=com.pridaza.eagletw
for scope in main test; do
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages=$packages:$pkg
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" --rename-manifest-package com.pridaza.eagletw \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_"
# The app keeps its own com.pridaza.chs.Manifest (the first commit's); aapt's copy would clash.
rm -f "$target/generated-sources/r/com/pridaza/chs/Manifest.java"

#!/usr/bin/env bash
# Build step run by Maven (generate-sources), given the build folder T (default target): unpacks the
# AARs that maven-dependency-plugin copied to T/aar, puts their classes.jar on the class path
# (T/classes, or T/test-classes for test-only AARs under T/aar-test) and links the app's and the AARs' resources with
# Debian's aapt, writing R for the app and for every AAR package, and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for dir in aar aar-test; do
  out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
  for a in $T/$dir/*.aar; do
    [ -e "$a" ] || continue
    x=$T/aar-x/$(basename "$a" .aar)
    stamp=$out/.aar-$(basename "$a" .aar)   # unpacked once per output folder
    if [ ! -e "$stamp" ] || [ "$a" -nt "$stamp" ]; then
      rm -rf "$x"; mkdir -p "$x"; unzip -qo "$a" -d "$x"
      [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null || true
      touch "$stamp"
    fi
    if [ $dir = aar ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res+=(-S "$x/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.allafen.gallery
PROPS

#!/bin/bash
# Android step of the Maven build (generate-sources): the classes of every AAR that
# maven-dependency-plugin copied into target/aar go into target/classes (so that javac, kotlinc
# and the tests see them; Maven puts no AAR on a class path); then Debian's aapt compiles src/main/res with the
# res/ of every AAR that maven-dependency-plugin copied into target/aar, against Android's
# framework-res.apk; it writes target/resources.ap_, generates R for the app and for each library
# package, compiles those R classes into target/classes, and writes the test_config.properties
# through which Robolectric loads the manifest, the resources and the assets.
set -euo pipefail
cd "$(dirname "$0")/../.."
T="$PWD/target"
GEN="$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools" src/main/assets
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$a" -nt "$d/AndroidManifest.xml" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt (v1) knows <item type="id"> but not the <id> shorthand of newer libraries
    if [ -d "$d/res/values" ]; then sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml; fi
  fi
done
res=()
pkgs=()
for d in "$T"/aar/*/; do
  case "$d" in */androidx.test_monitor/) continue ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qoDD "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
find "$GEN" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=id.co.ixvonex.mdismojava
PROPS

#!/usr/bin/env bash
# Flattens the AARs that Maven copied to target/aar (classes into target/classes), then has
# Debian's aapt build the resource table and R for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
# firebase-ui-firestore's POM imports a BOM that Maven Central lacks, so it is fetched without it
# (dependency:get 2.8 with dest reads no POM and writes the AAR straight to the file)
UI=$T/aar/firebase-ui-firestore.aar
[ -f $UI ] || mvn -q org.apache.maven.plugins:maven-dependency-plugin:2.8:get \
  -Dartifact=com.firebaseui:firebase-ui-firestore:7.1.1:aar -Dtransitive=false -Ddest="$PWD/$UI"
RES=(); PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -I $FRAMEWORK --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.altaren.sharkpick
PROPS

#!/bin/bash
# Unpacks each aar the build copied to target/aars: its classes go to target/classes, its res/ and
# manifest package feed Debian's aapt, which makes R for the app, the control library and every
# library package, and the resources apk that Robolectric reads.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=() PKGS=com.quavidex.baselibrary
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$PKGS"
# aapt refuses file names that are not ASCII, so the assets go into the apk as plain zip entries.
[ -d src/main/assets ] && python3 -c 'import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as apk:
    for root, _, files in os.walk("src/main/assets"):
        for f in files:
            path = os.path.join(root, f)
            apk.write(path, "assets/" + os.path.relpath(path, "src/main/assets"))' $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties

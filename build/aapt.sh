#!/bin/bash
# Makes the app's R (com.selberia.han.twitterforpolaris.R) and the resource apk that Robolectric loads,
# from src/main/res and the res/ of every AAR in target/aar, and puts each AAR's classes on the class
# path: those of the test-scope AARs (androidx.test) in target/aar/test/classes.jar, the others in
# target/classes.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=()
[ -d src/main/res ] && RES=(-S src/main/res)
PKGS=()
for f in $T/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  if [[ $(basename "$d") == monitor ]]; then
    mkdir -p $T/aar/test && cp "$d/classes.jar" $T/aar/test/classes.jar
    continue
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=()
[ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ "${EXTRA[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selberia.han.twitterforpolaris
PROPS

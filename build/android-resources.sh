#!/bin/bash
# Android build steps Maven has no plugin for: the AARs' classes go into target/classes, and aapt
# makes R (for the app and for each AAR package with resources) and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T" && T=$(cd "$T" && pwd)
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
RES_ARGS=()
PACKAGES=()
for file in "$T"/aar-files/*.aar; do
    aar="$T/aar/$(basename "$file" .aar)"
    if [ ! -f "$aar/.classes-done" ]; then
        unzip -qo "$file" -d "$aar"
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            # unzip answers 11 when a jar has no META-INF to leave out
            [ ! -f "$jar" ] || unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
        done
        touch "$aar/.classes-done"
    fi
    [ -d "$aar/res" ] && RES_ARGS+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" ${EXTRA:+--extra-packages "$EXTRA"}
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.video.stream.popular
PROPS

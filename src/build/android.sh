#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes where javac and the tests find them, and links the app's res/
# with theirs through Debian's aapt into R.java (for the app and every library package) and the
# resource apk that Robolectric reads.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

unpack() { # aar, folder its classes go to
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
    done
    return 0
}

res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    unpack "$a" "$t/classes"
    d=$t/aar/$(basename "$a" .aar)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs+=("$pkg")
    # androidx.core (for Fresco's classes) repeats support-compat's attributes: its res stays out
    [[ $pkg != androidx.* ]] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
done
for a in "$t"/test-aars/*.aar; do
    unpack "$a" "$t/test-aar-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -I "$fw" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=parking.com.parking
PROPS

#!/usr/bin/env bash
# Maven's generate-sources step: gathers the app's sources, unpacks the AARs Maven copied to
# target/aars and runs Debian's aapt to make R.java and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Sources: both versions of the screens and the built library classes (README: "Out of the build").
rm -rf "$T/app-src" "$T/aar" "$T/classes" "$T/test-classes/com/android" 
mkdir -p "$T/app-src" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"
cp -r src/main/java/. stubs/android/. "$T/app-src/"
( cd "$T/app-src" && rm -rf app/parcel app/transcode app/ssl \
    zip/extra/{UnparsedExtraField,UnicodeCommentExtraField,UnicodePathExtraField,ZipEncodings}.java )

# AARs: classes (and bundled jars) onto the class path, res/ kept for aapt.
res_args=()
packages=()
unpack() { # $1 = aar, $2 = classes folder
  local dir="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 knows only the <item type="id"> form of an id.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do unpack "$aar" "$T/test-classes"; done

# aapt 29 rejects the API 34 foregroundServiceType values; Robolectric reads the real manifest.
mkdir -p "$T/aapt"
sed 's/android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$T/aapt/AndroidManifest.xml" -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J "$T/app-src" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=free.vpn.proxy.unlimited.connectvpn
EOF

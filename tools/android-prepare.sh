#!/usr/bin/env bash
# Prepares Android pieces for a plain Maven build (no Android SDK, no Gradle):
#  1. unzips the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/{main,test}/<groupId.artifactId>/ and puts their classes on the class
#     paths: classes.jar and libs/*.jar are unzipped into target/classes (compile scope) or
#     target/test-classes (test scope only), but for the classes that stubs/java stands in for;
#  2. compiles the app's and the AARs' resources with Debian's aapt into
#     target/resources.ap_ and writes R.java for the app package and every library
#     package (same ids) into target/generated-sources/aapt;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# Usage: android-prepare.sh <basedir> <app package> [extra package ...]
set -euo pipefail
BASE=$(cd "$1" && pwd); shift
APP_PKG=$1; shift
EXTRA_PKGS=("$@")
T="$BASE/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  # Debian's aapt and framework-res.apk; installed here when running as root (CI, a fresh machine)
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-prepare: installing Debian packages aapt android-framework-res" >&2
    (apt-get install -y -qq aapt android-framework-res || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }) >&2
  fi
  command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: need Debian packages aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
fi

# maven-dependency-plugin copied the AAR files to target/aar-files/{main,test}; unzip each
# into target/aar/{main,test}/<groupId.artifactId>/ (plexus-archiver has no 'aar' unpacker).
for scope in main test; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    # copy-dependencies for the test scope copies the compile-scope AARs too: skip those
    [ "$scope" = test ] && [ -f "$T/aar-files/main/$n.aar" ] && continue
    unzip -o -q "$f" -d "$T/aar/$scope/$n"
  done
done

extract_classes() { # <unpacked aar dir root> <destination>
  local root=$1 dest=$2
  mkdir -p "$dest"
  [ -d "$root" ] || return 0
  for aar in "$root"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] || continue
      # exit code 11 only says an excluded name was not in that jar; stubs/java holds a stand-in
      # for Fresco's NativeMemoryChunk, whose memory is in a native library the JVM can't load
      unzip -o -q "$j" -x 'META-INF/MANIFEST.MF' 'com/facebook/imagepipeline/memory/NativeMemoryChunk.class' \
        -d "$dest" 2>/dev/null || [ $? -eq 11 ]
    done
  done
}
extract_classes "$T/aar/main" "$T/classes"
extract_classes "$T/aar/test" "$T/test-classes"

# Resource folders: the app's first (they win), then each AAR's.
RES_ARGS=()
for d in "$BASE"/src/main/res "$BASE"/src/main/res-*; do
  [ -d "$d" ] && RES_ARGS+=(-S "$d")
done
PKGS=("${EXTRA_PKGS[@]}")
if [ -d "$T/aar/main" ]; then
  for aar in "$T"/aar/main/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
      RES_ARGS+=(-S "${aar}res")
    fi
    if [ -s "$aar/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && PKGS+=("$p")
    fi
  done
fi
GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
EXTRA_ARG=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" "${EXTRA_ARG[@]}" \
  --custom-package "$APP_PKG" \
  -J "$GEN" -F "$T/resources.ap_"

# Robolectric reads this from the test class path (binary resources mode).
CFG="$T/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CFG"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=$APP_PKG"
} > "$CFG/test_config.properties"
echo "android-prepare: ${#RES_ARGS[@]} res args, R for $APP_PKG ${PKGS[*]}"

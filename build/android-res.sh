#!/usr/bin/env bash
# Android resource step for a Maven build (no Android SDK, no Gradle).
# Called by exec-maven-plugin in generate-sources:
#   bash build/android-res.sh <basedir> <project.build.directory>
# Expects maven-dependency-plugin copy-dependencies (useSubDirectoryPerScope, prependGroupId)
# to have copied every AAR to <builddir>/aars/<scope>/<groupId>.<artifactId>-<version>.aar
# Does:
#   1. unzip each AAR; its classes.jar and libs/*.jar go to target/classes
#      (compile/runtime scope) or target/test-classes (test scope)
#   2. aapt: R.java for the app package + every AAR package, and a resource APK
#   3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: need aapt and $FRAMEWORK_RES: apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
# unz ZIP DIR: extract ZIP into DIR (unzip, or the JDK's jar where unzip is missing)
unz() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

EXPLODED=$OUT/aar-exploded
rm -rf "$EXPLODED"; mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes"
RES_ARGS=(); ASSET_ARGS=(); PKGS=()
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
for scope in compile runtime provided system test; do
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$EXPLODED/$scope/$name
    unz "$aar" "$dir"
    dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unz "$jar" "$dest"; fi
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  done
done
# com.bravelix.base.widget.* imports com.bravelix.base.R, made from the app's own res
PKGS+=(com.bravelix.base)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN=$OUT/generated-sources/r; APK_DIR=$OUT/android
rm -rf "$GEN"; mkdir -p "$GEN" "$APK_DIR"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
APP_ASSETS=(); [ -d "$BASE/src/main/assets" ] && APP_ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${APP_ASSETS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" -F "$APK_DIR/resources.ap_"
{ set +x; } 2>/dev/null
# the app checks in its own Manifest class
rm -f "$GEN/${APP_PKG//.//}/Manifest.java"
cp "$MANIFEST" "$APK_DIR/AndroidManifest.xml"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APK_DIR/AndroidManifest.xml
android_resource_apk=$APK_DIR/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: R for $APP_PKG + ${#PKGS[@]} AAR packages, $(ls "$OUT"/aars/*/*.aar 2>/dev/null | wc -l) AARs"

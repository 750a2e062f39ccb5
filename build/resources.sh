#!/usr/bin/env bash
# Makes the asset databases and pickers (build/databases.sh, pickers.sh), unpacks each AAR of target/aars (classes
# into target/classes, res for aapt), completes the surah pages in a copy of the assets (target/assets,
# build/chapters.sh), then has Debian's aapt write R for the app and every library package, and the resource apk that
# Robolectric reads (target/tq.ap_); writes BuildConfig and Robolectric's test_config.properties.
set -euo pipefail
top=$(pwd); t=$top/target; mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
bash build/databases.sh
bash build/pickers.sh
res=(-S src/main/res); pkgs=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p src/main/assets
rm -rf "$t/assets" && cp -r src/main/assets "$t/assets" && bash build/chapters.sh "$t/assets/surah"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$t/assets" -F "$t/tq.ap_"
mkdir -p "$t/generated-sources/r/com/dravelor/tq"
cat > "$t/generated-sources/r/com/dravelor/tq/BuildConfig.java" <<J
package com.dravelor.tq;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.dravelor.tq";
}
J
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/tq.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.dravelor.tq
P

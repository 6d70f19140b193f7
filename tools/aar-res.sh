#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied into target/aar-files, puts their classes into target/classes, compiles the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and R.java files, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
root=$(pwd)
t="$root/target"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
pkgs=()
for f in "$t"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$t/aar/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    # aapt of Android 10 reads only the older syntax.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
corer="$t/generated-sources/r/androidx/core/R.java"
if [ -f "$corer" ] && ! grep -q ColorStateListItem_android_lStar "$corer"; then
  v=$(sed -n -E 's/.*int ColorStateListItem_lStar *= *([0-9]+);.*/\1/p' "$corer" | head -1)
  sed -i -E "0,/public static final int ColorStateListItem_lStar/s//public static final int ColorStateListItem_android_lStar=$v;\n        &/" "$corer"
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.music.classroom
EOF

#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# has copied the AARs to target/aar/{compile,test}/*.aar.
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) into target/classes
#     (test-scope AARs such as androidx.test:monitor into target/test-classes)
#  2. aapt: one resource apk + R.java for the app and for every library package
#  3. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD
T=$B/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.mivorio.dev871263.app994252

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
pkgs=()
for scope in compile runtime test; do
  [ -d "$T/aar/$scope" ] || continue
  if [ $scope = test ]; then out=$T/test-classes; else out=$T/classes; fi
  for aar in "$T/aar/$scope"/*.aar; do
    x=$T/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ $scope = test ] && continue
    # resources: one -S per non-empty res/ folder
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
    # an R class for each library package that has resources in its R.txt
    if [ -s "$x/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${res_args[@]}" \
  -A "$B/src/main/assets" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: $(( ${#res_args[@]} / 2 )) AAR res dirs; R classes for $APP_PKG:$extra"

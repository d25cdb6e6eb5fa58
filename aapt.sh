#!/usr/bin/env bash
# Does the Android build's part that Maven has no plugin for: puts the aars' classes into the class folders,
# makes R and the resource package from src/main/res and the aars' res with Debian's aapt, and writes the
# test_config through which Robolectric finds the manifest and the resources. Usage: aapt.sh TARGET R_DIR
set -euo pipefail
target=$1 r=$2
res=() pkgs=()
for scope in compile test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ $scope = compile ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p "$r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"

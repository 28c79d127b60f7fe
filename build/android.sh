#!/usr/bin/env bash
# Puts the AARs that Maven copied (target/aar) on the class paths (target/classes, and
# target/test-libs for the test-only ones) and compiles the app's and the
# libraries' resources with Debian's aapt: R for the app and each library, and target/resources.ap_
# for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  classes=$t/classes
  if [[ $aar == */test/* ]]; then
    [[ -f $t/aar/main/$name.aar ]] && continue
    classes=$t/test-libs
  fi
  dir=$t/aar/unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$classes"
  done
  if [[ $classes == "$t/classes" && -d $dir/res ]]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

#!/usr/bin/env bash
# Android part of the build, run by Maven before compiling:
# - unpacks each AAR that Maven copied to TARGET/aar-files into TARGET/aar/NAME; Maven puts no AAR on a
#   class path, so their classes.jar and libs/*.jar are unpacked into TARGET/classes (androidx.test's
#   into TARGET/test-classes, for the tests alone);
# - runs Debian's aapt over src/main/res and every AAR's res/: R.java with final ids for the app, its
#   modules and every AAR package, and the resources apk that Robolectric reads.
# Usage: android.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() pkgs=(cn.sylalix.cxtsdk com.evrirel.questionbank com.adsdk.sdk cn.brametra.sdk.openadsdk)
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar) dir=$aars/$(basename "$f" .aar)
  classes=$target/classes
  [[ $name == monitor-* || $name == espresso-* ]] && classes=$target/test-classes
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$f")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $j ]] && (cd "$classes" && jar xf "$j")
    done
    # keep the Kotlin module files: Kotlin finds top-level functions (core-ktx ...) through them
    find "$classes/META-INF" -type f ! -name "*.kotlin_module" -delete 2>/dev/null || true
  fi
  [[ $name == monitor-* || $name == espresso-* ]] && continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
assets=(); [[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${assets[@]}" -S src/main/res "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

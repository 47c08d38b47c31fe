#!/usr/bin/env bash
# Puts each unpacked AAR's classes.jar on the class path (main, or test for androidx.test) and links
# the app's resources with every AAR's res/ into R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
args=() pkgs=()
for f in $T/aar/*.aar; do
  d=${f%.aar}/
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$f")")
  out=$T/classes; case "$d" in */monitor/) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && (cd $out && jar xf "../../${d}classes.jar")
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

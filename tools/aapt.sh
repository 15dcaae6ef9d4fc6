#!/usr/bin/env bash
# Makes R.java (the app's and each AAR's) and target/resources.ap_ with Debian's aapt v1.
# Usage: aapt.sh <basedir> <target dir> <framework-res.apk> <gen dir>
set -euo pipefail
base=$1; target=$2; framework=$3; gen=$4
args=(); pkgs=()
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(com.meltatec.adlibrary)  # the ad library module's R
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${args[@]}" -J "$gen" ${extra:+--extra-packages "$extra"} \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -F "$target/resources.ap_"

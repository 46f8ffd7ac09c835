#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into something javac, Surefire and
# Robolectric can use, and compiles the Android resources with Debian's aapt (v1).
# usage: android-libs.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; fw=$3
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

res=(-S "$base/src/main/res")   # the app's resources come first: the first -S wins
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
pkgs=()
for scope in main test; do
  classes="$target/classes"; [ $scope = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$target/aar/$(basename "$aar" .aar)"
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.unpacked"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
    done
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
    # the support library's resources are defined again, in newer formats, by its androidx
    # successors: its R classes are generated from those (its package stays in --extra-packages)
    case "$(basename "$d")" in appcompat-v7-*|recyclerview-v7-*|support-*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then assets+=(-A "$d/assets"); fi
  done
done

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd: -)
[ -n "${VERBOSE:-}" ] && set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" ${assets[@]+"${assets[@]}"} \
  -I "$fw" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

#!/usr/bin/env bash
# Compiles res/ with Debian's aapt v1 into target/resources.ap_, generates the R
# class of each library AAR (never a second com.obveria.live114shop.R), puts the
# AARs' classes.jar contents on the class paths and writes Robolectric's
# com/android/tools/test_config.properties.
# Usage: build-res.sh <basedir> <build-dir>   (run by exec-maven-plugin)
set -euo pipefail
base=$1
target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

gen=$target/generated-sources/aapt
rm -rf "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml"
      -I "$fw"
      -S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")

# unaar <file.aar>: unzips it (with the JDK's jar tool) beside itself, prints the directory
unaar() {
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$1") && echo "$dir"
}
# unjar <unpacked-aar-dir> <dest>: copies the classes of its classes.jar (not META-INF) into dest
unjar() {
  [ -f "$1/classes.jar" ] || return 0
  local tmp; tmp=$(mktemp -d "$target/unjar.XXXXXX")
  (cd "$tmp" && jar xf "$1/classes.jar" && rm -rf META-INF && cp -R . "$2/")
  rm -rf "$tmp"
}

# Library AARs of compile/runtime scope (copied by maven-dependency-plugin):
# their res/ goes in as overlays, their package gets an R class.
pkgs=()
for f in "$target"/aar/main/*.aar; do
  [ -f "$f" ] || continue
  aar=$(unaar "$f")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
  unjar "$aar" "$target/classes"
done
# Test-scope AARs (androidx.test:monitor, ...): classes only.
for f in "$target"/aar/test/*.aar; do
  if [ -f "$f" ]; then unjar "$(unaar "$f")" "$target/test-classes"; fi
done

if [ ${#pkgs[@]} -gt 0 ]; then
  # --custom-package sends the R class to a library package instead of the
  # manifest's, so aapt writes no com.obveria.live114shop.R (the hand-written one stays).
  args+=(--custom-package "${pkgs[0]}" -J "$gen")
  if [ ${#pkgs[@]} -gt 1 ]; then
    args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]:1}")")
  fi
fi
args+=(-F "$target/resources.ap_")

echo "aapt ${args[*]}"
aapt "${args[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.obveria.live114shop
PROPS

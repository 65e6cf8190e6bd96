#!/usr/bin/env bash
# generate-sources step of pom.xml: usage aapt-res.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
# 1. copies the sources to build (src/main/java and stubs/android) into BUILDDIR/src-main, leaving out
#    what scripts/excluded-sources.txt names (files or folders, relative to src/main/java)
# 2. unzips the AARs: classes into BUILDDIR/classes (test AARs into test-classes), res into BUILDDIR/aars;
#    SmartRefreshLayout's support-library names become androidx names (jetify.py)
# 3. makes their res readable by aapt v1 (fix-aar-res.py) and runs aapt: R.java for the app and every
#    library package that has resources, and BUILDDIR/resources.ap_ for Robolectric's binary mode
set -euo pipefail
base=$1 build=$2 framework=$3

src=$build/src-main
rm -rf "$src"
mkdir -p "$src"
cp -r "$base/src/main/java/." "$src/"
[ -d "$base/stubs/android" ] && cp -r "$base/stubs/android/." "$src/"
{ grep -vE '^\s*(#|$)' "$base/scripts/excluded-sources.txt" || true; } | sed 's/\s.*$//' | while read -r p; do
  rm -rf "${src:?}/$p"
done

unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$build/aars/$name
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>&1 | { grep -v 'caution: excluded' || true; }
    done
    true
  done
}
rm -rf "$build/aars"
unpack "$build/aar-files" "$build/classes"
unpack "$build/aar-files-test" "$build/test-classes"
[ -d "$build/classes/com/scwang" ] && python3 "$base/scripts/jetify.py" "$build/classes/com/scwang"

resdirs=() pkgs=(com.media.vortex.basic com.mitabex.basic)
for d in "$build"/aars/*/; do
  [ -d "$d/res" ] && resdirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$build/aapt-extra-res"
python3 "$base/scripts/fix-aar-res.py" "$build/aapt-extra-res" "$base/src/main/res" "${resdirs[@]}"

sargs=(-S "$base/src/main/res")
for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done
sargs+=(-S "$build/aapt-extra-res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$build/generated-sources/r"
mkdir -p "$build/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" \
  "${assets[@]}" -I "$framework" -J "$build/generated-sources/r" --extra-packages "$extra" -F "$build/resources.ap_"
# the first commit's hand-written R classes stand for these packages: aapt's copies would clash
rm -f "$build/generated-sources/r/com/renrezo/base/R.java" "$build/generated-sources/r/com/media/vortex/hub/R.java"

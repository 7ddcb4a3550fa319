#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: their classes (classes.jar and
# libs/*.jar) into $1/classes, their res/, R.txt and AndroidManifest.xml into $1/aar-res/<aar>/.
# The res/ files are rewritten for Debian's aapt 1, which cannot read some aapt2-only forms.
set -euo pipefail
target=$1
rm -rf "$target/classes" "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res" "$target/aar-tmp"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  out="$target/aar-res/$name"
  mkdir -p "$out"
  cp "$tmp/AndroidManifest.xml" "$out/"
  [ -f "$tmp/R.txt" ] && cp "$tmp/R.txt" "$out/"
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    cp -r "$tmp/res" "$out/res"
    # platform attributes newer than the framework-res.apk aapt links against (API 31+)
    rm -rf "$out"/res/*-v31 "$out"/res/*-v33 "$out"/res/*-v34
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$out/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done
rm -rf "$target/aar-tmp" "$target/aars"

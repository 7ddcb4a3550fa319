#!/usr/bin/env bash
# Links the app's resources with Debian's aapt 1 against the platform's framework-res.apk, together
# with the res/ of every AAR (unpacked by android-libs), into:
#   target/generated-sources/r    R.java of the app package, and a small R per AAR package holding
#                                 the symbols of that AAR's R.txt with the values of the app's table
#   target/android/resources.ap_  the resource table and assets that Robolectric reads
#   target/generated-test-resources/com/android/tools/test_config.properties  tells Robolectric where
# Usage: android-res.sh <src/main> <aar-res dir> <target dir> <app package>
set -euo pipefail
main=$1 aars=$2 target=$3 pkg=$4
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r" out="$target/android"
rm -rf "$gen" "$out"
mkdir -p "$gen" "$out" "$target/generated-test-resources/com/android/tools"

# aapt 1 needs attr as the first type (0x01): link the pinned attrs there, then swap types 01 and 04.
res="$target/res-staged"
rm -rf "$res" && cp -r "$main/res" "$res"
sed -i 's/\(type="attr" name="[^"]*" id="0x7f\)04/\101/' "$res/values/public.xml"
args=(-S "$res")
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"

python3 "$(dirname "$0")/swap-types.py" "$out/resources.ap_" 01 04
find "$gen" "$out/R.txt" -type f -exec sed -i -e 's/0x7f01/0x7fXX/g' -e 's/0x7f04/0x7f01/g' -e 's/0x7fXX/0x7f04/g' {} +

# One R per library package: its own symbols (R.txt) with the values aapt gave them here.
for d in "$aars"/*/; do
  [ -s "$d/R.txt" ] || continue
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] || continue
  dir="$gen/${lib//.//}"
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  awk -v pkg="$lib" '
    FNR == NR { key = $2 " " $3; val[key] = substr($0, index($0, $4)); next }
    FNR == 1 { print "package " pkg ";\n\npublic final class R {" }
    {
      key = $2 " " $3
      if (!(key in val)) next
      cls[$2] = cls[$2] "    public static " ($1 == "int[]" ? "final int[] " : "final int ") $3 " = " \
        ($1 == "int[]" ? val[key] : val[key]) ";\n"
    }
    END {
      for (c in cls) print "  public static final class " c " {\n" cls[c] "  }"
      print "}"
    }' "$out/R.txt" "$d/R.txt" > "$dir/R.java"
done

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS

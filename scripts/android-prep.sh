#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. unpack every AAR dependency: its classes go to target/classes (test-only AARs to
#     target/test-classes), its res/ is kept (made readable for aapt v1 by aar_res_fix.py);
#  2. aapt v1 builds the resource apk Robolectric loads and the app's R class;
#  3. r_gen.py writes each library's R class from the final symbol table.
# Usage: android-prep.sh <target dir> <app package> <extra packages (comma-separated)>
set -euo pipefail
target=$1; app_package=$2; extra_packages=${3:-}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aar_dir=$target/aar
mkdir -p "$aar_dir" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

main_aars=$(tr ':' '\n' < "$target/aars-main.txt" | sed '/^$/d')
test_only=$(tr ':' '\n' < "$target/aars-test.txt" | sed '/^$/d' | grep -vxF -f <(echo "$main_aars") || true)

res_args=(); lib_rtxt=()
unpack() { # $1 = aar, $2 = classes dir
  local name; name=$(basename "$1" .aar); local dir=$aar_dir/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    if [ -d "$dir/res" ]; then python3 "$base/scripts/aar_res_fix.py" "$dir/res"; fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    local pkg; pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    lib_rtxt+=("$pkg=$dir/R.txt")
  fi
}
for aar in $main_aars; do unpack "$aar" "$target/classes"; done
for aar in $test_only; do unpack "$aar" "$target/test-classes"; done

# aapt v1 has no "navigation" resource type: navigation graphs go in as xml resources, and
# r_gen.py gives R a navigation class with the same ids (what AGP's R would hold).
app_res=(); nav_names=""
if [ -d "$base/src/main/res" ]; then
  app_res=(-S "$base/src/main/res")
  if [ -d "$base/src/main/res/navigation" ]; then
    rm -rf "$target/res-app"; cp -r "$base/src/main/res" "$target/res-app"; mkdir -p "$target/res-app/xml"
    find "$target/res-app/navigation" -name '*.xml' -exec mv -t "$target/res-app/xml" {} +
    rm -rf "$target/res-app/navigation"
    nav_names=$(cd "$base/src/main/res/navigation" && ls | sed -n 's/\.xml$//p' | paste -sd,)
    app_res=(-S "$target/res-app")
  fi
fi
extra=(); [ -n "$extra_packages" ] && extra=(--extra-packages "$extra_packages")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" "${extra[@]}" \
  --output-text-symbols "$target" -F "$target/resources.ap_"
NAV_NAMES=$nav_names python3 "$base/scripts/r_gen.py" "$target/R.txt" "$target/generated-sources/r" "$app_package" "${lib_rtxt[@]}"

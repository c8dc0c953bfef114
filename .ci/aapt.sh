#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to <build dir>/aar (argument 1, target by default): its classes go to <build dir>/classes, its res/
# folder and package to aapt, which makes R (final ids) and the resources apk Robolectric loads.
set -e
build=${1:-target}
out=$build/aar-unpacked
mkdir -p "$out" "$build/classes" "$build/generated-sources/r"
res_args=()
packages=()
for aar in "$build"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
    -F "$build/resources.ap_" --extra-packages "$extra"

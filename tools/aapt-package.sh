#!/bin/bash
# Unpacks every AAR that Maven copied, puts its classes (classes.jar, libs/*.jar) into the main
# class output, links the app's resources with those of every AAR into one resource APK (read by
# Robolectric) and writes R.java for the app package and for every library package with an R.txt.
# env: JETIFIER_CP (class path of jetifier-processor), JAVA, EXTRA_R_PACKAGES (a:b, optional)
# usage: aapt-package.sh AAR_FILES_DIR AARS_DIR CLASSES_DIR MANIFEST APP_RES ASSETS R_OUT_DIR RES_APK FRAMEWORK_RES_APK
set -euo pipefail
aar_files=$1 aars=$2 classes=$3 manifest=$4 app_res=$5 assets=$6 r_out=$7 res_apk=$8 framework=$9

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$aars" "$classes" "$aar_files/jetified"

# drop what an earlier build unpacked from AARs that are no longer dependencies
for old in "$aar_files"/jetified/*.aar "$aars"/*/; do
    [ -e "$old" ] || continue
    name=$(basename "${old%/}" .aar)
    [ -f "$aar_files/$name.aar" ] || rm -rf "$old"
done

# AARs still built against android.support.* (SmartRefreshLayout) go through Gradle's Jetifier.
# (no grep -q in these pipes: with pipefail an early exit of grep fails the pipe)
jetify_args=()
for aar in "$aar_files"/*.aar; do
    out="$aar_files/jetified/$(basename "$aar")"
    [ -f "$out" ] && continue
    if unzip -p "$aar" classes.jar > "$aar_files/jetified/classes.tmp" 2>/dev/null \
        && ! unzip -l "$aar_files/jetified/classes.tmp" | grep ' android/support/' >/dev/null \
        && unzip -p "$aar_files/jetified/classes.tmp" | grep -a 'android/support/' >/dev/null; then
        jetify_args+=("$aar" "$out")
    else
        cp "$aar" "$out"
    fi
done
rm -f "$aar_files/jetified/classes.tmp"
if [ ${#jetify_args[@]} -gt 0 ]; then
    echo "jetifier: ${jetify_args[*]}"
    "${JAVA:-java}" -cp "${JETIFIER_CP:?JETIFIER_CP: the class path of jetifier-processor}" \
        "$(dirname "$0")/Jetify.java" "${jetify_args[@]}"
fi

for aar in "$aar_files"/jetified/*.aar; do
    dir="$aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        rm -rf "$dir.tmp"
        unzip -q -o "$aar" -d "$dir.tmp"
        # AARs are built by aapt2; make their values readable by aapt 1
        if [ -d "$dir.tmp/res" ]; then
            find "$dir.tmp/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="\([^"]*\)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
                -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' {} +
            # aapt2 allows @id/x before the @+id/x that creates it; aapt 1 does not
            find "$dir.tmp/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        mv "$dir.tmp" "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
done

res_args=(-S "$app_res")
for dir in "$aars"/*/; do
    dir=${dir%/}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done

rm -rf "$r_out"
mkdir -p "$r_out" "$(dirname "$res_apk")"
symbols=$(mktemp -d)
asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")
extra_args=()
[ -n "${EXTRA_R_PACKAGES:-}" ] && extra_args=(--extra-packages "$EXTRA_R_PACKAGES")
# -S order is priority: the app's res first, then the libraries' (overlays)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$framework" "${res_args[@]}" "${asset_args[@]}" \
    -J "$r_out" --output-text-symbols "$symbols" -F "$res_apk" "${extra_args[@]}"

# R of each library: the symbols of its own R.txt, with the values aapt gave them in the app
count=0
for dir in "$aars"/*/; do
    dir=${dir%/}
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] || continue
    out="$r_out/${pkg//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" -f "$(dirname "$0")/lib-r.awk" "$symbols/R.txt" "$dir/R.txt" > "$out"
    count=$((count + 1))
done
rm -rf "$symbols"
echo "aapt: R.java for the app and $count library packages, resource APK $res_apk"

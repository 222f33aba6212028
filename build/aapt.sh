#!/bin/sh
# Makes com.selviro.ly.R, com.ys.module.R and the R classes of the AARs that have resources, and
# target/resources.ap_ for Robolectric, with Debian's aapt.
set -e
aars="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
res="-S src/main/res"
pkgs="com.ys.module"
for dir in "$aars"/*/; do
    dir=${dir%/}
    [ -f "$dir/AndroidManifest.xml" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
    fi
done
out="$target/generated-sources/r"
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets $res -I "$framework" \
    -J "$out" -F "$target/resources.ap_" --extra-packages "$pkgs"
# com.selviro.ly.Manifest is a first-commit source: keep aapt's copy out of the build.
rm -f "$out/com/selviro/ly/Manifest.java"

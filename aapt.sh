#!/bin/sh
# Unpacks the AARs and the PullToRefresh apklib that Maven copied into target/aar (classes.jar or
# src/, res/, manifest) and runs Debian's aapt once: it makes the R classes of the app, of the two
# other packages the code imports and of each library with resources, and the resource package
# that Robolectric reads.
set -e
base=$(cd "$(dirname "$0")" && pwd)
cd "$base/target/aar"
for f in *.aar; do unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "${f%.aar}" 2>/dev/null || true; done
for f in *.apklib; do unzip -qo "$f" 'src/*' 'res/*' AndroidManifest.xml -d "${f%.apklib}"; done
libs=""
packages="com.obtelor.android.project.lib:com.zhihuigtuan.votesdk"
for d in */; do
    if [ -d "$d/res" ]; then
        libs="$libs -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
mkdir -p "$base/target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$base/target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $libs -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$base/target/resources.ap_" \
    --extra-packages "$packages"

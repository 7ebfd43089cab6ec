#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their res/ to aapt,
# which makes R (app and libraries) and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
for aar in $t/aars/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
packages=$(for d in $t/aars/*/; do
    if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; fi
done | tr '\n' ':')com.tapjoy.sdk
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res[@]}" -A src/main/assets -J $t/aars -F $t/resources.ap_
# Debian's aapt writes one flat R.java, so each package's copy of R is made from it.
for p in com.jb.videochat.videocall ${packages//:/ }; do
    mkdir -p $t/generated-sources/r/${p//.//}
    sed "s/^package .*;/package $p;/" $t/aars/R.java > $t/generated-sources/r/${p//.//}/R.java
done
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jb.videochat.videocall
PROPS

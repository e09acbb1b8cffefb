#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside ours and links all resources with aapt.
set -euo pipefail
t=target
rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(); pkgs=()
# unzip says 11 when a jar has no META-INF to leave out
uz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then uz "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then uz "$j" -d $t/classes -x 'META-INF/*'; fi; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
for a in $t/test-aars/*.aar; do [ -f "$a" ] || continue; d=$t/aar/test-$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"; if [ -f "$d/classes.jar" ]; then uz "$d/classes.jar" -d $t/test-classes -x 'META-INF/*'; fi; done
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talnemex.zhengwuapp
P

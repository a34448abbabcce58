#!/usr/bin/env bash
# Build step that Maven runs before compiling (generate-sources): Maven puts no AAR on a class path
# and has no resource linker, so this unpacks each AAR's classes into target/classes, links the app's
# and the AARs' resources with Debian's aapt into R (target/generated-sources/r) and into the
# resource apk that Robolectric reads, and builds the engine's stand-in libSoulCollector.so.
#   usage: build/prepare.sh JAVA_HOME
set -euo pipefail
java_home=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"

res=()
packages=com.syvetix.destinychild
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar-x/$name
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # The support library's and android.arch's resources clash with androidx's in aapt v1: left out.
  case $name in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ]; then
    # aapt v1 reads ids only as <item type="id" .../>
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.DalbeVel.DestinyChildT
PROPS

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
  stubs/engine/SoulCollector.c -o "$t/native/libSoulCollector.so"

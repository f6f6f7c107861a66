#!/usr/bin/env bash
# Prepares an Android app module for a plain Maven (javac/kotlinc + Robolectric) build.
# Run by Maven (exec-maven-plugin) in generate-sources, after maven-dependency-plugin
# has copied the AARs into target/aars/main/ and target/aars/test/.
#   1. puts every AAR's classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test)
#   2. runs aapt (v1) -> target/generated-sources/r/**/R.java (app + every library package) and target/resources.ap_
#   3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$(cd "${1:-.}" && pwd)
T=${3:-$BASEDIR/target}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
APK=$T/resources.ap_

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

# 1. explode each AAR (copied by maven-dependency-plugin) and put its classes onto the class paths;
#    an apklib (a library served as source) is unpacked the same way, its src/ added to the sources
for kind in main test; do
  dest=$T/classes; [ "$kind" = test ] && dest=$T/test-classes
  rm -rf "$T/aars/$kind.x"
  for aar in "$T"/aars/$kind/*.aar "$T"/aars/$kind/*.apklib; do
    [ -f "$aar" ] || continue
    d=$T/aars/$kind.x/$(basename "${aar%.*}")/
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # the old support library serves only classes here: androidx holds the same resources
    case $(basename "$aar") in com.android.support.*) rm -rf "${d}res" ;; esac
    # aapt v1 can't read two things that AGP/aapt2 write into library values:
    #   <id name="x"/>                         -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/>    -> <attr name="android:x"/> (re-declaring a framework attr)
    if [ -d "${d}res" ]; then
      find "${d}res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"/>#<attr name="\1"/>#g' {} +
    fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
done

# 2. aapt: app res first (takes precedence), then each library's res as auto-added overlay
res_args=(-S "$RES")
pkgs=()
for d in "$T"/aars/main.x/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ]; then res_args+=(-S "${d}res"); fi
  # only libraries that declare resources need an R class
  if [ -s "${d}R.txt" ] || [ -d "${d}src" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# aapt v1 rejects a forward reference "@id/x" that appears before "@+id/x" (aapt2 allows it):
# declare every @+id/ used anywhere as an id value resource, in a last, lowest-precedence overlay
IDS=$T/generated-res/aapt-ids
mkdir -p "$IDS/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$RES" "$T"/aars/main.x/*/res 2>/dev/null || true; } \
    | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"
res_args+=(-S "$IDS")

# packages whose R the code names besides the app's own (outside SDKs' stand-ins read the app's resources)
pkgs+=(com.kwad.sdk cj.ad.hx com.windmill.toutiao cn.smssdk.gui com.netease.cloudgame.center com.netease.cloudgame.filedownload)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN"
for d in "$T"/aars/main.x/*/src; do [ -d "$d" ] && cp -r "$d"/. "$GEN"/; done
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$APK"
# the assets go in after: aapt package -A refuses two names that differ only in case (the code asks for
# img/magic/color/G.png and g.png), which aapt add keeps apart, under the same assets/ paths; stored, not
# deflated (-0 ""), as a device's package stores its sounds, so that openFd opens them (SoundManager)
[ -d "$ASSETS" ] && (cd "$ASSETS/.." && find assets -type f -print0 | sort -z | xargs -0 aapt add -0 "" "$APK" > /dev/null)

# 3. Robolectric "build system API" config
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
# the app's own source holds its Manifest class (the permission aapt would write it for)
rm -f "$GEN/${app_pkg//.//}/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
echo "android-prep: $(ls "$T"/aars/main.x | wc -l) main AARs, R for ${#pkgs[@]} library packages + $app_pkg"

# 4. the sources to compile: target/src links every file under src/main/java that pom.xml's exclude
#    list does not name ("all": every .java file, and the .kt files the list does not name)
SRC=$T/src
rm -rf "$SRC" && mkdir -p "$SRC"
sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' "$BASEDIR/pom.xml" > "$T/excluded.txt"
[ "${2:-}" = all ] && sed -i '/\.java$/d' "$T/excluded.txt"
(cd "$BASEDIR/src/main/java" && find . -type f | sed 's#^\./##') | { grep -vxF -f "$T/excluded.txt" || true; } | while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")" && ln -s "$BASEDIR/src/main/java/$f" "$SRC/$f"
done

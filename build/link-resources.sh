#!/bin/bash
# Unpacks the library AARs (classes into the class output, res for aapt), then links the app's resources
# with Debian's aapt into R classes and resources.ap_, and tells Robolectric where they are.
set -e
B="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aars" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
RES=(); PKGS=()
for aar in "$B"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  d="$B/aars/$(basename "$aar" .aar)"
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
    if [ -d "$d/res" ]; then
      # aapt1 fix-ups for aapt2-era library resources
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"/\1/g; s/(<attr[^>]*)format="[^"]*"([^>]*name="android:)/\1\2/g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
while read -r p; do [ -n "$p" ] && [ "${p:0:1}" != "#" ] && PKGS+=("$p"); done < "$ROOT/build/r-packages.txt"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^com.valtevex.avacut$' | sort -u | paste -sd: -)
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$ROOT/src/main/res" "${RES[@]}" $( [ -d "$ROOT/src/main/assets" ] && echo -A "$ROOT/src/main/assets" ) \
  --extra-packages "$EXTRA" -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.valtevex.avacut
P

#!/bin/sh
# Run by maven-antrun-plugin (generate-sources) with every AAR dependency as an argument:
# unpacks each AAR, puts its classes.jar (and libs/*.jar) contents into target/classes,
# and links app + AAR resources with aapt v1 into R.java for the app and every library
# package, and into target/resources.ap_ (resources + manifest + assets) for Robolectric.
set -eu
T=target
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""; P=""
for aar in "$@"; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    # aapt v1 rejects aapt2's <id name="x"/> (rewrite to <item type="id">), and Android 10's
    # framework lacks android:lStar (API 31) that androidx.core >= 1.7 names in a styleable:
    # declare it as a local attr android_lStar, so the R field core reads keeps its name.
    find "$d/res" -path '*/values*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
  fi
  P="$P:$(pkg "$d/AndroidManifest.xml")"
done
# No manifest merger: only ${applicationId} is replaced (applicationId = package).
sed "s/\${applicationId}/$(pkg src/main/AndroidManifest.xml)/g" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_

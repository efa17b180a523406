#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder. Maven puts no AAR on a class path, so this
# unpacks each AAR that copy-dependencies left in target/aar, puts its classes in target/classes,
# compiles every res folder with Debian's aapt2, links them into target/resources.ap_ against the
# android-all 14 jar (see README), compiles the libraries' R classes (the app's R is its own R.java)
# and tells Robolectric where the resources are.
set -euo pipefail
t=$PWD/target
rm -rf "$t/gen" && mkdir -p "$t/gen" "$t/classes" "$t/test-classes/com/android/tools"
link=()
for aar in "$t"/aar/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$t/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    link+=(-R "$d/res.zip" --extra-packages "$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt2 compile --dir src/main/res -o "$t/app-res.zip"
aapt2 link --auto-add-overlay -I "$t/android-all-14.jar" --manifest src/main/AndroidManifest.xml \
  -o "$t/resources.ap_" --java "$t/gen" "${link[@]}" -R "$t/app-res.zip"
rm "$t/gen/com/torvotix/fusion/R.java"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torvotix.fusion
EOF

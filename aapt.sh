#!/bin/bash
# Compiles the app's and the AARs' resources with Debian's aapt for Robolectric, and puts the AARs' classes
# on the classpath. Run by Maven in generate-sources; target/aars.txt is the AAR list that
# dependency:build-classpath (includeTypes=aar) writes just before.
set -euo pipefail
rm -rf target/aar && mkdir -p src/main/res src/main/assets target/aar target/classes target/generated-sources/r
res=() pkgs=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  d=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")"); fi
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app-res.apk --extra-packages "${pkgs[*]}"

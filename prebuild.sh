#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in target/aar,
# puts their classes on the class path (target/classes) and makes R for the app and every library package;
# then makes the certificate of the stand-in site in stubs/ for every name in stubs/hosts (also the tests' trust store).
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x; mkdir -p target/aar-x target/classes target/generated-sources/r
res=(); pkgs=()
for aar in target/aar/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r -F target/app.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f target/site.p12
keytool -genkeypair -alias site -keyalg RSA -validity 365 -dname CN=localhost -storetype PKCS12 \
  -keystore target/site.p12 -storepass changeit -keypass changeit \
  -ext "SAN=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)"

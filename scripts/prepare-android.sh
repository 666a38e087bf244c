#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path (target/classes), runs Debian's aapt for the R
# classes and the resources apk that Robolectric reads, and makes the web services stand-in's key
# store, trust store and hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../../../$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pritetor.cuyahogafallslibrary
PROPS
echo "127.0.0.1 webservices.example" > $T/hosts
if [ ! -f $T/webservices-trust.jks ]; then
  keytool -genkeypair -alias webservices -keyalg RSA -keysize 2048 -validity 3650 -dname CN=webservices.example \
    -ext SAN=dns:webservices.example -keystore $T/webservices-key.jks -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias webservices -keystore $T/webservices-key.jks -storepass changeit -file $T/webservices.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias webservices -file $T/webservices.cer -keystore $T/webservices-trust.jks \
    -storetype JKS -storepass changeit >/dev/null 2>&1
fi

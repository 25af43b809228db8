#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to $1 and puts its classes in target/classes (the test-scope
# ones in target/test-classes); then one aapt call makes R.java for the app and every library, and
# target/zznote.apk, the resource APK that Robolectric reads. $2 is the framework-res.apk to link against.
set -e
aars=$1
res="-S src/main/res"
pkgs=""
mkdir -p target/classes target/test-classes target/generated-sources/r
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case $(basename "$dir") in
    androidx.test.*) out=target/test-classes ;;
    *) out=target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml $res --auto-add-overlay \
  --extra-packages "${pkgs#:}" -I "$2" -F target/zznote.apk

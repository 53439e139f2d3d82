#!/bin/bash
# Run by maven-antrun-plugin (generate-sources) after it copied the AAR dependencies to target/aar:
# unpacks them, puts their classes on the class path (target/classes), runs aapt (R.java for the app and
# every library + target/res.apk for Robolectric) and compiles the R classes into target/classes.
set -e
cd target
mkdir -p classes gen
S=""; P=""
for f in aar/*.aar; do
  a=${f%.aar}; rm -rf $a; unzip -qo $f -d $a
  for j in $a/classes.jar $a/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  if [ -d $a/res ]; then
    # aapt v1 knows no <id> tag; API-29 framework-res.apk knows no android:lStar (API 31)
    sed -i -e 's/<id name=/<item type="id" name=/' -e 's/"android:lStar"\/>/"android_lStar" format="float"\/>/' $a/res/values/values.xml 2>/dev/null || true
    S="$S -S $a/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages ${P#:}
javac -nowarn -d classes $(find gen -name R.java)

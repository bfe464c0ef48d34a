#!/bin/bash
# Run by Maven: unpacks the AARs, makes R and target/app.apk, compiles R and the stand-in.
set -e
cd target
mkdir -p classes test-classes r
res=(-S ../src/main/res) packages=
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  unzip -qo $aar -d $dir
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
  [ ! -d $dir/res ] || res+=(-S $dir/res)
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
done
find dependency -path '*/res/values*/*.xml' -exec sed -i '/android:lStar/d; s/<id name=/<item type="id" name=/g' {} +
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages ${packages#:} -m -J r -F app.apk
javac -d classes $(find r -name R.java)
javac -d test-classes ../stubs/GiftServer.java

#!/bin/sh
# Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  in : target/aars.txt   every AAR Maven resolved (maven-dependency-plugin list, absolute paths)
#  out: target/aar/<artifact>-<version>/       unpacked AARs, resources patched for aapt v1
#       target/classes, target/test-classes     AAR classes (javac, kotlinc and surefire all read these)
#       target/generated-sources/r/             R.java for the app and for each library package
#       target/<package>-res.apk                compiled resources (Robolectric binary resources)
#       target/test-classes/com/android/tools/test_config.properties
# Needs Debian packages aapt, android-framework-res, unzip.
set -eu
PKG="$1"
T=${T:-target}
AAR=$T/aar
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk     # API 29
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
mkdir -p $AAR $T/classes $T/test-classes $GEN

# "name scope path" for each AAR, in Maven's resolution order
sed -n 's/^ *[^:]*:\([^:]*\):aar:\([^:]*\):\([^:]*\):\(\/.*\.aar\).*$/\1-\2 \3 \4/p' $T/aars.txt > $AAR/list

# 1. unpack each AAR once; patch its resources so aapt v1 and the API 29 framework accept them
while read -r name scope path; do
  d=$AAR/$name
  if [ -d "$d" ] && [ "$d" -nt "$path" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$path" -d "$d"
  if [ -d "$d/res" ]; then
    # API 30+ qualifiers need attrs/colors that framework-res 29 lacks (android:lStar, system_* colors)
    rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v[4-9][0-9]
    # aapt v1 rejects forward @id/ references in layouts: make them declarations
    grep -rl --include='*.xml' '"@id/' "$d/res" | grep -v '/values' | xargs -r sed -i 's|"@id/|"@+id/|g'
    v="$d/res/values/values.xml"
    if [ -f "$v" ]; then
      # aapt2-only syntax -> aapt v1: <id>, format on android: attrs, fraction dimens, android:lStar (API 31)
      sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
             -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
             -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' \
             -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$v"
      if grep -q '<macro ' "$v"; then       # inline <macro> values (material 1.12)
        sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s\|@macro/\1\\b\|\2\|g|p' "$v" > "$d/macros.sed"
        sed -i '/<macro /d' "$v"
        grep -rl '@macro/' "$d/res" | xargs -r sed -i -f "$d/macros.sed"
      fi
    fi
  fi
  touch "$d"
done < $AAR/list
for d in $AAR/*/; do      # drop AARs no longer in the graph (version changes without mvn clean)
  grep -q "^$(basename "$d") " $AAR/list || rm -rf "$d"
done

# 2. AAR classes: test-scope AARs (androidx.test:monitor from Robolectric) go to test-classes
while read -r name scope path; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in $AAR/$name/classes.jar $AAR/$name/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
done < $AAR/list
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF

# 3. aapt: resources apk + R.java/R.txt of the app; app res first, then AARs in resolution order
RES="-S src/main/res"
while read -r name scope path; do
  if [ "$scope" != test ] && [ -d "$AAR/$name/res" ]; then RES="$RES -S $AAR/$name/res"; fi
done < $AAR/list
ASSETS=""; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
rm -rf $GEN; mkdir -p $GEN
aapt package -f --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I $FRAMEWORK -m -J $GEN --output-text-symbols $T -F $T/$PKG-res.apk

# 4. library R classes: the symbols each AAR's R.txt lists, with the app's final ids
while read -r name scope path; do
  if [ -s "$AAR/$name/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AAR/$name/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then echo "$p $AAR/$name/R.txt"; fi
  fi
done < $AAR/list | sort > $AAR/rpackages
for p in $(cut -d' ' -f1 $AAR/rpackages | uniq); do
  mkdir -p "$GEN/$(echo "$p" | tr . /)"
  awk -v pkg="$p" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    !seen[$2 " " $3]++ {
      v = ($2 " " $3) in id ? id[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' $T/R.txt $(awk -v p="$p" '$1 == p { print $2 }' $AAR/rpackages) > "$GEN/$(echo "$p" | tr . /)/R.java"
done

# 5. Robolectric finds the resources through this file on the test classpath
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$(pwd)/$T/$PKG-res.apk
PROPS

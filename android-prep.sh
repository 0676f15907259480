#!/usr/bin/env bash
# Prepares the Android parts Maven cannot do itself. Called by exec-maven-plugin (phase initialize):
#   android-prep.sh <basedir> <build dir> <ivy jar> <framework-res.apk (Debian android-framework-res)>
# Needs: bash, unzip, sed, java, aapt (Debian packages aapt, android-framework-res, unzip).
# 1. copies src/main/java into target/included-src, less the files named in left-out.txt (or in $LEFT_OUT)
# 2. resolves ivy.xml (AARs + their jar deps) into target/android-libs and unzips every jar and
#    every AAR's classes.jar into target/classes
# 3. compiles app + library resources with aapt (v1) into target/resources.ap_ and generates the
#    library R classes (the app keeps its hand-written R.java) into target/generated-sources/android-r
set -euo pipefail
base=$1; target=$2; ivyjar=$3; framework=$4
libs=$target/android-libs; aars=$target/aars; gen=$target/generated-sources/android-r
src=$target/included-src
mkdir -p "$target/classes" "$gen"

# 1. sources in the build: all of src/main/java but the left-out list (one path a line, # comments)
rm -rf "$src"; mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > "$target/all-src.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^src/main/java/##' "${LEFT_OUT:-$base/left-out.txt}" | sort -u > "$target/left-out.sorted"
comm -23 "$target/all-src.txt" "$target/left-out.sorted" | (cd "$base/src/main/java" && xargs -r cp --parents -t "$src")

NEW_ATTRS="lStar"   # framework attrs newer than the Debian framework-res used by library res: filtered out
uz() { unzip -qo "$@" 2>/dev/null || [ $? -eq 11 ]; }  # 11 = "no file matched", fine here
classes() {  # unzip a jar into target/classes: classes + Kotlin module files + services, no signatures
  uz "$1" -x 'META-INF/*' '*module-info.class' -d "$target/classes"
  uz "$1" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$target/classes"
}

# 2. Android libraries
if [ ! -f "$target/android-libs.stamp" ] || [ "$base/ivy.xml" -nt "$target/android-libs.stamp" ]; then
  rm -rf "$libs" "$aars"
  java -jar "$ivyjar" -warn -ivy "$base/ivy.xml" -confs default \
       -retrieve "$libs/[organisation]_[artifact]-[revision](-[classifier]).[ext]" >"$target/ivy.log" 2>&1 \
    || { cat "$target/ivy.log"; exit 1; }
  for jar in "$libs"/*.jar; do
    classes "$jar"
  done
  for aar in "$libs"/*.aar; do
    d=$aars/$(basename "$aar" .aar); mkdir -p "$d"; uz "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      classes "$jar"
    done
    # library res for aapt v1: aapt2's <id name="x"/> shorthand, attributes newer than framework-res,
    # and formats given again to framework attributes
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e "s#<attr name=\"android:($NEW_ATTRS)\"[^>]*/>##g" \
        -e "s#<item name=\"android:($NEW_ATTRS)\">[^<]*</item>##g" \
        -e "s#[[:space:]]android:($NEW_ATTRS)=\"[^\"]*\"##g" \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
    fi
  done
  dups=$(for j in "$libs"/*.jar "$aars"/*/classes.jar; do unzip -Z1 "$j" 2>/dev/null | grep '\.class$' | grep -v 'module-info' | sort -u; done | sort | uniq -d)
  [ -z "$dups" ] || { echo "WARNING: classes in more than one jar ($(echo "$dups" | wc -l)), e.g.:"; echo "$dups" | head -5; }
  touch "$target/android-libs.stamp"
fi

# 3. resources: app res first (wins), then every AAR's res as overlay
args=(); pkgs=(no.renrolor.innlogging.library)   # the login library's R, its res in the app's res
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
rm -rf "$gen" "$target/aapt-r"; mkdir -p "$gen" "$target/aapt-r"
# one full R in a holder package; each library package gets a tiny R whose nested classes extend it
holder=androidres.all
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$target/aapt-r" --custom-package "$holder"
mkdir -p "$gen/${holder//.//}"
sed -E 's/public static final class ([a-z_]+)/public static class \1/; s/^public final class R/public class R/' \
  "$target/aapt-r/${holder//.//}/R.java" > "$gen/${holder//.//}/R.java"
types=$(sed -n -E 's/^    public static class ([a-z_]+) \{.*/\1/p' "$gen/${holder//.//}/R.java")
for p in "${pkgs[@]}"; do
  [ "$p" = "$app_pkg" ] && continue   # the app's own R is hand-written (ids pinned by res/values/public.xml)
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $holder.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

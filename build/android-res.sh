#!/bin/bash
# Android resources and AAR classes for the Maven build; exec-maven-plugin runs this in
# generate-sources, after maven-dependency-plugin has filled target/aar-files, target/android-all-14
# and target/asm. See shared BUILD.md.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
AAR=$T/aar
R=$T/generated-sources/r

# Nothing to do when the AARs, the app's res and manifest, and this script are as last time.
stamp=$( (ls "$T/aar-files"; find src/main/res src/main/AndroidManifest.xml build/android-res.sh -type f 2>/dev/null \
  | sort | xargs md5sum) | md5sum)
if [ -f "$T/resources.ap_" ] && [ -f "$T/classes/at/melvinix/R.class" ] && [ "$(cat "$T/android-res.stamp" 2>/dev/null)" = "$stamp" ]; then
  echo "android-res: up to date"
  exit 0
fi
rm -f "$T/android-res.stamp"
# New R constants: javac must compile all Java sources again (Kotlin always does).
rm -rf "$AAR" "$T/aar-ids" "$R" "$T/maven-status"
mkdir -p "$AAR" "$T/aar-ids/values" "$R" "$T/classes"

# 1. Unpack each AAR; its classes.jar and libs/*.jar go into target/classes.
for f in "$T"/aar-files/*.aar; do
  d=$AAR/$(basename "$f" .aar)
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11: no libs/ or res/
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
done

# 2. aapt v1 rewrites of aapt2-only forms, on the unpacked copies.
values=$(find "$AAR" -path '*/res/values*' -name '*.xml')
if [ -n "$values" ]; then
  # (a) <id name="x"/> -> <item type="id" name="x"/>
  # (b) no format= on <attr name="android:...">
  # (c) <dimen name="x">30%</dimen> -> fraction item
  perl -0pi -e '
    s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\b[^>]*>}{ my $t = $&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge;
    s{<dimen\s+name="([^"]*)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  ' $values
  # (d) expand each <macro name="x">v</macro> into every @macro/x, then drop the macros
  perl -ne 'print "$1\t$2\n" while m{<macro\s+name="([^"]*)"\s*>([^<]*)</macro>}g' $values > "$T/aar-macros.tsv"
  if [ -s "$T/aar-macros.tsv" ]; then
    find "$AAR" -path '*/res/*' -name '*.xml' -exec grep -l '@macro/' {} + | xargs -r perl -pi -e '
      BEGIN { open my $m, "<", "'"$T"'/aar-macros.tsv"; while (<$m>) { chomp; my ($k, $v) = split /\t/, $_, 2; $M{$k} = $v } }
      s{\@macro/([A-Za-z0-9_.]+)}{exists $M{$1} ? $M{$1} : $&}ge;'
    perl -0pi -e 's{\s*<macro\s+name="[^"]*"\s*>[^<]*</macro>}{}g' $values
  fi
fi
# (e) every @+id of the app and AAR res declared in an extra values file (the last -S)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find src/main/res "$AAR" -path '*res/*' -name '*.xml' 2>/dev/null -exec grep -ohE '@\+id/[A-Za-z0-9_]+' {} + \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aar-ids/values/ids.xml"

# 3. aapt -I: framework resources of API 34 from android-all 14, stored uncompressed.
if [ ! -f "$T/framework-res.apk" ]; then
  jar cf0M "$T/framework-res.apk" -C "$T/android-all-14" AndroidManifest.xml -C "$T/android-all-14" resources.arsc
fi

# 4. One aapt run: R.java for at.melvinix and every AAR package with resources (the others'
#    classes don't use an R of their own), and target/resources.ap_.
args=()
[ -d src/main/res ] && args+=(-S src/main/res)
pkgs=()
for d in "$AAR"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -oE '\bpackage="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
args+=(-S "$T/aar-ids")
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'at.melvinix' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$T/framework-res.apk" -J "$R" --extra-packages "$extra" -F "$T/resources.ap_"

# The R classes (about 2.5 MB of source each) are compiled here, not by each Maven compile:
# Kotlin and javac find them in target/classes.
find "$R" -name R.java > "$T/r-sources.txt"
n=$(( ($(wc -l < "$T/r-sources.txt") + $(nproc) - 1) / $(nproc) ))
xargs -P "$(nproc)" -n "$n" javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" < "$T/r-sources.txt"

# 5. expandablerecyclerview is built against the support library: rename its references with ASM.
if [ -d "$T/classes/com/bignerdranch" ]; then
  mkdir -p "$T/jetify"
  cat > "$T/jetify/Jetify.java" <<'JAVA'
import java.nio.file.*;
import java.util.List;
import java.util.stream.Collectors;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
  public static void main(String[] args) throws Exception {
    String rv = "android/support/v7/widget/RecyclerView";
    Remapper remapper = new Remapper() {
      @Override public String map(String name) {
        if (name.equals(rv) || name.startsWith(rv + "$")) return "androidx/recyclerview/widget/RecyclerView" + name.substring(rv.length());
        if (name.startsWith("android/support/annotation/")) return "androidx/annotation/" + name.substring(27);
        return name;
      }
    };
    List<Path> files;
    try (var s = Files.walk(Paths.get(args[0]))) {
      files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
    }
    for (Path p : files) {
      ClassWriter w = new ClassWriter(0);
      new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(w, remapper), 0);
      Files.write(p, w.toByteArray());
    }
  }
}
JAVA
  java -cp "$T/asm/*" "$T/jetify/Jetify.java" "$T/classes/com/bignerdranch"
fi

echo "$stamp" > "$T/android-res.stamp"

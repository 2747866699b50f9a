#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven resolved (their paths in target/aar-classpath.txt):
# classes.jar and libs/*.jar are merged into target/classes (this module's jar on the app's
# class path), each AAR's res/ goes to target/aar-res/<name> for aapt, with the few clean-ups
# that Debian's aapt needs, and its package name to target/aar-packages.txt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aars" "$T/aar-res" && mkdir -p "$T/aars" "$T/aar-res" "$T/classes"
: > "$T/aar-packages.txt"
tr ':' '\n' < "$T/aar-classpath.txt" | grep '\.aar$' | sort -u | while read -r aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aars/$name"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    echo "$pkg $T/aar-res/$name" >> "$T/aar-packages.txt"
  elif [ -n "$pkg" ]; then
    echo "$pkg" >> "$T/aar-packages.txt"
  fi
done
# aapt 10 reads neither <id name=...> in values nor format= on android: attrs; layouts of some
# libraries name ids with @id/ before they are declared.
find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
# resources for API 31+ (core-splashscreen's) name attributes that this framework-res (API 29) lacks
rm -rf "$T"/aar-res/*/values-v31
# core 1.7+ lists android:lStar (API 31) in ColorStateListItem; aapt.py gives its index the app attr lStar's
find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -e '/<attr name="android:lStar"\/>/d'
find "$T/aar-res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
# libraries built against the old support library (arouter-api, refresh-layout-kernel) name its classes: point them at androidx
python3 relink-support.py "$T/classes"

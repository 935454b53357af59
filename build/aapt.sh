#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <target>/aar, puts their classes on the class path
# (target/classes, or target/test-classes for test AARs), rewrites their resources into a form that
# Debian's aapt reads, and links them with the app's resources: R.java for the app and each library
# package, and resources.ap_ for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aars
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for kind in main test; do
  classes=$target/classes
  [ "$kind" = test ] && classes=$target/test-classes
  for aar in "$target/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$kind" = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
  done
done

# framework-res.apk is API 29: drop resources qualified for API 30 and up
find "$out" -mindepth 3 -maxdepth 3 -type d -regex '.*/res/[^/]*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +

# rewrites of newer resource syntax that this aapt rejects
find "$out" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
  s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar"/>}g;
'
find "$out" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{android:lStar=}{app:android_lStar=}g; s{("|>)\@id/}{$1\@+id/}g'
# the local stand-in for android:lStar, declared once
core_values=$(ls -d "$out"/core-1.*/res/values | head -1)
printf '<?xml version="1.0" encoding="utf-8"?>\n<resources><attr name="android_lStar" format="float"/></resources>\n' > "$core_values/lstar.xml"
find "$out" -path '*/res/color*' -name '*.xml' -print0 | { xargs -0 -r grep -lZ 'app:android_lStar' || true; } | xargs -0 -r perl -pi -e \
  's{<selector(?![^>]*xmlns:app)}{<selector xmlns:app="http://schemas.android.com/apk/res-auto"}'

# material's <macro>: expand every @macro/name, then drop the macros
macros=$(find "$out" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r grep -l '<macro ' || true)
if [ -n "$macros" ]; then
  perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $macros > "$out/macros.tsv"
  find "$out" -path '*/res/*' -name '*.xml' -print0 | { xargs -0 -r grep -lZ '@macro/' || true; } | xargs -0 -r perl -pi -e '
    BEGIN { open(my $f, "<", "'"$out"'/macros.tsv"); while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : $&}ge'
  perl -0pi -e 's{\s*<macro name="[^"]+">[^<]*</macro>}{}g' $macros
fi

extra=$(IFS=:; echo "${packages[*]}:jp.quavalor.popinfo.sdk")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra"

#!/usr/bin/env bash
# Recomputes the compiler's <excludes> list in pom.xml: the Java files under src/main/java that
# compile, given the class path, the generated R and the Kotlin files in the build, stay in; the
# others, and those that need them, are listed. Run it after a file or resource is added or mended.
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/excludes
rm -rf "$work" && mkdir -p "$work"
mvn -B -X compile > "$work/mvn.log" 2>&1 || true
cp=$(grep -m1 '^\[DEBUG\] Classpath: /' "$work/mvn.log" | sed 's/^\[DEBUG\] Classpath: //')
[ -n "$cp" ] || { echo "no class path found: see $work/mvn.log" >&2; exit 1; }
find src/main/java -name '*.java' | sort > "$work/in.txt"
: > "$work/out.txt"
while true; do
  rm -rf "$work/classes" && mkdir -p "$work/classes"
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -implicit:none -d "$work/classes" -cp "$cp" \
    @"$work/in.txt" $(find stubs/android target/generated-sources/r -name '*.java') > "$work/javac.log" 2>&1 || true
  grep -oE '^src/main/java/[^:]+\.java' "$work/javac.log" | sort -u > "$work/bad.txt" || true
  [ -s "$work/bad.txt" ] || break
  cat "$work/bad.txt" >> "$work/out.txt"
  grep -vxF -f "$work/bad.txt" "$work/in.txt" > "$work/in2.txt" || true
  mv "$work/in2.txt" "$work/in.txt"
done
python3 - "$work/out.txt" <<'EOF'
import re, sys
ex = sorted(l.strip().replace('src/main/java/', '') for l in open(sys.argv[1]) if l.strip())
pom = open('pom.xml').read()
block = ''.join(f'                <exclude>{e}</exclude>\n' for e in ex)
pom = re.sub(r'(              <excludes>\n).*?(              </excludes>)', lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(ex)} files kept out')
EOF

#!/usr/bin/env bash
# Compiles the whole source tree (also the files pom.xml leaves out) with the build's class path
# and prints the number of compiler errors per folder; the full log goes to $OUT/errors.log.
# Usage: [OUT=dir] tools/errors.sh [folder-prefix]   (after one `mvn compile`)
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
mkdir -p "$OUT"
[ target/cp.txt -nt pom.xml ] ||
  mvn -B -q dependency:build-classpath -DbuildDir=target -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt >/dev/null
( flock 9; bash tools/resources.sh >/dev/null && rm -rf "$OUT/r" && cp -r target/generated-sources/r "$OUT/r" ) 9>target/.lock
rm -rf "$OUT/all-classes"; mkdir -p "$OUT/all-classes"
find src/main/java stubs "$OUT/r" -name '*.java' > "$OUT/all-sources.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$OUT/all-classes" \
  -cp "target/classes:$(cat target/cp.txt)" @"$OUT/all-sources.txt" > "$OUT/errors.log" 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' "$OUT/errors.log" | sed -E 's|/[^/]+\.java:.*||' \
  | grep "${1:-}" | sort | uniq -c | sort -rn
echo "total: $(grep -cE '\.java:[0-9]+: error' "$OUT/errors.log") errors"

#!/usr/bin/env bash
# Compiles the whole source tree (also the files pom.xml leaves out) with the build's class path
# and prints the number of compiler errors per folder; the full log goes to target/errors.log.
# Usage: tools/errors.sh [folder-prefix]   (run after `mvn compile` has made R and the class path)
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt >/dev/null
rm -rf target/all-classes; mkdir -p target/all-classes
find src/main/java stubs target/generated-sources/r -name '*.java' > target/all-sources.txt
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d target/all-classes \
  -cp "target/classes:$(cat target/cp.txt)" @target/all-sources.txt > target/errors.log 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' target/errors.log | sed -E 's|/[^/]+\.java:.*||' \
  | grep "${1:-}" | sort | uniq -c | sort -rn
echo "total: $(grep -cE '\.java:[0-9]+: error' target/errors.log) errors"

#!/usr/bin/env bash
# Compiles every file of src/main/java, ignoring pom.xml's exclude list, and prints the count of
# compile errors in each part of ../shared/parts.txt. Usage: bash scripts/part-errors.sh [maven args]
set -uo pipefail
cd "$(dirname "$0")/.."
PARTS=${PARTS:-../shared/parts.txt}
BUILD_DIR=${BUILD_DIR:-target/all}
LOG=$BUILD_DIR-compile.log
mkdir -p "$(dirname "$LOG")"
mvn -B -Pall compile -DskipTests -Dbuild.dir="$BUILD_DIR" "$@" > "$LOG" 2>&1
# when a Kotlin file fails, javac never runs: count those errors, then compile the Java without Kotlin
if grep -q 'ERROR.*\.kt:' "$LOG"; then
  grep 'ERROR.*\.kt:' "$LOG" > "$LOG.kt"
  mvn -B -Pall compile -DskipTests -Dbuild.dir="$BUILD_DIR" -Dkotlin.phase=none "$@" > "$LOG" 2>&1
  cat "$LOG.kt" >> "$LOG"
fi
python3 - "$PARTS" "$LOG" pom.xml <<'PY'
import re, sys, collections
parts = []
for line in open(sys.argv[1]):
    line = line.strip()
    if not line or line.startswith('#'): continue
    name, dirs = line.split(':', 1)
    parts += [(d, name) for d in dirs.split()]
def part(path):
    return next((n for d, n in parts if path.startswith(d)), 'base')
errors, files = collections.Counter(), collections.defaultdict(set)
for line in open(sys.argv[2], errors='replace'):
    m = re.search(r'\[ERROR\] \S*?/src/(\S+?\.(?:java|kt)):\s*[\[(]\d+', line)
    if m:
        errors[part(m.group(1))] += 1
        files[part(m.group(1))].add(m.group(1))
kt = collections.Counter(part(p) for p in re.findall(r'<exclude>(.*?\.kt)</exclude>', open(sys.argv[3]).read()))
names = [n for n in dict.fromkeys(n for _, n in parts)] + ['base']
print(f"{'part':<24}{'errors':>8}{'files':>8}{'kt out':>8}")
for n in dict.fromkeys(names):
    print(f"{n:<24}{errors[n]:>8}{len(files[n]):>8}{kt[n]:>8}")
print(f"{'total':<24}{sum(errors.values()):>8}{sum(len(f) for f in files.values()):>8}{sum(kt.values()):>8}")
PY

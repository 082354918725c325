#!/usr/bin/env bash
# The source set: src/main/java and stubs/android, less the files that README.md's section
# "Files left out of the build" names (one "- `path` — reason" a line). Run by Maven at generate-sources.
# Out: <build dir>/app-src, which the Kotlin and Java compilers read.
set -euo pipefail
base=$(cd "$1" && pwd) out=$2/app-src
rm -rf "$out"; mkdir -p "$out"
cp -a "$base/src/main/java/." "$out/"
[ -d "$base/stubs/android" ] && cp -a "$base/stubs/android/." "$out/"
sed -n '/^## Files left out of the build/,/^## /p' "$base/README.md" | sed -n 's/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' |
  while read -r f; do rm -f "$out/$f"; done

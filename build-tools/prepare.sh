#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path (target/classes), makes R with
# Debian's aapt (build-tools/resources.py), and copies the sources that build: src/main/java less the files
# named in build-tools/not-built.txt.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/aar"
tr ':' '\n' < "$T/aar-paths.txt" | while read -r aar; do
  [ -n "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  touch "$d/.done"
done
python3 build-tools/resources.py
python3 - <<'PY'
import os, shutil
src, dst = "src/main/java", "target/generated-sources/app"
skip = {l.strip() for l in open("build-tools/not-built.txt") if l.strip() and not l.startswith("#")}
shutil.rmtree(dst, ignore_errors=True)
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in skip:
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))
PY

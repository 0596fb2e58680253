#!/usr/bin/env bash
# The start command: builds the app and launches its launcher activity inside Robolectric (the Android host
# here), printing the screen and taking one action a line from standard input (see AppHost). An optional JSON
# file of the stand-in backend's records is loaded into it before the app starts.
set -euo pipefail
records=${1:+$(realpath "$1")}
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2
exec java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.rendania.rendania.AppHost ${records:+"$records"}

#!/usr/bin/env bash
# The start command: builds the app and launches its launcher activity inside Robolectric (the Android host
# here), printing the screen and taking one action a line from standard input (see AppHost).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2
exec java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.rendania.rendania.AppHost

#!/usr/bin/env bash
# Builds, starts the PLC module stand-in on stubs/module (127.0.0.1, ports 80 and 21: run as root)
# and opens one of its pages in the browser stand-in. Usage: stubs/run.sh [page], e.g. gde.html.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$cp" plcstub.PlcModule stubs/module &
module=$!
trap 'kill $module' EXIT
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && break; sleep 0.2; done
java -cp "$cp" browserstub.Browser "http://127.0.0.1/${1:-gde.html}"

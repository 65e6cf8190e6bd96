#!/usr/bin/env bash
# The start command: starts the stand-in server on loopback, points the app at it and runs the app under
# Robolectric, taking the user's part from standard input (see README). Builds first if needed.
set -euo pipefail
cd "$(dirname "$0")/.."
build=${BUILD_DIR:-target}
if [ ! -d "$build/test-classes/com/talrovan/reader/start" ]; then
  mvn -B -q -o -DbuildDir="$build" -DskipTests test-compile >&2 </dev/null || mvn -B -q -DbuildDir="$build" -DskipTests test-compile >&2 </dev/null
fi
if [ ! -s "$build/test-cp.txt" ]; then
  mvn -B -q -o -DbuildDir="$build" dependency:build-classpath -Dmdep.outputFile="$build/test-cp.txt" >&2 </dev/null
fi
cp="$build/test-classes:$build/classes:$(cat "$build/test-cp.txt")"
port=${PORT:-$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}
java -cp "$cp" standin.StandInServerKt "$port" > "$build/stand-in-server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.1
done
java -Dreader.server="http://127.0.0.1:$port" -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Xmx2g \
  -cp "$cp" com.talrovan.reader.start.AppLauncher

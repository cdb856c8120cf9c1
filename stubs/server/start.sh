#!/usr/bin/env bash
# The start command: starts the backend stand-in on 127.0.0.1:${PORT:-8080}, then launches the app's
# launcher activity under Robolectric against it (the example hosts reach the stand-in through the JVM's
# proxy setting) and writes the screen it shows to target/screen.png. The stand-in keeps running for
# more tries; stop it with: kill $(cat target/backend.pid)
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${PORT:-8080}
mkdir -p target
java stubs/server/backend/Backend.java "$port" > target/backend.log 2>&1 &
echo $! > target/backend.pid
for _ in $(seq 1 100); do grep -q listening target/backend.log && break; sleep 0.2; done
grep -q listening target/backend.log || { cat target/backend.log; exit 1; }
mvn -B -q test -Dtest=LaunchApp -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port"
echo "screen written to target/screen.png; backend log in target/backend.log"

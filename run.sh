#!/bin/bash
# Builds the app and runs its tests (bash run.sh), or starts it under Robolectric (bash run.sh start).
# Both first start the stand-in server for the app's remote hosts (stubs/server) on 127.0.0.1:80/443.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null \
  && command -v python3 >/dev/null && command -v openssl >/dev/null || {
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip python3 openssl; }
bash stubs/server/serve.sh
trap 'kill "$(cat .stub/pid)" 2>/dev/null || true' EXIT
if [ "${1:-}" = start ]; then
  shift
  mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false "$@"
else
  mvn -B test "$@"
fi

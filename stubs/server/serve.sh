#!/bin/bash
# Starts the stand-in server (stub_server.py) in the background on 127.0.0.1:80 and :443 (needs root);
# makes its certificate and the JVM's trust store at run time, and writes .stub/pid.
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p .stub && rm -f .stub/*.pem .stub/*.p12
[ -f .stub/pid ] && kill "$(cat .stub/pid)" 2>/dev/null || true
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stub -keyout .stub/key.pem -out .stub/cert.pem \
  -addext "subjectAltName=DNS:drive.google.com,DNS:cpabuild.com,DNS:mobverify.com,DNS:ip-api.com,DNS:api.ipgeolocation.io,DNS:localhost,IP:127.0.0.1" 2>/dev/null
keytool -importcert -noprompt -alias stub -file .stub/cert.pem -storetype PKCS12 -keystore .stub/truststore.p12 -storepass changeit >/dev/null
python3 stubs/server/stub_server.py .stub/cert.pem .stub/key.pem > .stub/stub.log 2>&1 &
echo $! > .stub/pid
for _ in $(seq 150); do grep -q 'stub ready' .stub/stub.log && exit 0; sleep 0.2; done
cat .stub/stub.log; exit 1

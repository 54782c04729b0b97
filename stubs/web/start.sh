#!/bin/bash
# Starts the web stand-in (WebStandIn.java + DhrService.java) on 127.0.0.1:80 (HTTP) and :443
# (HTTPS). Makes run/ (git-ignored): the TLS key and self-signed
# certificate (run/keystore.p12) and the truststore the tests use (run/truststore.p12, password
# changeit), the compiled classes, server.pid and server.log. Needs root (ports below 1024).
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=$DIR/run
PASS=changeit
mkdir -p "$RUN"
if [ ! -f "$RUN/keystore.p12" ] || [ ! -f "$RUN/truststore.p12" ]; then
	rm -f "$RUN/keystore.p12" "$RUN/truststore.p12" "$RUN/web.crt"
	keytool -genkeypair -alias web -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
		-keystore "$RUN/keystore.p12" -storepass $PASS -keypass $PASS \
		-dname "CN=www.whoisxmlapi.com, OU=Web Stand-in, O=NetTools Test, L=Springfield, ST=CA, C=US" \
		-ext "SAN=dns:www.whoisxmlapi.com,dns:example.com,dns:www.example.com,dns:localhost,dns:geoip.nettools.example,dns:dhr.nettools.example,dns:cdn.speedcheck.example,dns:cdn.nettools.example,ip:127.0.0.1" >/dev/null 2>&1
	keytool -exportcert -rfc -alias web -keystore "$RUN/keystore.p12" -storepass $PASS -file "$RUN/web.crt" >/dev/null 2>&1
	keytool -importcert -noprompt -alias web -file "$RUN/web.crt" -storetype PKCS12 \
		-keystore "$RUN/truststore.p12" -storepass $PASS >/dev/null 2>&1
fi
rm -rf "$RUN/classes"
javac -nowarn -encoding UTF-8 -d "$RUN/classes" "$DIR"/*.java
# Stop the instance this script started before, if it still runs.
if [ -f "$RUN/server.pid" ]; then
	OLD=$(cat "$RUN/server.pid")
	if ps -p "$OLD" -o args= 2>/dev/null | grep -q WebStandIn; then
		kill "$OLD"
		for i in $(seq 50); do kill -0 "$OLD" 2>/dev/null || break; sleep 0.1; done
	fi
	rm -f "$RUN/server.pid"
fi
cd "$DIR"
nohup java -Ddns.server="${DNS_SERVER:-127.0.0.1}" -cp "$RUN/classes" WebStandIn "$DIR" \
	>"$RUN/server.log" 2>&1 </dev/null &
PID=$!
echo $PID > "$RUN/server.pid"
for i in $(seq 100); do
	if ! kill -0 $PID 2>/dev/null; then
		echo "web stand-in exited; see $RUN/server.log:" >&2; cat "$RUN/server.log" >&2; exit 1
	fi
	if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
		echo "web stand-in running (pid $PID) on 127.0.0.1:80 and :443"; exit 0
	fi
	sleep 0.2
done
echo "web stand-in did not open ports 80 and 443; see $RUN/server.log" >&2
exit 1

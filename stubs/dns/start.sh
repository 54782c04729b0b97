#!/bin/sh
# Starts the test name server (Debian bind9 `named`, authoritative only) on 127.0.0.1 and
# 127.0.0.2 port 53 with the zones in this directory, and waits until it answers. Running it
# again restarts it. Stop: kill $(cat stubs/dns/run/named.pid)
# 127.0.0.2 is added to lo, since named listens only on interface addresses.
DIR=$(cd "$(dirname "$0")" && pwd)
cd "$DIR" || exit 1
command -v named >/dev/null || apt-get install -y bind9 >/dev/null || exit 1
pid=$(cat run/named.pid 2>/dev/null)
if [ -n "$pid" ] && [ "$(cat /proc/$pid/comm 2>/dev/null)" = named ]; then
	kill "$pid"
	for i in $(seq 50); do [ -f run/named.pid ] || break; sleep 0.1; done
fi
rm -rf run && mkdir run
ip addr show lo | grep -q 127.0.0.2/ || ip addr add 127.0.0.2/8 dev lo
named -c named.conf || exit 1
for i in $(seq 50); do
	dig +short +tries=1 +time=1 @127.0.0.2 example.com SOA 2>/dev/null | grep -q . && exit 0
	grep -q ' running$' run/named.log 2>/dev/null && ! command -v dig >/dev/null && exit 0
	sleep 0.2
done
echo "named did not answer, see $DIR/run/named.log" >&2
exit 1

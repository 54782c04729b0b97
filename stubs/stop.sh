#!/usr/bin/env bash
# Stops the stand-ins that stubs/start.sh started.
here=$(cd "$(dirname "$0")" && pwd)
for pid in "$here"/*/run/*.pid; do [ -f "$pid" ] && kill "$(cat "$pid")" 2>/dev/null; done
exit 0

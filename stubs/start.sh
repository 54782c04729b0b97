#!/usr/bin/env bash
# Starts the stand-ins the app reaches on this machine: the name server (stubs/dns) and the web
# service (stubs/web). Each script stops the instance it started before, so this can be rerun.
set -e
here=$(cd "$(dirname "$0")" && pwd)
bash "$here/dns/start.sh"
bash "$here/web/start.sh"

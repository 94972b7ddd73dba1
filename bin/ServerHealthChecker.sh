#!/bin/sh
# Starts the server health checker; the Linux counterpart of ServerHealthChecker.bat.
# Usage: bin/ServerHealthChecker.sh -t <support technician id> [-c]   (JAVA_OPTS adds JVM settings)
# The tool works from <home>/bin and reads <home>/conf, writes <home>/logs; <home> is this repository.
BIN_DIR=$(cd "$(dirname "$0")" && pwd)
SERVER_HOME=$(dirname "$BIN_DIR")
mkdir -p "$SERVER_HOME/logs"
cd "$BIN_DIR" || exit 1
exec java $JAVA_OPTS -Dserver.home="$SERVER_HOME" -cp "$SERVER_HOME/target/classes:$SERVER_HOME/target/lib/*" \
    com.me.dconpremise.standalone.healthChecker.ServerHealthChecker "$@"

#!/bin/bash
# The README's test command. Makes the test databases, puts the locator stand-in at ../bin of the
# tests' working folder (target), maps the host names the tests use to this machine, starts the
# loopback data server that RingDataSourceTest logs in to, then runs the tests under a virtual
# display and builds target/atlas.jar.
set -e
cd "$(dirname "$0")/../.."
bash src/test/db/make-test-databases.sh
mkdir -p bin && ln -sf ../stubs/bin/hyp2000 bin/hyp2000
mvn -B -q clean compile
echo "127.0.0.1 localhost ringhost.example $(hostname)" > target/hosts
mkdir -p target/ring
java -cp target/classes dataserver.LoopbackDataServer target/ring src/test/ring/users 28002 &
server=$!
trap 'kill $server' EXIT
xvfb-run -a mvn -B package

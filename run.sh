#!/bin/sh
# Builds the MIDlet suite if needed and runs it from its JAD in MicroEmulator (needs a display).
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/emulator.classpath
exec java -cp "$(cat target/emulator.classpath)" org.microemu.app.Main --resizableDevice 400 240 \
    --appclasspath target/Defender.jar Defender --propertiesjad target/Defender.jad

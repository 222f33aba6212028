#!/bin/sh
# Unpacks each AAR copied by maven-dependency-plugin into AAR_DIR/NAME/ and puts its classes.jar
# (and any libs/*.jar) into the class output folder, so javac and surefire see them.
set -e
aars="$1"; classes="$2"
mkdir -p "$classes"
for f in "$aars"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dir="$aars/$name"
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && unzip -qo "$f")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*' || [ $? -eq 11 ])
    done
done
exit 0

#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). Unpacks the AndroidX and Material AARs that the
# dependency plugin copied, puts their classes on the class path, links the app's resources with
# theirs through Debian's aapt into R.java and target/resources.ap_, and tells Robolectric where
# those are (test_config.properties).
set -euo pipefail
T=target
rm -rf $T/aar-x $T/ids
mkdir -p $T/aar-x $T/ids/values $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
res=() pkgs=()
for a in $T/aar/*.aar $T/aar-test/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    out=$T/classes
    [[ $a == $T/aar-test/* ]] && out=$T/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # aapt v1 reads neither <id name=…/> in values files nor format= on redeclared android: attributes.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# Material's layouts name ids with @id/ before they are declared: declare every one of them.
{
    echo '<resources>'
    grep -rhoE '@id/[A-Za-z0-9_.]+' $T/aar-x/*/res src/main/res | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -S $T/ids \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.fentatec.revenuemanual
PROPS

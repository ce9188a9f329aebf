#!/usr/bin/env bash
# Compiles src/main/res and the manifest with Debian's aapt into target/remote.ap_, giving every
# resource the number that the committed R.java holds, and points Robolectric at the result.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
res=$top/src/main/res
gen=$top/target/generated-res
rm -rf "$gen" && mkdir -p "$gen/values"
# public.xml: one entry a resource that res/ holds; ids.xml declares every id of R.java.
awk -v res="$res" '
  /public static final class/ { type = $5; next }
  /public static final int / {
    split($5, kv, "="); name = kv[1]; id = kv[2]; sub(/;.*/, "", id)
    if (type == "id") { ids = ids "  <item type=\"id\" name=\"" name "\"/>\n"; print "  <public type=\"id\" name=\"" name "\" id=\"" id "\"/>"; next }
    # a file res/<type>*/<name>.*, or an entry name="<name>" in res/values
    cmd = "ls " res "/" type "*/" name ".* >/dev/null 2>&1 || grep -qs \"name=\\\"" name "\\\"\" " res "/values/*.xml"
    if (system(cmd) == 0) print "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>"
  }
  END { printf "%s", ids > "/dev/stderr" }
' "$top/src/main/java/com/welvavik/mobile/remote/R.java" > "$gen/public.body" 2> "$gen/ids.body"
{ echo '<resources>'; cat "$gen/public.body"; echo '</resources>'; } > "$gen/values/public.xml"
{ echo '<resources>'; cat "$gen/ids.body"; echo '</resources>'; } > "$gen/values/ids.xml"
rm "$gen"/*.body
aapt package -f -M "$top/src/main/AndroidManifest.xml" -S "$res" -S "$gen" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F "$top/target/remote.ap_"
# Robolectric's test config, and the classes of androidx.test:monitor, which Maven serves as an aar.
mkdir -p "$top/target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$top/target/remote.ap_" \
  "$top/src/main/AndroidManifest.xml" > "$top/target/test-classes/com/android/tools/test_config.properties"
cd "$top/target/aar" && unzip -oq monitor-1.8.0.aar classes.jar && mv classes.jar monitor-classes.jar

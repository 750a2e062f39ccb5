#!/usr/bin/env bash
# Writes the surah/verse picker assets (src/main/assets/surahpicker.json and surahpicker_english.json) in the
# {id, name, lvl, parent} shape DivisionLoader reads: the 114 surahs ("N. Name", lvl 1), then each surah's verses
# (lvl 2, named by number, parent = surah). Names come from the suraNames and quran_english_array string arrays,
# verse counts from BaseActivity.VERSE_COUNTS. Run from the repo root.
set -euo pipefail
counts=$(sed -n '/VERSE_COUNTS = {/,/};/p' src/main/java/com/dravelor/tq/activity/BaseActivity.java | tr -cs '0-9' ' ')
names() { sed -n "/<string-array name=\"$1\">/,/<\/string-array>/p" src/main/res/values/*.xml | sed -n 's#.*<item>\(.*\)</item>.*#\1#p' | sed "s/\\\\'/'/g; s/\"/\\\\\"/g"; }
write() {
  names "$1" | awk -v counts="$counts" '
    { name[NR] = $0 }
    END {
      n = split(counts, c, " "); print "["
      for (s = 1; s <= 114; s++) printf "{\"id\":%d,\"name\":\"%d. %s\",\"lvl\":1,\"parent\":0},\n", s, s, name[s]
      id = 115
      for (s = 1; s <= 114; s++) for (v = 1; v <= c[s]; v++) printf "{\"id\":%d,\"name\":\"%d\",\"lvl\":2,\"parent\":%d}%s\n", id++, v, s, (s == 114 && v == c[s]) ? "" : ","
      print "]"
    }' > "src/main/assets/$2"
}
write suraNames surahpicker.json
write quran_english_array surahpicker_english.json

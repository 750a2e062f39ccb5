#!/usr/bin/env bash
# Completes the surah pages <dir>/chapterN.html (N = 1..114) that the translation reader opens, in the form of the
# hand-written pages: each verse a div with the anchor "S:V" and its text in the classes ar and trs, the opening
# line "S:0" (class arbismi) in every surah but 1 and 9, and a "S:VJ" anchor (class juz) where a juz starts
# (GoToActivity's table). A hand-written page keeps all it holds; made-up verses follow its last one, and a surah
# with no page gets a whole made-up one. Verse counts from BaseActivity.VERSE_COUNTS, titles from the suraNames
# string array. Run from the repo root on a copy of the assets: bash build/chapters.sh target/assets/surah
set -euo pipefail
dir=$1; java=src/main/java/com/dravelor/tq/activity
counts=$(sed -n '/VERSE_COUNTS = {/,/};/p' $java/BaseActivity.java | tr -cs '0-9' ' ')
juz=$(sed -n '/final String\[\] juz = {/,/};/p' $java/GoToActivity.java | grep -o '[0-9]*:[0-9]*' | tr '\n' ' ')
mkdir -p "$dir"
sed -n '/<string-array name="suraNames">/,/<\/string-array>/p' src/main/res/values/strings.xml |
  sed -n 's#.*<item>\(.*\)</item>.*#\1#p' | sed "s/\\\\'/'/g" | awk -v counts="$counts" -v juz="$juz" -v dir="$dir" '
    function arabic(n,   out, i) { out = ""; for (i = 1; i <= length(n); i++) out = out digit[substr(n, i, 1)]; return out }
    { name[NR] = $0 }
    END {
      split(counts, c, " "); n = split(juz, j, " ")
      for (k = 1; k <= n; k++) start[j[k]] = k
      split("٠ ١ ٢ ٣ ٤ ٥ ٦ ٧ ٨ ٩", d, " "); for (k = 0; k <= 9; k++) digit[k] = d[k + 1]
      for (s = 1; s <= 114; s++) {
        page = dir "/chapter" s ".html"; head = ""; tail = ""; body = 0
        last = (s == 1 || s == 9) ? 0 : -1
        while ((getline line < page) > 0) {
          if (line ~ /^<\/body>/) body = 1
          if (body) tail = tail line "\n"; else head = head line "\n"
          if (match(line, "id=\"" s ":[0-9]+\"")) last = substr(line, RSTART + length(s) + 5, RLENGTH - length(s) - 6) + 0
        }
        close(page)
        if (head == "") {
          head = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" \
            "<title>" s ". " name[s] "</title>\n</head>\n<body>\n<h3 class=\"title\">" s ". " name[s] "</h3>\n"
          tail = "</body>\n</html>\n"
        }
        printf "%s", head > page
        for (v = last + 1; v <= c[s]; v++) {
          if (v == 0) { printf "<p class=\"arbismi\" id=\"%d:0\">افتتاح تجريبي للسورة</p>\n", s > page; continue }
          if ((s ":" v) in start) printf "<p class=\"juz\" id=\"%d:%dJ\">ஜுஸ்வு %d</p>\n", s, v, start[s ":" v] > page
          printf "<div class=\"verse\" id=\"%d:%d\">\n<p class=\"ar\">نص تجريبي للآية %s</p>\n", s, v, arabic(v) > page
          printf "<p class=\"trs\">%d. இது %d:%d வசனத்தின் மாதிரி மொழிபெயர்ப்பு.</p>\n</div>\n", v, s, v > page
        }
        printf "%s", tail > page; close(page)
      }
    }'

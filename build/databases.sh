#!/usr/bin/env bash
# Builds the asset databases src/main/assets/database/<name> from src/main/sql/<name>.sql with the sqlite3 CLI.
# Run from the repo root. A database is rebuilt only when it is missing or older than its .sql file.
# HomeFragment copies the files by counting them, so the folder must hold exactly the 18 databases.
# Each .sql can read the temp view verse (number, v): verse 0 to the verse count of every surah, from
# BaseActivity.VERSE_COUNTS, from which a verse-keyed database makes its rows after the hand-written ones.
set -euo pipefail
src=src/main/sql; out=src/main/assets/database; expected=18
command -v sqlite3 >/dev/null || { echo "databases.sh: sqlite3 not found (apt-get install sqlite3)" >&2; exit 1; }
[ -d "$src" ] || { echo "databases.sh: run from the repo root ($src missing)" >&2; exit 1; }
mkdir -p "$out"
counts=$(sed -n '/VERSE_COUNTS = {/,/};/p' src/main/java/com/dravelor/tq/activity/BaseActivity.java | tr -cs '0-9' ' ' |
  awk '{ for (s = 1; s <= NF; s++) printf "%s(%d, %d)", (s > 1 ? ", " : ""), s, $s }')
verse="CREATE TEMP VIEW verse AS WITH RECURSIVE c(number, verses) AS (VALUES $counts),
  n(v) AS (SELECT 0 UNION ALL SELECT v + 1 FROM n WHERE v < (SELECT max(verses) FROM c))
  SELECT number, v FROM c JOIN n ON v <= verses ORDER BY number, v;"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
built=0
for sql in "$src"/*.sql; do
  name=$(basename "$sql" .sql); db=$out/$name
  if [ ! -e "$db" ] || [ "$sql" -nt "$db" ]; then
    # Build in a scratch folder so a failed run leaves no half-written file (or journal) in the assets.
    { echo "$verse"; cat "$sql"; } | sqlite3 -bail "$tmp/$name"
    [ "$(sqlite3 "$tmp/$name" 'PRAGMA user_version;')" -le 1 ] || { echo "databases.sh: $name user_version > 1" >&2; exit 1; }
    mv -f "$tmp/$name" "$db"; built=$((built + 1))
  fi
done
# Anything in the folder without a matching .sql (hidden files included) would break the copy loop.
extra=0
for f in "$out"/* "$out"/.[!.]*; do
  [ -e "$f" ] || continue
  if [ ! -f "$src/$(basename "$f").sql" ]; then echo "databases.sh: unexpected file $f" >&2; extra=1; fi
done
count=$(find "$out" -mindepth 1 -maxdepth 1 | wc -l)
[ "$extra" -eq 0 ] && [ "$count" -eq "$expected" ] || { echo "databases.sh: $out holds $count entries, expected $expected" >&2; exit 1; }
echo "databases.sh: $built rebuilt, $count databases in $out"

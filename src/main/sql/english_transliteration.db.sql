-- Invented placeholder data for development and tests; not real scripture text.
-- Suras 2 and 114 start with a verseNumber 0 row (the opening line). Screens list a sura's rows in
-- verseNumber order and pair the quran, english and transliteration lists by index, and the
-- word-by-word labels read english row N for verse N, so these tables all carry it. Suras 1 and 9 have none.
BEGIN TRANSACTION;
CREATE TABLE transliteration (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, transliteration TEXT, PRIMARY KEY (suraNumber, verseNumber));
INSERT INTO transliteration VALUES (1, 1, 'Bidayatun bis-salami war-rahmah');
INSERT INTO transliteration VALUES (1, 2, 'Ash-shukru li-sahibin nur');
INSERT INTO transliteration VALUES (1, 3, 'Nurun yamla''ul qulub');
INSERT INTO transliteration VALUES (1, 4, 'Yawmus sabri qarib');
INSERT INTO transliteration VALUES (1, 5, 'Natlubul ''ilma wal-khayr');
INSERT INTO transliteration VALUES (1, 6, 'Namshi fi tariqin mustaqim');
INSERT INTO transliteration VALUES (1, 7, 'Tariqu ahlin nur');
INSERT INTO transliteration VALUES (2, 0, 'Iftitahun bir-rahmah');
INSERT INTO transliteration VALUES (2, 1, 'Hurufun fil-bidayah');
INSERT INTO transliteration VALUES (2, 2, 'Hadha kitabun nur');
INSERT INTO transliteration VALUES (2, 3, 'Qawmun yasbiruna layla');
INSERT INTO transliteration VALUES (2, 4, 'Yaqra''una wa-yata''allamuna da''ima');
INSERT INTO transliteration VALUES (2, 5, 'Lahum khayrun kathir');
INSERT INTO transliteration VALUES (114, 0, 'Iftitahun bis-salam');
INSERT INTO transliteration VALUES (114, 1, 'Qul natlubul aman');
INSERT INTO transliteration VALUES (114, 2, 'Min kulli khawf');
INSERT INTO transliteration VALUES (114, 3, 'Fil-layli wan-nahar');
INSERT INTO transliteration VALUES (114, 4, 'Nurun ba''daz zalam');
INSERT INTO transliteration VALUES (114, 5, 'Salamun fil-qulub');
INSERT INTO transliteration VALUES (114, 6, 'Baynan nasi jami''a');
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO transliteration SELECT number, v, 'Nassun tajribiyyun lil-ayah ' || number || ':' || v FROM verse
  WHERE (v > 0 OR number NOT IN (1, 9)) AND v > (SELECT ifnull(max(verseNumber), -1) FROM transliteration WHERE suraNumber = number);
COMMIT;

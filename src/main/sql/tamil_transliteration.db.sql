-- Invented placeholder data for development and tests; not real scripture text.
-- Suras 2 and 114 start with a verseNumber 0 row (the opening line). Screens list a sura's rows in
-- verseNumber order and pair the quran, english and transliteration lists by index, and the
-- word-by-word labels read english row N for verse N, so these tables all carry it. Suras 1 and 9 have none.
BEGIN TRANSACTION;
CREATE TABLE transliteration (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, transliteration TEXT, PRIMARY KEY (suraNumber, verseNumber));
INSERT INTO transliteration VALUES (1, 1, 'பிதாயதுன் பிஸ்ஸலாமி வர்ரஹ்மஹ்');
INSERT INTO transliteration VALUES (1, 2, 'அஷ்ஷுக்ரு லிஸாஹிபின் நூர்');
INSERT INTO transliteration VALUES (1, 3, 'நூருன் யம்லஉல் குலூப்');
INSERT INTO transliteration VALUES (1, 4, 'யவ்முஸ் ஸப்ரி கரீப்');
INSERT INTO transliteration VALUES (1, 5, 'நத்லுபுல் இல்ம வல்கைர்');
INSERT INTO transliteration VALUES (1, 6, 'நம்ஷீ ஃபீ தரீகின் முஸ்தகீம்');
INSERT INTO transliteration VALUES (1, 7, 'தரீகு அஹ்லின் நூர்');
INSERT INTO transliteration VALUES (2, 0, 'இஃப்திதாஹுன் பிர்ரஹ்மஹ்');
INSERT INTO transliteration VALUES (2, 1, 'ஹுரூஃபுன் ஃபில்பிதாயஹ்');
INSERT INTO transliteration VALUES (2, 2, 'ஹாதா கிதாபுன் நூர்');
INSERT INTO transliteration VALUES (2, 3, 'கவ்முன் யஸ்பிரூன லைலா');
INSERT INTO transliteration VALUES (2, 4, 'யக்ரஊன வயதஅல்லமூன தாஇமா');
INSERT INTO transliteration VALUES (2, 5, 'லஹும் கைருன் கதீர்');
INSERT INTO transliteration VALUES (114, 0, 'இஃப்திதாஹுன் பிஸ்ஸலாம்');
INSERT INTO transliteration VALUES (114, 1, 'குல் நத்லுபுல் அமான்');
INSERT INTO transliteration VALUES (114, 2, 'மின் குல்லி கவ்ஃப்');
INSERT INTO transliteration VALUES (114, 3, 'ஃபில்லைலி வந்நஹார்');
INSERT INTO transliteration VALUES (114, 4, 'நூருன் பஃதஸ் ழலாம்');
INSERT INTO transliteration VALUES (114, 5, 'ஸலாமுன் ஃபில்குலூப்');
INSERT INTO transliteration VALUES (114, 6, 'பைனந் நாஸி ஜமீஆ');
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO transliteration SELECT number, v, 'நஸ்ஸுன் தஜ்ரீபிய்யுன் லில்ஆயஹ் ' || number || ':' || v FROM verse
  WHERE (v > 0 OR number NOT IN (1, 9)) AND v > (SELECT ifnull(max(verseNumber), -1) FROM transliteration WHERE suraNumber = number);
COMMIT;

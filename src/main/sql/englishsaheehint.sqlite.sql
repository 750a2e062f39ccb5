-- Invented placeholder data for development and tests; not real scripture text.
-- Suras 2 and 114 start with a verseNumber 0 row (the opening line). Screens list a sura's rows in
-- verseNumber order and pair the quran, english and transliteration lists by index, and the
-- word-by-word labels read english row N for verse N, so these tables all carry it. Suras 1 and 9 have none.
BEGIN TRANSACTION;
CREATE TABLE english (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, translation TEXT, PRIMARY KEY (suraNumber, verseNumber));
INSERT INTO english VALUES (1, 1, 'A beginning with peace and mercy.');
INSERT INTO english VALUES (1, 2, 'Thanks belong to the giver of light.');
INSERT INTO english VALUES (1, 3, 'A light that fills the hearts.');
INSERT INTO english VALUES (1, 4, 'The day of patience is near.');
INSERT INTO english VALUES (1, 5, 'We seek knowledge and goodness.');
INSERT INTO english VALUES (1, 6, 'We walk on a straight road.');
INSERT INTO english VALUES (1, 7, 'The road of the people of light.');
INSERT INTO english VALUES (2, 0, 'An opening with mercy.');
INSERT INTO english VALUES (2, 1, 'Letters at the beginning.');
INSERT INTO english VALUES (2, 2, 'This is a book of light.');
INSERT INTO english VALUES (2, 3, 'A people who are patient at night.');
INSERT INTO english VALUES (2, 4, 'They read and learn always.');
INSERT INTO english VALUES (2, 5, 'For them is much good.');
INSERT INTO english VALUES (114, 0, 'An opening with peace.');
INSERT INTO english VALUES (114, 1, 'Say: we seek safety.');
INSERT INTO english VALUES (114, 2, 'From every fear.');
INSERT INTO english VALUES (114, 3, 'In the night and the day.');
INSERT INTO english VALUES (114, 4, 'Light after the darkness.');
INSERT INTO english VALUES (114, 5, 'Peace in the hearts.');
INSERT INTO english VALUES (114, 6, 'Among all the people.');
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO english SELECT number, v, 'Placeholder text of verse ' || number || ':' || v || '.' FROM verse
  WHERE (v > 0 OR number NOT IN (1, 9)) AND v > (SELECT ifnull(max(verseNumber), -1) FROM english WHERE suraNumber = number);
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- Suras 2 and 114 start with a verseNumber 0 row (the opening line). Screens list a sura's rows in
-- verseNumber order and pair the quran, english and transliteration lists by index, and the
-- word-by-word labels read english row N for verse N, so these tables all carry it. Suras 1 and 9 have none.
BEGIN TRANSACTION;
CREATE TABLE english (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, translation TEXT, PRIMARY KEY (suraNumber, verseNumber));
INSERT INTO english VALUES (1, 1, 'This is a beginning, with peace and with mercy.');
INSERT INTO english VALUES (1, 2, 'All thanks belong to the one who gives light.');
INSERT INTO english VALUES (1, 3, 'A light which fills the hearts (of people).');
INSERT INTO english VALUES (1, 4, 'The day of patience is (very) near.');
INSERT INTO english VALUES (1, 5, 'We seek (only) knowledge and goodness.');
INSERT INTO english VALUES (1, 6, 'We walk upon a road that is straight.');
INSERT INTO english VALUES (1, 7, 'The road of those people (who follow) the light.');
INSERT INTO english VALUES (2, 0, '(This is) an opening, with mercy.');
INSERT INTO english VALUES (2, 1, '(These are) letters at the beginning.');
INSERT INTO english VALUES (2, 2, 'This is the book of light.');
INSERT INTO english VALUES (2, 3, 'A people who remain patient during the night.');
INSERT INTO english VALUES (2, 4, 'They read and they learn at all times.');
INSERT INTO english VALUES (2, 5, 'For them there is much good.');
INSERT INTO english VALUES (114, 0, '(This is) an opening, with peace.');
INSERT INTO english VALUES (114, 1, 'Say: we are seeking safety.');
INSERT INTO english VALUES (114, 2, 'From each and every fear.');
INSERT INTO english VALUES (114, 3, 'During the night and during the day.');
INSERT INTO english VALUES (114, 4, 'Light comes after the darkness.');
INSERT INTO english VALUES (114, 5, 'Peace (is) within the hearts.');
INSERT INTO english VALUES (114, 6, 'Among the people, all of them.');
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO english SELECT number, v, '(This is) the placeholder text of verse ' || number || ':' || v || '.' FROM verse
  WHERE (v > 0 OR number NOT IN (1, 9)) AND v > (SELECT ifnull(max(verseNumber), -1) FROM english WHERE suraNumber = number);
COMMIT;

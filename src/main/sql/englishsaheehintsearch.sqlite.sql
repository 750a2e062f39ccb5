-- Invented placeholder data for development and tests; not real scripture text.
-- FTS4 table: values are stored as given, so sura and verse numbers are inserted as digit text
-- (the code compares suraNumber='2' and uses the column filter suraNumber:2). No verse 0 rows.
-- Shared words: light (5 rows), hearts (2 rows). Absent word: mountain.
BEGIN TRANSACTION;
CREATE VIRTUAL TABLE englishsearch USING fts4(suraNumber, verseNumber, translationText);
INSERT INTO englishsearch VALUES ('1', '1', 'A beginning with peace and mercy.');
INSERT INTO englishsearch VALUES ('1', '2', 'Thanks belong to the giver of light.');
INSERT INTO englishsearch VALUES ('1', '3', 'A light that fills the hearts.');
INSERT INTO englishsearch VALUES ('1', '4', 'The day of patience is near.');
INSERT INTO englishsearch VALUES ('1', '5', 'We seek knowledge and goodness.');
INSERT INTO englishsearch VALUES ('1', '6', 'We walk on a straight road.');
INSERT INTO englishsearch VALUES ('1', '7', 'The road of the people of light.');
INSERT INTO englishsearch VALUES ('2', '1', 'Letters at the beginning.');
INSERT INTO englishsearch VALUES ('2', '2', 'This is a book of light.');
INSERT INTO englishsearch VALUES ('2', '3', 'A people who are patient at night.');
INSERT INTO englishsearch VALUES ('2', '4', 'They read and learn always.');
INSERT INTO englishsearch VALUES ('2', '5', 'For them is much good.');
INSERT INTO englishsearch VALUES ('114', '1', 'Say: we seek safety.');
INSERT INTO englishsearch VALUES ('114', '2', 'From every fear.');
INSERT INTO englishsearch VALUES ('114', '3', 'In the night and the day.');
INSERT INTO englishsearch VALUES ('114', '4', 'Light after the darkness.');
INSERT INTO englishsearch VALUES ('114', '5', 'Peace in the hearts.');
INSERT INTO englishsearch VALUES ('114', '6', 'Among all the people.');
COMMIT;

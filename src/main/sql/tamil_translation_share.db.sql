-- Invented placeholder data for development and tests; not real scripture text.
-- No verse 0 rows. Verses 1:5 and 1:6 share one combined row (verseNumber 5, isCombinedTranslation 1,
-- commaSeparatedVerseNumber '5,6'); 1:6 has no row of its own.
BEGIN TRANSACTION;
CREATE TABLE translation (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, translationText TEXT, isCombinedTranslation INTEGER NOT NULL DEFAULT 0, commaSeparatedVerseNumber TEXT);
INSERT INTO translation VALUES (1, 1, 'அமைதியுடனும் கருணையுடனும் ஒரு தொடக்கம்.', 0, NULL);
INSERT INTO translation VALUES (1, 2, 'ஒளியை வழங்குபவருக்கே நன்றி.', 0, NULL);
INSERT INTO translation VALUES (1, 3, 'இதயங்களை நிரப்பும் ஒளி.', 0, NULL);
INSERT INTO translation VALUES (1, 4, 'பொறுமையின் நாள் அருகில் உள்ளது.', 0, NULL);
INSERT INTO translation VALUES (1, 5, 'நாங்கள் அறிவையும் நன்மையையும் தேடுகிறோம்; நேரான பாதையில் நடக்கிறோம்.', 1, '5,6');
INSERT INTO translation VALUES (1, 7, 'ஒளியின் மக்களின் பாதை.', 0, NULL);
INSERT INTO translation VALUES (2, 1, 'தொடக்கத்தில் எழுத்துக்கள்.', 0, NULL);
INSERT INTO translation VALUES (2, 2, 'இது ஒளியின் புத்தகம்.', 0, NULL);
INSERT INTO translation VALUES (2, 3, 'இரவில் பொறுமையாக இருக்கும் ஒரு சமூகம்.', 0, NULL);
INSERT INTO translation VALUES (2, 4, 'அவர்கள் எப்போதும் படித்துக் கற்கிறார்கள்.', 0, NULL);
INSERT INTO translation VALUES (2, 5, 'அவர்களுக்கு நிறைய நன்மை உண்டு.', 0, NULL);
INSERT INTO translation VALUES (114, 1, 'சொல்லுங்கள்: நாங்கள் பாதுகாப்பைத் தேடுகிறோம்.', 0, NULL);
INSERT INTO translation VALUES (114, 2, 'ஒவ்வொரு பயத்திலிருந்தும்.', 0, NULL);
INSERT INTO translation VALUES (114, 3, 'இரவிலும் பகலிலும்.', 0, NULL);
INSERT INTO translation VALUES (114, 4, 'இருளுக்குப் பின் ஒளி.', 0, NULL);
INSERT INTO translation VALUES (114, 5, 'இதயங்களில் அமைதி.', 0, NULL);
INSERT INTO translation VALUES (114, 6, 'எல்லா மக்களுக்கும் இடையில்.', 0, NULL);
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO translation SELECT number, v, 'இது ' || number || ':' || v || ' வசனத்தின் மாதிரி மொழிபெயர்ப்பு.', 0, NULL FROM verse
  WHERE v > (SELECT ifnull(max(verseNumber), 0) FROM translation WHERE suraNumber = number);
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- FTS4 table: values are stored as given, so sura and verse numbers are inserted as digit text
-- (the code compares suraNumber='2' and uses the column filter suraNumber:2). No verse 0 rows.
-- Shared word: ஒளி (prefix of ஒளியை/ஒளியின்) in 5 rows. Absent word: மலை.
BEGIN TRANSACTION;
CREATE VIRTUAL TABLE translation USING fts4(suraNumber, verseNumber, translationText);
INSERT INTO translation VALUES ('1', '1', 'அமைதியுடனும் கருணையுடனும் ஒரு தொடக்கம்.');
INSERT INTO translation VALUES ('1', '2', 'ஒளியை வழங்குபவருக்கே நன்றி.');
INSERT INTO translation VALUES ('1', '3', 'இதயங்களை நிரப்பும் ஒளி.');
INSERT INTO translation VALUES ('1', '4', 'பொறுமையின் நாள் அருகில் உள்ளது.');
INSERT INTO translation VALUES ('1', '5', 'நாங்கள் அறிவையும் நன்மையையும் தேடுகிறோம்.');
INSERT INTO translation VALUES ('1', '6', 'நாங்கள் நேரான பாதையில் நடக்கிறோம்.');
INSERT INTO translation VALUES ('1', '7', 'ஒளியின் மக்களின் பாதை.');
INSERT INTO translation VALUES ('2', '1', 'தொடக்கத்தில் எழுத்துக்கள்.');
INSERT INTO translation VALUES ('2', '2', 'இது ஒளியின் புத்தகம்.');
INSERT INTO translation VALUES ('2', '3', 'இரவில் பொறுமையாக இருக்கும் ஒரு சமூகம்.');
INSERT INTO translation VALUES ('2', '4', 'அவர்கள் எப்போதும் படித்துக் கற்கிறார்கள்.');
INSERT INTO translation VALUES ('2', '5', 'அவர்களுக்கு நிறைய நன்மை உண்டு.');
INSERT INTO translation VALUES ('114', '1', 'சொல்லுங்கள்: நாங்கள் பாதுகாப்பைத் தேடுகிறோம்.');
INSERT INTO translation VALUES ('114', '2', 'ஒவ்வொரு பயத்திலிருந்தும்.');
INSERT INTO translation VALUES ('114', '3', 'இரவிலும் பகலிலும்.');
INSERT INTO translation VALUES ('114', '4', 'இருளுக்குப் பின் ஒளி.');
INSERT INTO translation VALUES ('114', '5', 'இதயங்களில் அமைதி.');
INSERT INTO translation VALUES ('114', '6', 'எல்லா மக்களுக்கும் இடையில்.');
COMMIT;

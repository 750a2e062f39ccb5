-- Invented placeholder data for development and tests; not real scripture text.
-- The widget skips label 'q' and NULL labels; row 5 shows the filter.
BEGIN TRANSACTION;
CREATE TABLE dailyverse (id INTEGER PRIMARY KEY, title TEXT, verseText TEXT, referenceText TEXT, bookType TEXT, label TEXT);
INSERT INTO dailyverse VALUES (1, 'இன்றைய வசனம்', 'இதயங்களை நிரப்பும் ஒளி.', 'அல்குர்ஆன் 1:3', 'quran', 'v');
INSERT INTO dailyverse VALUES (2, 'இன்றைய வசனம்', 'இருளுக்குப் பின் ஒளி.', 'அல்குர்ஆன் 114:4', 'quran', 'v');
INSERT INTO dailyverse VALUES (3, 'இன்றைய ஹதீஸ்', 'புன்னகையும் ஒரு நன்மை என்பதற்கான மாதிரி வாசகம்.', 'மாதிரி ஹதீஸ் 1', 'hadeeth', 'h');
INSERT INTO dailyverse VALUES (4, 'இன்றைய ஹதீஸ்', 'அண்டை வீட்டாருக்கு உதவுவது பற்றிய மாதிரி வாசகம்.', 'மாதிரி ஹதீஸ் 2', 'hadeeth', 'h');
INSERT INTO dailyverse VALUES (5, 'வடிகட்டப்படும் வரி', 'இந்த வரி விட்ஜெட்டில் காட்டப்படாது.', 'மாதிரி', 'quran', 'q');
COMMIT;

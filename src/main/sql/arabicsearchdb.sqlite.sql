-- Invented placeholder data for development and tests; not real scripture text.
-- FTS4 table: values are stored as given, so sura and verse numbers are inserted as digit text
-- (the code compares suraNumber='2' and uses the column filter suraNumber:2). No verse 0 rows.
-- Shared words: النور (3 rows) and نور (2 rows). Absent word: جبل.
BEGIN TRANSACTION;
CREATE VIRTUAL TABLE quran USING fts4(suraNumber, verseNumber, quranText);
INSERT INTO quran VALUES ('1', '1', 'بداية بالسلام والرحمة');
INSERT INTO quran VALUES ('1', '2', 'الشكر لصاحب النور');
INSERT INTO quran VALUES ('1', '3', 'نور يملأ القلوب');
INSERT INTO quran VALUES ('1', '4', 'يوم الصبر قريب');
INSERT INTO quran VALUES ('1', '5', 'نطلب العلم والخير');
INSERT INTO quran VALUES ('1', '6', 'نمشي في طريق مستقيم');
INSERT INTO quran VALUES ('1', '7', 'طريق أهل النور');
INSERT INTO quran VALUES ('2', '1', 'حروف في البداية');
INSERT INTO quran VALUES ('2', '2', 'هذا كتاب النور');
INSERT INTO quran VALUES ('2', '3', 'قوم يصبرون ليلا');
INSERT INTO quran VALUES ('2', '4', 'يقرؤون ويتعلمون دائما');
INSERT INTO quran VALUES ('2', '5', 'لهم خير كثير');
INSERT INTO quran VALUES ('114', '1', 'قل نطلب الأمان');
INSERT INTO quran VALUES ('114', '2', 'من كل خوف');
INSERT INTO quran VALUES ('114', '3', 'في الليل والنهار');
INSERT INTO quran VALUES ('114', '4', 'نور بعد الظلام');
INSERT INTO quran VALUES ('114', '5', 'سلام في القلوب');
INSERT INTO quran VALUES ('114', '6', 'بين الناس جميعا');
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- Suras 2 and 114 start with a verseNumber 0 row (the opening line). Screens list a sura's rows in
-- verseNumber order and pair the quran, english and transliteration lists by index, and the
-- word-by-word labels read english row N for verse N, so these tables all carry it. Suras 1 and 9 have none.
BEGIN TRANSACTION;
CREATE TABLE quran (suraNumber INTEGER NOT NULL, verseNumber INTEGER NOT NULL, quranText TEXT, PRIMARY KEY (suraNumber, verseNumber));
INSERT INTO quran VALUES (1, 1, 'بداية بالسلام والرحمة');
INSERT INTO quran VALUES (1, 2, 'الشكر لصاحب النور');
INSERT INTO quran VALUES (1, 3, 'نور يملأ القلوب');
INSERT INTO quran VALUES (1, 4, 'يوم الصبر قريب');
INSERT INTO quran VALUES (1, 5, 'نطلب العلم والخير');
INSERT INTO quran VALUES (1, 6, 'نمشي في طريق مستقيم');
INSERT INTO quran VALUES (1, 7, 'طريق أهل النور');
INSERT INTO quran VALUES (2, 0, 'افتتاح بالرحمة');
INSERT INTO quran VALUES (2, 1, 'حروف في البداية');
INSERT INTO quran VALUES (2, 2, 'هذا كتاب النور');
INSERT INTO quran VALUES (2, 3, 'قوم يصبرون ليلا');
INSERT INTO quran VALUES (2, 4, 'يقرؤون ويتعلمون دائما');
INSERT INTO quran VALUES (2, 5, 'لهم خير كثير');
INSERT INTO quran VALUES (114, 0, 'افتتاح بالسلام');
INSERT INTO quran VALUES (114, 1, 'قل نطلب الأمان');
INSERT INTO quran VALUES (114, 2, 'من كل خوف');
INSERT INTO quran VALUES (114, 3, 'في الليل والنهار');
INSERT INTO quran VALUES (114, 4, 'نور بعد الظلام');
INSERT INTO quran VALUES (114, 5, 'سلام في القلوب');
INSERT INTO quran VALUES (114, 6, 'بين الناس جميعا');
-- Made-up rows for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO quran SELECT number, v, 'نص تجريبي للآية ' || number || ':' || v FROM verse
  WHERE (v > 0 OR number NOT IN (1, 9)) AND v > (SELECT ifnull(max(verseNumber), -1) FROM quran WHERE suraNumber = number);
COMMIT;

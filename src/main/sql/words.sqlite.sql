-- Invented placeholder data for development and tests; not real scripture text.
-- Three words per verse plus one 'end' marker row per verse (the query skips 'end' and 'rub-el-hizb').
BEGIN TRANSACTION;
CREATE TABLE words (id INTEGER PRIMARY KEY, sura INTEGER NOT NULL, ayah INTEGER NOT NULL, word_position INTEGER NOT NULL, word_type TEXT NOT NULL, text_madani TEXT, translation TEXT, transliteration TEXT, tamil_translation TEXT);
INSERT INTO words VALUES (1, 1, 1, 1, 'word', 'بداية', 'a beginning', 'bidayatun', 'ஒரு தொடக்கம்');
INSERT INTO words VALUES (2, 1, 1, 2, 'word', 'بالسلام', 'with peace', 'bis-salami', 'அமைதியுடன்');
INSERT INTO words VALUES (3, 1, 1, 3, 'word', 'والرحمة', 'and mercy', 'war-rahmati', 'கருணையுடன்');
INSERT INTO words VALUES (4, 1, 1, 4, 'end', '(1)', '(1)', NULL, NULL);
INSERT INTO words VALUES (5, 1, 2, 1, 'word', 'الشكر', 'thanks', 'ash-shukru', 'நன்றி');
INSERT INTO words VALUES (6, 1, 2, 2, 'word', 'لصاحب', 'to the giver', 'li-sahibi', 'வழங்குபவருக்கு');
INSERT INTO words VALUES (7, 1, 2, 3, 'word', 'النور', 'of light', 'an-nur', 'ஒளி');
INSERT INTO words VALUES (8, 1, 2, 4, 'end', '(2)', '(2)', NULL, NULL);
INSERT INTO words VALUES (9, 1, 3, 1, 'word', 'نور', 'a light', 'nurun', 'ஒளி');
INSERT INTO words VALUES (10, 1, 3, 2, 'word', 'يملأ', 'fills', 'yamla''u', 'நிரப்பும்');
INSERT INTO words VALUES (11, 1, 3, 3, 'word', 'القلوب', 'the hearts', 'al-qulub', 'இதயங்கள்');
INSERT INTO words VALUES (12, 1, 3, 4, 'end', '(3)', '(3)', NULL, NULL);
INSERT INTO words VALUES (13, 1, 4, 1, 'word', 'يوم', 'day', 'yawmu', 'நாள்');
INSERT INTO words VALUES (14, 1, 4, 2, 'word', 'الصبر', 'of patience', 'as-sabri', 'பொறுமை');
INSERT INTO words VALUES (15, 1, 4, 3, 'word', 'قريب', 'near', 'qaribun', 'அருகில்');
INSERT INTO words VALUES (16, 1, 4, 4, 'end', '(4)', '(4)', NULL, NULL);
INSERT INTO words VALUES (17, 1, 5, 1, 'word', 'نطلب', 'we seek', 'natlubu', 'தேடுகிறோம்');
INSERT INTO words VALUES (18, 1, 5, 2, 'word', 'العلم', 'knowledge', 'al-''ilma', 'அறிவு');
INSERT INTO words VALUES (19, 1, 5, 3, 'word', 'والخير', 'and goodness', 'wal-khayra', 'நன்மை');
INSERT INTO words VALUES (20, 1, 5, 4, 'end', '(5)', '(5)', NULL, NULL);
INSERT INTO words VALUES (21, 1, 6, 1, 'word', 'نمشي', 'we walk', 'namshi', 'நடக்கிறோம்');
INSERT INTO words VALUES (22, 1, 6, 2, 'word', 'في طريق', 'on a road', 'fi tariqin', 'ஒரு பாதையில்');
INSERT INTO words VALUES (23, 1, 6, 3, 'word', 'مستقيم', 'straight', 'mustaqimin', 'நேரான');
INSERT INTO words VALUES (24, 1, 6, 4, 'end', '(6)', '(6)', NULL, NULL);
INSERT INTO words VALUES (25, 1, 7, 1, 'word', 'طريق', 'road', 'tariqu', 'பாதை');
INSERT INTO words VALUES (26, 1, 7, 2, 'word', 'أهل', 'people', 'ahli', 'மக்கள்');
INSERT INTO words VALUES (27, 1, 7, 3, 'word', 'النور', 'of light', 'an-nur', 'ஒளி');
INSERT INTO words VALUES (28, 1, 7, 4, 'end', '(7)', '(7)', NULL, NULL);
INSERT INTO words VALUES (29, 2, 1, 1, 'word', 'حروف', 'letters', 'hurufun', 'எழுத்துக்கள்');
INSERT INTO words VALUES (30, 2, 1, 2, 'word', 'في', 'at', 'fi', 'இல்');
INSERT INTO words VALUES (31, 2, 1, 3, 'word', 'البداية', 'the beginning', 'al-bidayah', 'தொடக்கம்');
INSERT INTO words VALUES (32, 2, 1, 4, 'end', '(1)', '(1)', NULL, NULL);
INSERT INTO words VALUES (33, 2, 2, 1, 'word', 'هذا', 'this', 'hadha', 'இது');
INSERT INTO words VALUES (34, 2, 2, 2, 'word', 'كتاب', 'book', 'kitabu', 'புத்தகம்');
INSERT INTO words VALUES (35, 2, 2, 3, 'word', 'النور', 'of light', 'an-nur', 'ஒளி');
INSERT INTO words VALUES (36, 2, 2, 4, 'end', '(2)', '(2)', NULL, NULL);
INSERT INTO words VALUES (37, 2, 3, 1, 'word', 'قوم', 'a people', 'qawmun', 'ஒரு சமூகம்');
INSERT INTO words VALUES (38, 2, 3, 2, 'word', 'يصبرون', 'are patient', 'yasbiruna', 'பொறுமையாக உள்ளனர்');
INSERT INTO words VALUES (39, 2, 3, 3, 'word', 'ليلا', 'at night', 'laylan', 'இரவில்');
INSERT INTO words VALUES (40, 2, 3, 4, 'end', '(3)', '(3)', NULL, NULL);
INSERT INTO words VALUES (41, 2, 4, 1, 'word', 'يقرؤون', 'they read', 'yaqra''una', 'படிக்கிறார்கள்');
INSERT INTO words VALUES (42, 2, 4, 2, 'word', 'ويتعلمون', 'and learn', 'wa-yata''allamuna', 'கற்கிறார்கள்');
INSERT INTO words VALUES (43, 2, 4, 3, 'word', 'دائما', 'always', 'da''iman', 'எப்போதும்');
INSERT INTO words VALUES (44, 2, 4, 4, 'end', '(4)', '(4)', NULL, NULL);
INSERT INTO words VALUES (45, 2, 5, 1, 'word', 'لهم', 'for them', 'lahum', 'அவர்களுக்கு');
INSERT INTO words VALUES (46, 2, 5, 2, 'word', 'خير', 'good', 'khayrun', 'நன்மை');
INSERT INTO words VALUES (47, 2, 5, 3, 'word', 'كثير', 'much', 'kathirun', 'நிறைய');
INSERT INTO words VALUES (48, 2, 5, 4, 'end', '(5)', '(5)', NULL, NULL);
INSERT INTO words VALUES (49, 114, 1, 1, 'word', 'قل', 'say', 'qul', 'சொல்லுங்கள்');
INSERT INTO words VALUES (50, 114, 1, 2, 'word', 'نطلب', 'we seek', 'natlubu', 'தேடுகிறோம்');
INSERT INTO words VALUES (51, 114, 1, 3, 'word', 'الأمان', 'safety', 'al-amana', 'பாதுகாப்பு');
INSERT INTO words VALUES (52, 114, 1, 4, 'end', '(1)', '(1)', NULL, NULL);
INSERT INTO words VALUES (53, 114, 2, 1, 'word', 'من', 'from', 'min', 'இருந்து');
INSERT INTO words VALUES (54, 114, 2, 2, 'word', 'كل', 'every', 'kulli', 'ஒவ்வொரு');
INSERT INTO words VALUES (55, 114, 2, 3, 'word', 'خوف', 'fear', 'khawfin', 'பயம்');
INSERT INTO words VALUES (56, 114, 2, 4, 'end', '(2)', '(2)', NULL, NULL);
INSERT INTO words VALUES (57, 114, 3, 1, 'word', 'في', 'in', 'fi', 'இல்');
INSERT INTO words VALUES (58, 114, 3, 2, 'word', 'الليل', 'the night', 'al-layli', 'இரவு');
INSERT INTO words VALUES (59, 114, 3, 3, 'word', 'والنهار', 'and the day', 'wan-nahari', 'பகல்');
INSERT INTO words VALUES (60, 114, 3, 4, 'end', '(3)', '(3)', NULL, NULL);
INSERT INTO words VALUES (61, 114, 4, 1, 'word', 'نور', 'light', 'nurun', 'ஒளி');
INSERT INTO words VALUES (62, 114, 4, 2, 'word', 'بعد', 'after', 'ba''da', 'பின்');
INSERT INTO words VALUES (63, 114, 4, 3, 'word', 'الظلام', 'the darkness', 'az-zalami', 'இருள்');
INSERT INTO words VALUES (64, 114, 4, 4, 'end', '(4)', '(4)', NULL, NULL);
INSERT INTO words VALUES (65, 114, 5, 1, 'word', 'سلام', 'peace', 'salamun', 'அமைதி');
INSERT INTO words VALUES (66, 114, 5, 2, 'word', 'في', 'in', 'fi', 'இல்');
INSERT INTO words VALUES (67, 114, 5, 3, 'word', 'القلوب', 'the hearts', 'al-qulubi', 'இதயங்கள்');
INSERT INTO words VALUES (68, 114, 5, 4, 'end', '(5)', '(5)', NULL, NULL);
INSERT INTO words VALUES (69, 114, 6, 1, 'word', 'بين', 'among', 'bayna', 'இடையில்');
INSERT INTO words VALUES (70, 114, 6, 2, 'word', 'الناس', 'the people', 'an-nasi', 'மக்கள்');
INSERT INTO words VALUES (71, 114, 6, 3, 'word', 'جميعا', 'all', 'jami''an', 'எல்லா');
INSERT INTO words VALUES (72, 114, 6, 4, 'end', '(6)', '(6)', NULL, NULL);
-- Made-up rows, three words and the end marker a verse, for every other verse of every surah, after the hand-written ones (verse: build/databases.sh).
INSERT INTO words (sura, ayah, word_position, word_type, text_madani, translation, transliteration, tamil_translation)
  SELECT number, v, w, 'word', 'كلمة ' || w, 'word ' || w || ' of ' || number || ':' || v, 'kalimah ' || w, 'சொல் ' || w
  FROM verse JOIN (SELECT 1 AS w UNION ALL SELECT 2 UNION ALL SELECT 3)
  WHERE v > (SELECT ifnull(max(ayah), 0) FROM words WHERE sura = number)
  UNION ALL SELECT number, v, 4, 'end', '(' || v || ')', '(' || v || ')', NULL, NULL FROM verse
  WHERE v > (SELECT ifnull(max(ayah), 0) FROM words WHERE sura = number) ORDER BY 1, 2, 3;
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- relatedVerses = 's:v;s:v', all present in quranrecite, englishsaheehint and tamil_translation_share (1:6 avoided).
BEGIN TRANSACTION;
CREATE TABLE allah_name (id INTEGER PRIMARY KEY, arabic TEXT, tamilName TEXT, tamilMeaning TEXT, relatedVerses TEXT, pendingSplit TEXT);
INSERT INTO allah_name VALUES (1, 'الرحمن', 'அர்ரஹ்மான்', 'அளவற்ற அருளாளன்', '1:1;1:3', 'அல்குர்ஆன் 1:1');
INSERT INTO allah_name VALUES (2, 'الرحيم', 'அர்ரஹீம்', 'நிகரற்ற அன்புடையோன்', '1:1;2:5', 'அல்குர்ஆன் 1:1');
INSERT INTO allah_name VALUES (3, 'السلام', 'அஸ்ஸலாம்', 'அமைதி அளிப்பவன்', '114:5;1:1', 'அல்குர்ஆன் 114:5');
INSERT INTO allah_name VALUES (4, 'النور', 'அந்நூர்', 'ஒளியானவன்', '1:2;2:2;114:4', 'அல்குர்ஆன் 1:2');
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- type: 1, 2, 3 = the three R.array.babyNamearray sections (BabyNamesActivity asks getBabyNamesByType(1..3)).
BEGIN TRANSACTION;
CREATE TABLE name (id INTEGER PRIMARY KEY, arabic TEXT, tamil TEXT, translation TEXT, type INTEGER NOT NULL);
INSERT INTO name VALUES (1, 'آدم', 'ஆதம்', 'முதல் மனிதர்', 1);
INSERT INTO name VALUES (2, 'نوح', 'நூஹ்', 'ஆறுதல் தருபவர்', 1);
INSERT INTO name VALUES (3, 'يونس', 'யூனுஸ்', 'புறா', 1);
INSERT INTO name VALUES (4, 'أمينة', 'அமீனா', 'நம்பிக்கையானவள்', 2);
INSERT INTO name VALUES (5, 'سلمى', 'ஸல்மா', 'அமைதியானவள்', 2);
INSERT INTO name VALUES (6, 'نور', 'நூர்', 'ஒளி', 2);
INSERT INTO name VALUES (7, 'أمير', 'அமீர்', 'தலைவர்', 3);
INSERT INTO name VALUES (8, 'سالم', 'ஸாலிம்', 'பாதுகாப்பானவர்', 3);
INSERT INTO name VALUES (9, 'أنس', 'அனஸ்', 'நட்பு', 3);
COMMIT;

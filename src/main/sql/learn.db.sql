-- Invented placeholder data for development and tests; not real scripture text.
-- label = LearningViewActivity.fileKeys (sunnath, jumma, sunnahfast, eidprayer); content is an HTML fragment.
BEGIN TRANSACTION;
CREATE TABLE learn (id INTEGER PRIMARY KEY, title TEXT, content TEXT, type TEXT, label TEXT NOT NULL);
CREATE TABLE test (id INTEGER PRIMARY KEY, link TEXT, label TEXT NOT NULL);
INSERT INTO learn VALUES (1, 'சுன்னத் தொழுகை - அறிமுகம்', '<h3>அறிமுகம்</h3><p>சுன்னத் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 1.</p>', 'text', 'sunnath');
INSERT INTO learn VALUES (2, 'சுன்னத் தொழுகை - நேரங்கள்', '<h3>நேரங்கள்</h3><p>சுன்னத் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 2.</p>', 'text', 'sunnath');
INSERT INTO learn VALUES (3, 'சுன்னத் தொழுகை - சுருக்கம்', '<h3>சுருக்கம்</h3><p>சுன்னத் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 3.</p>', 'text', 'sunnath');
INSERT INTO learn VALUES (4, 'ஜும்ஆ - அறிமுகம்', '<h3>அறிமுகம்</h3><p>ஜும்ஆ பற்றிய மாதிரிப் பாடம், பகுதி 1.</p>', 'text', 'jumma');
INSERT INTO learn VALUES (5, 'ஜும்ஆ - தயாரிப்பு', '<h3>தயாரிப்பு</h3><p>ஜும்ஆ பற்றிய மாதிரிப் பாடம், பகுதி 2.</p>', 'text', 'jumma');
INSERT INTO learn VALUES (6, 'ஜும்ஆ - சுருக்கம்', '<h3>சுருக்கம்</h3><p>ஜும்ஆ பற்றிய மாதிரிப் பாடம், பகுதி 3.</p>', 'text', 'jumma');
INSERT INTO learn VALUES (7, 'சுன்னத் நோன்பு - அறிமுகம்', '<h3>அறிமுகம்</h3><p>சுன்னத் நோன்பு பற்றிய மாதிரிப் பாடம், பகுதி 1.</p>', 'text', 'sunnahfast');
INSERT INTO learn VALUES (8, 'சுன்னத் நோன்பு - நாட்கள்', '<h3>நாட்கள்</h3><p>சுன்னத் நோன்பு பற்றிய மாதிரிப் பாடம், பகுதி 2.</p>', 'text', 'sunnahfast');
INSERT INTO learn VALUES (9, 'சுன்னத் நோன்பு - சுருக்கம்', '<h3>சுருக்கம்</h3><p>சுன்னத் நோன்பு பற்றிய மாதிரிப் பாடம், பகுதி 3.</p>', 'text', 'sunnahfast');
INSERT INTO learn VALUES (10, 'பெருநாள் தொழுகை - அறிமுகம்', '<h3>அறிமுகம்</h3><p>பெருநாள் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 1.</p>', 'text', 'eidprayer');
INSERT INTO learn VALUES (11, 'பெருநாள் தொழுகை - முறை', '<h3>முறை</h3><p>பெருநாள் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 2.</p>', 'text', 'eidprayer');
INSERT INTO learn VALUES (12, 'பெருநாள் தொழுகை - சுருக்கம்', '<h3>சுருக்கம்</h3><p>பெருநாள் தொழுகை பற்றிய மாதிரிப் பாடம், பகுதி 3.</p>', 'text', 'eidprayer');
INSERT INTO test VALUES (1, 'https://example.org/learn-test/sunnath', 'sunnath');
INSERT INTO test VALUES (2, 'https://example.org/learn-test/jumma', 'jumma');
INSERT INTO test VALUES (3, 'https://example.org/learn-test/sunnahfast', 'sunnahfast');
INSERT INTO test VALUES (4, 'https://example.org/learn-test/eidprayer', 'eidprayer');
COMMIT;

-- Invented placeholder data for development and tests; not real scripture text.
-- label = subh, luhar, asr, magrib, isha (PrayerTodayFragment.openPrayerDetail -> HowToPrayActivity).
BEGIN TRANSACTION;
CREATE TABLE prayers_fardh (id INTEGER PRIMARY KEY, title TEXT, description TEXT, preSunnah TEXT, fardh TEXT, postSunnah TEXT, preSunnahDesc TEXT, postSunnahDesc TEXT, label TEXT NOT NULL);
INSERT INTO prayers_fardh VALUES (1, 'சுபஹ்', 'அதிகாலைத் தொழுகை பற்றிய மாதிரி விளக்கம்.', '2', '2', '0', 'முன் சுன்னத் பற்றிய மாதிரிக் குறிப்பு.', 'பின் சுன்னத் இல்லை.', 'subh');
INSERT INTO prayers_fardh VALUES (2, 'லுஹர்', 'மதியத் தொழுகை பற்றிய மாதிரி விளக்கம்.', '4', '4', '2', 'முன் சுன்னத் பற்றிய மாதிரிக் குறிப்பு.', 'பின் சுன்னத் பற்றிய மாதிரிக் குறிப்பு.', 'luhar');
INSERT INTO prayers_fardh VALUES (3, 'அஸர்', 'மாலைத் தொழுகை பற்றிய மாதிரி விளக்கம்.', '0', '4', '0', 'முன் சுன்னத் இல்லை.', 'பின் சுன்னத் இல்லை.', 'asr');
INSERT INTO prayers_fardh VALUES (4, 'மஃரிப்', 'சூரியன் மறைந்த பின் தொழுகை பற்றிய மாதிரி விளக்கம்.', '0', '3', '2', 'முன் சுன்னத் இல்லை.', 'பின் சுன்னத் பற்றிய மாதிரிக் குறிப்பு.', 'magrib');
INSERT INTO prayers_fardh VALUES (5, 'இஷா', 'இரவுத் தொழுகை பற்றிய மாதிரி விளக்கம்.', '0', '4', '2', 'முன் சுன்னத் இல்லை.', 'பின் சுன்னத் பற்றிய மாதிரிக் குறிப்பு.', 'isha');
COMMIT;

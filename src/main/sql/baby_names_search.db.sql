-- Invented placeholder data for development and tests; not real scripture text.
-- FTS4. nameType is '1'..'3' text (BabyNamesActivity compares getFourth() with String.valueOf(index)).
-- There is no babyName column: FTS gives every table a hidden column named after the table, so the
-- code's 'babyName MATCH ?' searches all columns (a real babyName column cannot be created).
-- latinName adds Latin spellings: prefix 'Am' or 'அ' finds several rows; 'Zz' finds none.
BEGIN TRANSACTION;
CREATE VIRTUAL TABLE babyname USING fts4(arabicName, tamilName, tamilMeaning, nameType, latinName);
INSERT INTO babyname VALUES ('آدم', 'ஆதம்', 'முதல் மனிதர்', '1', 'Adam');
INSERT INTO babyname VALUES ('نوح', 'நூஹ்', 'ஆறுதல் தருபவர்', '1', 'Nuh');
INSERT INTO babyname VALUES ('يونس', 'யூனுஸ்', 'புறா', '1', 'Yunus');
INSERT INTO babyname VALUES ('أمينة', 'அமீனா', 'நம்பிக்கையானவள்', '2', 'Amina');
INSERT INTO babyname VALUES ('سلمى', 'ஸல்மா', 'அமைதியானவள்', '2', 'Salma');
INSERT INTO babyname VALUES ('نور', 'நூர்', 'ஒளி', '2', 'Noor');
INSERT INTO babyname VALUES ('أمير', 'அமீர்', 'தலைவர்', '3', 'Amir');
INSERT INTO babyname VALUES ('سالم', 'ஸாலிம்', 'பாதுகாப்பானவர்', '3', 'Salim');
INSERT INTO babyname VALUES ('أنس', 'அனஸ்', 'நட்பு', '3', 'Anas');
COMMIT;

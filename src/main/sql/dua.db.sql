-- Invented placeholder data for development and tests; not real scripture text.
-- duaGroup = 0-based index into R.array.dua_array (DuaActivity.getDuas(i)); rows ordered by duaSubGroup.
BEGIN TRANSACTION;
CREATE TABLE dua (id INTEGER PRIMARY KEY, title TEXT, arabic TEXT, transliteration TEXT, translation TEXT, reference TEXT, duaGroup INTEGER NOT NULL, duaSubGroup INTEGER, relatedHadeeth TEXT);
INSERT INTO dua VALUES (1, 'காலை துஆ 1', 'نسأل الخير في هذا الصباح', 'Nas''alul khayra fi hadhas sabah', 'இந்தக் காலையில் நன்மையை வேண்டுகிறோம்.', 'மாதிரி ஆதாரம் 0-1', 0, 1, 'மாதிரி ஹதீஸ் குறிப்பு: காலை நேர துஆ பற்றிய சிறு விளக்கம்.');
INSERT INTO dua VALUES (2, 'காலை துஆ 2', 'اجعل يومنا نورا', 'Ij''al yawmana nura', 'எங்கள் நாளை ஒளிமயமாக்குவாயாக.', 'மாதிரி ஆதாரம் 0-2', 0, 2, 'மாதிரி ஹதீஸ் குறிப்பு: நாளின் தொடக்கம்.');
INSERT INTO dua VALUES (3, 'காலை துஆ 3', 'سلام على قلوبنا', 'Salamun ''ala qulubina', 'எங்கள் இதயங்களில் அமைதி நிலவட்டும்.', 'மாதிரி ஆதாரம் 0-3', 0, 3, '');
INSERT INTO dua VALUES (4, 'பயண துஆ 1', 'يسر لنا الطريق', 'Yassir lanat tariq', 'எங்களுக்குப் பாதையை எளிதாக்குவாயாக.', 'மாதிரி ஆதாரம் 1-1', 1, 1, 'மாதிரி ஹதீஸ் குறிப்பு: பயணம் தொடங்கும் போது.');
INSERT INTO dua VALUES (5, 'பயண துஆ 2', 'احفظنا في السفر', 'Ihfazna fis safar', 'பயணத்தில் எங்களைப் பாதுகாப்பாயாக.', 'மாதிரி ஆதாரம் 1-2', 1, 2, 'மாதிரி ஹதீஸ் குறிப்பு: வழியில்.');
INSERT INTO dua VALUES (6, 'பயண துஆ 3', 'ردنا إلى أهلنا سالمين', 'Ruddana ila ahlina salimin', 'எங்களை எங்கள் குடும்பத்தாரிடம் நலமுடன் திருப்புவாயாக.', 'மாதிரி ஆதாரம் 1-3', 1, 3, '');
INSERT INTO dua VALUES (7, 'உணவு துஆ 1', 'بارك في طعامنا', 'Barik fi ta''amina', 'எங்கள் உணவில் அருள் புரிவாயாக.', 'மாதிரி ஆதாரம் 2-1', 2, 1, 'மாதிரி ஹதீஸ் குறிப்பு: உணவுக்கு முன்.');
INSERT INTO dua VALUES (8, 'உணவு துஆ 2', 'الشكر على الطعام', 'Ash-shukru ''alat ta''am', 'உணவுக்காக நன்றி.', 'மாதிரி ஆதாரம் 2-2', 2, 2, 'மாதிரி ஹதீஸ் குறிப்பு: உணவுக்குப் பின்.');
INSERT INTO dua VALUES (9, 'குர்ஆன் துஆ 1', 'ربنا آتنا في الدنيا حسنة', 'Rabbana atina fid dunya hasanah', 'இறைவா! இம்மையிலும் நன்மை தருவாயாக.', 'மாதிரி குர்ஆன் 3-1', 3, 1, 'மாதிரி ஹதீஸ் குறிப்பு: குர்ஆன் துஆ.');
INSERT INTO dua VALUES (10, 'குர்ஆன் துஆ 2', 'ربنا تقبل منا', 'Rabbana taqabbal minna', 'இறைவா! எங்களிடமிருந்து ஏற்றுக்கொள்வாயாக.', 'மாதிரி குர்ஆன் 3-2', 3, 2, '');
COMMIT;

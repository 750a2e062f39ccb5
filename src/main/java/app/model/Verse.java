/*
 * A mutable verse record with surah, ayah and page numbers, and arabic, translation,
 * transliteration and audio strings. Transliteration is the only field without a setter, so a
 * Verse built through setters returns null from getTransliteration. ItemSection collects these
 * objects into labelled groups.
 */
package app.model;

public class Verse {
	
	private int surah,ayah,page;
	private String arabic,translation,transliteration,audio;
	
	public int getAyah() {
		return ayah;
	}
	
	public String getAudio() {
		return audio;
	}

	public int getSurah() {
		return surah;
	}

	public String getTransliteration() {
		return transliteration;
	}

	public String getArabic() {
		return arabic;
	}
	
	public String getTranslation() {
		return translation;
	}

	public int getPage() {
		return page;
	}

	public void setAyah(int ayah) {
		this.ayah = ayah;
	}


	public void setAudio(String audio) {
		this.audio = audio;
	}
	
	
	public void setSurah(int surah) {
		this.surah = surah;
	}

	public void setArabic(String arabic) {
		this.arabic = arabic;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public void setPage(int page) {
		this.page = page;
	}
}

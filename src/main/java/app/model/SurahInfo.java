/*
 * A mutable bean of numeric facts about one surah plus its title, filled field by field through
 * setters. Every int starts at 0 and title at null until set.
 */
package app.model;

public class SurahInfo {

	/**
	 * No setter checks ranges or ordering, so startPage ≤ endPage and startVerse ≤ endVerse hold
	 * only if callers keep them.
	 */
	private int index,ayahCount,startPage,endPage,rukuCount,lineCount;
	private int wordCount,startVerse,endVerse,firstJuz,hizb,rank;
	private String title;

	public int getEndVerse() {
		return endVerse;
	}

	public int getStartPage() {
		return startPage;
	}

	public int getRank() {
		return rank;
	}

	public int getAyahCount() {
		return ayahCount;
	}

	/**
	 * Reads firstJuz; setJuz writes the same field, since no field named juz exists.
	 */
	public int getJuz() {
		return firstJuz;
	}

	public int getStartVerse() {
		return startVerse;
	}

	public int getEndPage() {
		return endPage;
	}

	public int getWordCount() {
		return wordCount;
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public int getRukuCount() {
		return rukuCount;
	}

	public int getHizb() {
		return hizb;
	}


	public void setEndVerse(int endVerse) {
		this.endVerse = endVerse;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setAyahCount(int ayahCount) {
		this.ayahCount = ayahCount;
	}

	/**
	 * Stores into firstJuz, the field getJuz returns.
	 */
	public void setJuz(int juz) {
		this.firstJuz = juz;
	}

	public void setStartVerse(int startVerse) {
		this.startVerse = startVerse;
	}

	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRukuCount(int rukuCount) {
		this.rukuCount = rukuCount;
	}

	public void setHizb(int hizb) {
		this.hizb = hizb;
	}
}

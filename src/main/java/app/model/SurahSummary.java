/*
 * Has the same fields and accessors as SurahInfo except rukuCount. It is filled through setters,
 * with every int at 0 and title at null until set.
 */
package app.model;

public class SurahSummary {
    /**
     * No setter validates ranges, so page and verse bounds stay consistent only when callers set
     * them consistently.
     */
    private int index,ayahCount,startPage,endPage;;
    private int wordCount,startVerse,endVerse,firstJuz,hizb,rank,lineCount;
    private String title;


    public int getStartVerse() {
        return startVerse;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getRank() {
        return rank;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getHizb() {
        return hizb;
    }


    public int getAyahCount() {
        return ayahCount;
    }

    /**
     * Returns firstJuz; there is no separate juz field.
     */
    public int getJuz() {
        return firstJuz;
    }


    public int getEndPage() {
        return endPage;
    }


    public int getEndVerse() {
        return endVerse;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }


    public void setStartVerse(int startVerse) {
        this.startVerse = startVerse;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setHizb(int hizb) {
        this.hizb = hizb;
    }

    public void setAyahCount(int ayahCount) {
        this.ayahCount = ayahCount;
    }

    /**
     * Writes firstJuz, the field that getJuz reads back.
     */
    public void setJuz(int juz) {
        this.firstJuz = juz;
    }


    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }



    public void setEndVerse(int endVerse) {
        this.endVerse = endVerse;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

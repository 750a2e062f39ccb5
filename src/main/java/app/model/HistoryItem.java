package app.model;

/**
 * A saved hadith: its content, the surah (book and number) text and the date it was saved. FavoritesPrefs stores
 * lists of these as Gson JSON and skips one whose content is already in the list.
 */
public class HistoryItem {

	private String content,surah,date;

	public HistoryItem(String content,String surah,String date) {
		this.content = content;
		this.surah = surah;
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public String getSurah() {
		return surah;
	}

	public String getDate() {
		return date;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HistoryItem && content != null && content.equals(((HistoryItem) o).content);
	}

	@Override
	public int hashCode() {
		return content == null ? 0 : content.hashCode();
	}
}

package app.model;

/**
 * A saved hadith of the second collection: the same content, surah and date as Hadeeth, stored under its own list.
 */
public class HistoryItem extends Hadeeth {

	public HistoryItem(String content,String surah,String date) {
		super(content, surah, date);
	}
}

package app.model;

/**
 * One dailyverse row of the widget database: a title, the verse text (the body) and its reference.
 */
public class DailyVerse {

	private String title,body,reference;

	public DailyVerse(String id,String title,String verseText,String reference,String bookType,String label) {
		this.title = title;
		this.body = verseText;
		this.reference = reference;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getReference() {
		return reference;
	}
}

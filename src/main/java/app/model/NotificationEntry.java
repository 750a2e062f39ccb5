/*
 * Immutable title and body of one notification, serialized to JSON by NotificationPrefs.
 */
package app.model;

public class NotificationEntry {
	
	private String title,body;

	public NotificationEntry(String title, String body) {
		this.title = title;
		this.body = body;
	}
	
	public String getBody() {
		return body;
	}
	
	public String getTitle() {
		return title;
	}

}

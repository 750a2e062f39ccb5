/*
 * Keeps only the message argument as text; topic and filename are dropped.
 */
package app.model;

public class TextHolder {

	private String text;

	public TextHolder(String topic,String message,String filename) {
		this.text = message;
	}
	
	public String getText() {
		return text;
	}
}

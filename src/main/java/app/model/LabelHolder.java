/*
 * Holds one label string, taken from the constructor's message.
 */
package app.model;

public class LabelHolder {
	private String label;
	
	public LabelHolder(String message) {
		this.label = message;
	}
	
	public String getLabel() {
		return label;
	}

}

/*
 * Keeps the int value; the message argument is dropped.
 */
package app.model;

public class ValueHolder {
	
	private  int value;
	
	public ValueHolder(int value,String message) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

}

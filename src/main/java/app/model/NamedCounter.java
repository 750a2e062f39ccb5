/*
 * A mutable name, label and count set through setters. setCount stores the value directly and
 * never calls onCountChanged.
 */
package app.model;

public class NamedCounter {

	
	private String name;
	private int count;
	private String label;
	
	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
	
	// does nothing
	public void onCountChanged(int count) {}
	
	public int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}

/*
 * A labelled group of Verse items filled through setters. Both fields are null until set, and
 * getItems returns the stored list itself.
 */
package app.model;

import java.util.ArrayList;

public class ItemSection {
	
	private String label;

	private ArrayList<Verse> items;
	
	public String getLabel() {
		return label;
	}

	public ArrayList<Verse> getItems() {
		return items;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setItems(ArrayList<Verse> items) {
		this.items = items;
	}
}

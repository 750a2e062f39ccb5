/*
 * Holds one option's label and selected flag; the int constructor argument is not stored, and the
 * no-argument constructor leaves the label as "default" and unselected.
 */
package com.dravelor.tq.RadioButton;

public class RadioOption {
    private String label = "default";
    private boolean selected = false;

    protected RadioOption() {
    }

    public RadioOption(int segmentedButton, String label, boolean selected) {

        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean getSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

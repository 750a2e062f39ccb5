package com.dravelor.tq.picker;

import java.util.List;

/**
 * One node of the division tree filled by DivisionLoader: level 1 entries are the top list and
 * level 2 entries hang under their parent in children.
 */
public class Division implements DivisionSelection, PickerView.PickerItem {

    public int id;
    public String name;
    public int level;
    public int parentId;
    public Division parent;
    public List<Division> children;

    public Division() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Division getParent() {
        return parent;
    }

    @Override
    public String getTitle() {
        return name;
    }
}

package com.dravelor.tq.picker;

/**
 * A picker that reports its selection as an index.
 */
public interface IndexedPickerItem {
    int getIndex();
}

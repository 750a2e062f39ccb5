package com.dravelor.tq.picker;

/**
 * A selected division: its name and the division it belongs to (null at the top level).
 */
public interface DivisionSelection {
    String getName();

    DivisionSelection getParent();
}

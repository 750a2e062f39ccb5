package app.callbacks;

/**
 * Reports a prayer's row (0 to 4) with its prayed and with-jamath check boxes, for a day.
 */
public interface OnStatusChangedListener {
    void onStatusChanged(int index, boolean isWithoutJamath, boolean isWithJamath, int day);
}

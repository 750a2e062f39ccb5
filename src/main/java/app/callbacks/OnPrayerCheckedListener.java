package app.callbacks;

/**
 * OtherPrayerTrackingAdapter passes the item's day and its adapter position as index.
 */
public interface OnPrayerCheckedListener {
    void onPrayerChecked(int day, int index, boolean isChecked);
}

package app.callbacks;

/**
 * OtherPrayerTrackingAdapter passes an item index as position and its adapter position as type.
 */
public interface OnPrayerCheckedListener {
    void onPrayerChecked(int position, int type, boolean checked);
}

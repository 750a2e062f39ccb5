package app.callbacks;

/**
 * Reports a surah number with completion, update and read-count values.
 */
public interface OnStatusChangedListener {
    void onStatusChanged(int surahNumber, boolean completed, boolean isUpdate, int currentReadCount);
}

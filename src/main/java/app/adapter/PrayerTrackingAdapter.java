/*
 * Shows rows of a text and two checkboxes, prayerBox and jamathBox, whose saved state comes from a
 * pair of SurahSummary fields chosen by the row's position. A user tap on either box makes that
 * box the checked one and clears the other. It then reports the position, both states and the
 * item's index to OnStatusChangedListener. Listeners are detached while saved state is applied, so
 * only real taps reach the callbacks.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.callbacks.OnStatusChangedListener;
import app.model.SurahSummary;

import java.util.List;

public class PrayerTrackingAdapter extends RecyclerView.Adapter<PrayerTrackingAdapter.PrayerViewHolder> {

    private List<SurahSummary> items;
    private Context context;

    /**
     * Receives every tap; the adapter itself never writes the new state back into items.
     */
    private OnStatusChangedListener listener;

    public PrayerTrackingAdapter(Context context, List<SurahSummary> items, OnStatusChangedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PrayerViewHolder holder, int position) {
        SurahSummary item = this.items.get(position);

        holder.verseText.setText(item.getTitle());

        // A recycled holder still carries the previous row's listeners. Clearing them first keeps
        // the setChecked calls below from firing callbacks.
        holder.prayerBox.setOnCheckedChangeListener(null);
        holder.jamathBox.setOnCheckedChangeListener(null);

        // Each position reads its own field pair, and a value of 1 means checked. Example: at
        // position 2, prayerBox is checked when getStartVerse() is 1 and jamathBox when getRank()
        // is 1.
        if (position == 0) {
            holder.prayerBox.setChecked(item.getStartPage() == 1);
            holder.jamathBox.setChecked(item.getWordCount() == 1);

        } else if (position == 1) {
            holder.prayerBox.setChecked(item.getEndPage() == 1);
            holder.jamathBox.setChecked(item.getAyahCount() == 1);
        } else if (position == 2) {
            holder.prayerBox.setChecked(item.getStartVerse() == 1);
            holder.jamathBox.setChecked(item.getRank() == 1);
        } else if (position == 3) {
            holder.prayerBox.setChecked(item.getEndVerse() == 1);
            holder.jamathBox.setChecked(item.getJuz() == 1);
        } else if (position == 4) {
            holder.prayerBox.setChecked(item.getLineCount() == 1);
            holder.jamathBox.setChecked(item.getHizb() == 1);
        }

        // Listeners are reattached only after the saved state is set, and they capture this bind's
        // position, holder and item.
        holder.prayerBox.setOnCheckedChangeListener((compoundButton, isPrayer) -> this.onPrayerCheckedChanged(position, holder, item, compoundButton, isPrayer));
        holder.jamathBox.setOnCheckedChangeListener((compoundButton, isJamath) -> this.onJamathCheckedChanged(position, holder, item, compoundButton, isJamath));
    }

    /**
     * isPressed filters out programmatic changes, including the setChecked calls made by the
     * jamath handler. The tapped box is forced checked, so a tap never leaves both boxes clear,
     * and the listener then gets prayer true and jamath false.
     */
    private void onPrayerCheckedChanged(int position, PrayerViewHolder holder, SurahSummary item, CompoundButton compoundButton, boolean isPrayer) {
        String TAG = "PrayerTrackingAdapter";

        Log.d(TAG, "onCheckedChanged: Position : " + position + ":compoundButton : " + compoundButton.isChecked());

        if (compoundButton.isPressed()) {
            holder.jamathBox.setChecked(false);
            holder.prayerBox.setChecked(true);
            this.listener.onStatusChanged(position, compoundButton.isChecked(), holder.jamathBox.isChecked(), item.getIndex());
        }
    }

    /**
     * Mirror of the prayer handler. Example: a tap on row 2 clears prayerBox and sends
     * onStatusChanged(2, false, true, item.getIndex()).
     */
    private void onJamathCheckedChanged(int position, PrayerViewHolder holder, SurahSummary item, CompoundButton compoundButton, boolean isJamath) {
        String TAG = "PrayerTrackingAdapter";

        Log.d(TAG, "onCheckedChanged: Position : " + position + ":compoundButton : " + compoundButton.isChecked());

        if (compoundButton.isPressed()) {
            holder.prayerBox.setChecked(false);
            holder.jamathBox.setChecked(true);
            this.listener.onStatusChanged(position, holder.prayerBox.isChecked(), compoundButton.isChecked(), item.getIndex());
        }
    }

    @Override
    public PrayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tracking_prayer, null);
        return new PrayerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Inner holder caching the verse text view and both checkboxes of one row.
     */
    class PrayerViewHolder extends RecyclerView.ViewHolder {

        TextView verseText;
        CheckBox jamathBox;
        CheckBox prayerBox;

        public PrayerViewHolder(View itemView) {
            super(itemView);
            verseText = itemView.findViewById(R.id.tv_quran_verse);
            prayerBox = itemView.findViewById(R.id.cb_prayer);
            jamathBox = itemView.findViewById(R.id.cb_prayer_jamath);
        }
    }


}

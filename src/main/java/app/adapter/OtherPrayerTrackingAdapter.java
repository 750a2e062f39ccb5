/*
 * Shows checkable rows, each with a SurahInfo title and a check box, and reports every toggle to
 * an OnPrayerCheckedListener. The row position picks which numeric field of that SurahInfo sets
 * the box: positions 0 to 10 each read a different getter, and a value of 1 means checked. During
 * binding the listener is detached before the state is set and attached again afterwards, so
 * restoring a recycled row does not report a change.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.callbacks.OnPrayerCheckedListener;
import app.model.SurahInfo;

import java.util.List;

public class OtherPrayerTrackingAdapter extends RecyclerView.Adapter<OtherPrayerTrackingAdapter.PrayerViewHolder> {
    private Context context;
    private List<SurahInfo> prayers;
    private OnPrayerCheckedListener listener;

    static class PrayerViewHolder extends RecyclerView.ViewHolder {
        TextView verseText;
        CheckBox prayerCheckBox;

        public PrayerViewHolder(View itemView) {
            super(itemView);
            verseText = itemView.findViewById(R.id.other_tv_quran_verse);
            prayerCheckBox = itemView.findViewById(R.id.other_cb_prayer);
        }
    }

    public OtherPrayerTrackingAdapter(Context context, List<SurahInfo> prayers, OnPrayerCheckedListener listener) {
        this.context = context;
        this.prayers = prayers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PrayerViewHolder holder, int position) {
        final SurahInfo prayer = prayers.get(position);
        holder.verseText.setText(prayer.getTitle());
        // Removing the old listener first stops the setChecked calls below from firing the
        // previous row's callback on this recycled box.
        holder.prayerCheckBox.setOnCheckedChangeListener(null);

        // Example: at position 3 the box is checked only when getAyahCount() returns 1. At
        // positions above 10 no branch runs, so the box keeps whatever state the recycled view
        // had.
        if (position == 0) {
            holder.prayerCheckBox.setChecked(prayer.getStartPage() == 1);
        } else if (position == 1) {
            holder.prayerCheckBox.setChecked(prayer.getEndPage() == 1);
        } else if (position == 2) {
            holder.prayerCheckBox.setChecked(prayer.getStartVerse() == 1);
        } else if (position == 3) {
            holder.prayerCheckBox.setChecked(prayer.getAyahCount() == 1);
        } else if (position == 4) {
            holder.prayerCheckBox.setChecked(prayer.getLineCount() == 1);
        } else if (position == 5) {
            holder.prayerCheckBox.setChecked(prayer.getWordCount() == 1);
        } else if (position == 6) {
            holder.prayerCheckBox.setChecked(prayer.getJuz() == 1);
        } else if (position == 7) {
            holder.prayerCheckBox.setChecked(prayer.getRank() == 1);
        } else if (position == 8) {
            holder.prayerCheckBox.setChecked(prayer.getRukuCount() == 1);
        } else if (position == 9) {
            holder.prayerCheckBox.setChecked(prayer.getHizb() == 1);
        } else if (position == 10) {
            holder.prayerCheckBox.setChecked(prayer.getEndVerse() == 1);
        }

        holder.prayerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.prayerCheckBox.setChecked(isChecked);
                // Reports the item's getIndex() value, the row position and the box's new checked
                // state.
                listener.onPrayerChecked(prayer.getIndex(), position, buttonView.isChecked());
            }
        });
    }

    @Override
    public PrayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout root's width and height attributes are not turned into
        // LayoutParams during inflation.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_other_prayer_tracking, null);
        return new PrayerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return prayers.size();
    }
}

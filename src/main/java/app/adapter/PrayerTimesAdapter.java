/*
 * Shows prayer cards with a title, short description and image from each PrayerTime. Tapping a
 * card maps its title, by exact match against five fixed titles, to a file name. It then starts
 * HowToPrayActivity with that name under the PRAYER_FILE_NAME_TITLE extra. Titles matching none of
 * the five start nothing. The context must be a BaseActivity for the enter-transition cast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.HowToPrayActivity;

import app.model.PrayerTime;

import java.util.List;

public class PrayerTimesAdapter extends RecyclerView.Adapter<PrayerTimesAdapter.PrayerHolder> {
    private Context context;
    private List<PrayerTime> prayerTimes;

    class PrayerHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView shortDescText;
        ImageView imageView;
        CardView cardView;

        public PrayerHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.textViewTitle);
            this.shortDescText = view.findViewById(R.id.textViewShortDesc);
            this.imageView = view.findViewById(R.id.prayer_imageView);
            this.cardView = view.findViewById(R.id.prayer_cardview);
        }
    }

    public PrayerTimesAdapter(Context context, List<PrayerTime> list) {
        this.context = context;
        this.prayerTimes = list;
    }

    /**
     * The string switch matches with equals, so any spelling or whitespace difference falls into
     * default. A null title throws NullPointerException at the switch.
     */
    private void onPrayerSelected(String title) {
        String fileName = "";
        switch (title) {
            case "சுபுஹ் (பஜ்ர்)":
                fileName = "subh";
                break;
            case "இஷா":
                fileName = "isha";
                break;
            case "லுஹர்":
                fileName = "luhar";
                break;
            case "அஸர்":
                fileName = "asr";
                break;
            case "மஃரிப்":
                fileName = "magrib";
                break;

            // An unknown title returns before openPrayerActivity, so no activity starts and no
            // transition runs.
            default:

                return;
        }
        openPrayerActivity(fileName);
    }

    private void openPrayerActivity(String fileName) {

        // The receiving activity must read this same literal extra key.
        this.context.startActivity(new Intent(this.context, HowToPrayActivity.class).putExtra("PRAYER_FILE_NAME_TITLE", fileName));
        ((BaseActivity) this.context).applyEnterTransition();
    }

    @Override
    public void onBindViewHolder(PrayerHolder viewHolder, int i) {
        final PrayerTime prayer = this.prayerTimes.get(i);
        viewHolder.titleText.setText(prayer.getTitle());
        viewHolder.shortDescText.setText(prayer.getShortDescription());
        // getImageResId must return a valid drawable id, or the resource lookup throws
        // Resources.NotFoundException.
        viewHolder.imageView.setImageDrawable(this.context.getResources().getDrawable(prayer.getImageResId()));
        viewHolder.cardView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrayerTimesAdapter.this.onPrayerSelected(prayer.getTitle());

            }
        });
    }

    @Override
    public PrayerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PrayerHolder(LayoutInflater.from(this.context).inflate(R.layout.five_daily_prayer, null));
    }

    @Override
    public int getItemCount() {
        return this.prayerTimes.size();
    }
}

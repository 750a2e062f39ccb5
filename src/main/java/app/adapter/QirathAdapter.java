/*
 * Lists titles as numbered cards. On tap it hands the listener an mp3 path under the host
 * activity's audio directory, a numbered title and the 1-based index. Card color depends on the
 * activity's selected theme and the system night-mode bit. When selection mode is on, it also
 * depends on whether the row equals selectedPosition. The context must be a BaseActivity, since
 * both binding and clicks cast it. Selection mode and position are only set from outside, and the
 * adapter never refreshes rows itself when they change.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.List;

public class QirathAdapter extends RecyclerView.Adapter<QirathAdapter.QirathViewHolder> {
    private Context context;
    /**
     * When false, selectedPosition has no effect on card colors.
     */
    private boolean selectionMode;
    /**
     * -1 matches no row, so nothing is highlighted in selection mode until a position is set.
     */
    private int selectedPosition = -1;
    private List<String> titles;
    /**
     * Pads to at least three digits: 7 gives "007", 114 stays "114", and 1000 gives "1000".
     */
    private static DecimalFormat numberFormat = new DecimalFormat("000");
    public OnAudioSelectedListener audioListener;

    public interface OnAudioSelectedListener {
        void onAudioSelected(String audioUrl, String title, int pageIndex);
    }

    public QirathAdapter(Context context, List<String> list) {
        this.titles = list;
        this.context = context;
    }

    public void setAudioListener(OnAudioSelectedListener onAudioSelectedListener) {
        this.audioListener = onAudioSelectedListener;
    }

    /**
     * Changes here or in selectedPosition only show on rows bound afterwards; visible rows keep
     * their color until rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public QirathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qirath_content_row, parent, false);
        return new QirathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QirathViewHolder holder, int position) {
        final QirathViewHolder qirathViewHolder = holder;
        // Rows are numbered from 1: position 0 shows "1." and maps to file 001.mp3.
        int pos = position + 1;
        final int num  = pos;
        holder.countText.setText(num + ".");
        holder.titleText.setText(titles.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (QirathAdapter.this.audioListener != null) {
                    // For position 2, num is 3, so the path is the audio directory plus
                    // "/003.mp3", the title is "3." followed by titles.get(2), and the index is 3.
                    // The directory is fetched at tap time.
                    QirathAdapter.this.audioListener.onAudioSelected(
                            ((BaseActivity) context).getAudioDirectory(QirathAdapter.this.context) + "/" +
                                    numberFormat.format(num) + ".mp3",
                            num + "." + QirathAdapter.this.titles.get(position),
                            num);
                }
            }
        });
        // Read on every bind and compared with the dark_mode_theme string resource.
        String selectedTheme = ((BaseActivity) this.context).getSelectedTheme();
        // Three cases follow: selection mode off, the selected row in selection mode, and any
        // other row in selection mode. The first and last set the same colors.
        if (!selectionMode) {
            if (!selectedTheme.equals(this.context.getResources().getString(R.string.dark_mode_theme))) {
                // Night off gives white and night on black. Any other value leaves the background
                // as it was.
                int nightMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                    qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
                } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.black));
                }
            } else {
                // With the dark theme chosen, the card is black whatever the system night mode.
                qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.black));
            }
        } else if (this.selectedPosition == position) {
            // The selected row gets the dark selection color under the dark theme or system night,
            // and the light selection color when night is off.
            if (selectedTheme.equals(this.context.getResources().getString(R.string.dark_mode_theme))) {
                qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.card_selected_color_dark_mode));
            } else {
                int nightMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                    qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.card_selected_color));
                } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.card_selected_color_dark_mode));
                }
            }
        } else if (!selectedTheme.equals(this.context.getResources().getString(R.string.dark_mode_theme))) {
            // Unselected rows in selection mode are colored exactly like rows outside selection
            // mode.
            int nightMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.black));
            }
        } else {
            qirathViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }

    class QirathViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        CardView cardView;
        TextView titleText;

        QirathViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countText = itemView.findViewById(R.id.qirath_text_count);
            this.titleText = itemView.findViewById(R.id.qirath_title);
            this.cardView = itemView.findViewById(R.id.qirath_card_view);
        }
    }
}

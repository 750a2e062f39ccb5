/*
 * Holder for a header row that keeps only its title text view, public so code outside this package
 * can set the title.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class BabyHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public BabyHeaderViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.baby_header_layout);
        this.titleText = itemView.findViewById(R.id.baby_header_title);
    }
}

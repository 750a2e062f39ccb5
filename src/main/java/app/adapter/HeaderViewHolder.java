/*
 * Caches the title view of a section header row when the row is created, so SectionListAdapter can
 * set the text on each header bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder{
    public TextView titleText;
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        itemView.findViewById(R.id.header_layout);
        titleText = itemView.findViewById(R.id.header_title);
    }
}

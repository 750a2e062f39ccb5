/*
 * Header view holder for a learning list section; it looks up the header_title TextView once, so
 * binding only has to set its text.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class LearningHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerTitle;

    public LearningHeaderViewHolder(View view) {
        super(view);
        view.findViewById(R.id.header_layout);
        this.headerTitle = view.findViewById(R.id.header_title);
    }
}

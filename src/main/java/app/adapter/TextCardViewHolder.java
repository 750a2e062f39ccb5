/*
 * Caches the card and text views of one section item so SectionListAdapter can set the text and
 * attach a click to the card on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class TextCardViewHolder extends RecyclerView.ViewHolder {
    public View cardView;

    public TextView textView;

    public TextCardViewHolder(@NonNull View itemView) {
        super(itemView);
        this.cardView = itemView.findViewById(R.id.card_view);
        this.textView = itemView.findViewById(R.id.text_view);
    }

}

/*
 * Holds the two text views and the card of one verse row, found once when the holder is created.
 * The fields are package-private for adapters in this package to fill.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class QuranVerseViewHolder extends RecyclerView.ViewHolder {
    TextView arabicContent;
    TextView tamilContent;
    CardView contentCard;

    public QuranVerseViewHolder(View itemView) {
        super(itemView);

        this.arabicContent = itemView.findViewById(R.id.quran_arabic_content);
        this.tamilContent = itemView.findViewById(R.id.quran_english_tamil_content);
        this.contentCard = itemView.findViewById(R.id.quran_arabic_card_view);
    }
}

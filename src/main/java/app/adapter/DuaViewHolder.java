/*
 * Caches the title, Arabic, Tamil, Tamil-meaning and reference text views plus the card of a dua
 * row, found once per inflated view. The fields are package-private, so binding code in this
 * package sets them directly.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class DuaViewHolder extends RecyclerView.ViewHolder {

    TextView titleText;
    TextView arabicText;
    TextView tamilText;
    TextView tamilMeaningText;
    TextView referenceText;
    CardView cardView;

    public DuaViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.dua_title);
        arabicText = view.findViewById(R.id.dua_arabic);
        tamilText = view.findViewById(R.id.dua_tamil);
        tamilMeaningText = view.findViewById(R.id.dua_tamil_meaning);
        referenceText = view.findViewById(R.id.dua_reference);
        cardView = view.findViewById(R.id.dua_card_view);
    }
}

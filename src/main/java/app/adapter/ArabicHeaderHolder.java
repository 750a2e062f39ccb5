/*
 * Holds the title TextView of a surah header row, which QuranArabicAdapter's header binding fills
 * with the surah name, its font and its text size.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class ArabicHeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public ArabicHeaderHolder(View view) {
        super(view);
        view.findViewById(R.id.quran_arabic_header_layout);
        titleText = view.findViewById(R.id.quran_arabic_header_title);
    }
}

/*
 * Lists chapter names with numbered labels and translated subtitles taken from two parallel lists,
 * and opens the Quran web view for the tapped chapter. Position i maps to chapter i + 1
 * throughout. The context must be a BaseActivity for the enter-transition cast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.QuranWebViewActivity;

import java.util.List;

public class SuraListAdapter extends RecyclerView.Adapter<SuraListAdapter.VerseRowHolder> {
    private Context context;
    private List<String> items;
    /**
     * Read at the same position as items, so it must have at least as many entries as items.
     */
    private List<String> translations;

    class VerseRowHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView numberText;
        TextView translationText;
        CardView cardView;

        VerseRowHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_view);
            this.numberText = view.findViewById(R.id.text_count);
            this.translationText = view.findViewById(R.id.text_sub_content);
            this.cardView = view.findViewById(R.id.card_view);
        }
    }

    public SuraListAdapter(List<String> list, List<String> list2, Context context) {
        this.items = list;
        this.translations = list2;
        this.context = context;
    }

    /**
     * At index 2 this sends data "chapter3", surah "3" and title "3.  " plus the third name. No
     * verse extra is sent here.
     */
    private void openVerse(int index, View view) {
        this.context.startActivity(new Intent(this.context, QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA,  "chapter" + (index + 1))
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(index + 1))
                .putExtra(QuranWebViewActivity.TITLE_EXTRA, (index + 1) + ".  " + this.items.get(index)));
        ((BaseActivity) this.context).applyEnterTransition();
    }

    @Override
    public void onBindViewHolder(VerseRowHolder viewHolder, final int i) {
        // Shows the zero-based position as one-based, so position 0 reads "1.".
        viewHolder.numberText.setText((i + 1) + ".");
        viewHolder.textView.setText(this.items.get(i));
        viewHolder.translationText.setText(this.translations.get(i));
        viewHolder.cardView.setOnClickListener(view -> openVerse(i, view));
    }

    @Override
    public VerseRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VerseRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quran_content_row, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count comes from items alone.
        return this.items.size();
    }
}

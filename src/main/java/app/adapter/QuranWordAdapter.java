/*
 * Shows numbered rows pairing each arabicTexts entry with the englishTexts entry at the same
 * index. A tap opens QuranWordsActivity for that 1-based number. The title sent to the activity
 * comes from one of two string arrays, picked at tap time from the stored WordPrefs setting, while
 * language is passed through unchanged. arabicTexts sets the row count, so englishTexts and both
 * name arrays need at least as many entries. The context must be a BaseActivity for the transition
 * call.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.QuranWordsActivity;

import app.bookmark.WordPrefs;

import java.util.Arrays;
import java.util.List;

public class QuranWordAdapter extends RecyclerView.Adapter<QuranWordAdapter.WordViewHolder> {

    private List<String> arabicTexts;
    private List<String> englishTexts;
    private Context context;
    /**
     * Refilled on every tap rather than in the constructor, so a change to the word setting takes
     * effect on the next tap without rebuilding the adapter.
     */
    private List<String> names;
    private String language;

    public QuranWordAdapter(List<String> arabicTexts,
                            List<String> englishTexts, Context context, String language) {
        this.arabicTexts = arabicTexts;
        this.englishTexts = englishTexts;
        this.context = context;
        this.language = language;
    }

    private void openSurah(int position) {
        // Only an exact match with the english string resource selects the English array; any
        // other stored value uses suraNames.
        if (WordPrefs.getWord(context).equals(context.getString(R.string.english))) {
            this.names = Arrays.asList(context.getResources().getStringArray(R.array.quran_english_array));
        } else {
            this.names = Arrays.asList(context.getResources().getStringArray(R.array.suraNames));
        }
        final int num = position + 1;
        // Position 0 gives num 1 and a title of "1. " plus the first name; POSITION_EXTRA carries
        // "1" as a String, not an int.
        String str = String.format("%s. %s", Integer.valueOf(num), this.names.get(position));
        Intent intent = new Intent(context, QuranWordsActivity.class)
                .putExtra(QuranWordsActivity.TITLE_EXTRA, str)
                .putExtra(QuranWordsActivity.SELECTED_TITLE_EXTRA, this.language)
                .putExtra(QuranWordsActivity.POSITION_EXTRA, String.valueOf(num));
        // The activity is started before applyEnterTransition, which requires the context to be a
        // BaseActivity.
        context.startActivity(intent);
        ((BaseActivity) context).applyEnterTransition();
    }

    private void onItemClick(int position, View view) {
        openSurah(position);
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_quran_content_layout, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, final int position) {
        // The typeface is built from the asset on each bind and is applied only to englishText;
        // arabicText keeps its default face.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PDMS_SALEEM.ttf");
        // Row 0 reads "1. " followed by its Arabic text.
        holder.arabicText.setText(String.format("%d. %s", position + 1, arabicTexts.get(position)));
        holder.englishText.setText(englishTexts.get(position));
        holder.englishText.setTypeface(typeface);

        // The position is captured at bind time and reaches openSurah unchanged.
        holder.card.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return arabicTexts.size();
    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        TextView arabicText;
        TextView englishText;
        CardView card;

        WordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.arabicText = itemView.findViewById(R.id.word_quran_arabic);
            this.englishText = itemView.findViewById(R.id.word_quran_english);
            this.card = itemView.findViewById(R.id.word_card_view);
        }
    }
}

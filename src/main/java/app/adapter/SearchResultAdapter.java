/*
 * Shows search hits as cards with the query marked in red, and opens the matching reader on tap.
 * Every decision compares bookName with string resources: the two hadith collections, English, a
 * Quran text that gets the Arabic font, and any other name, which is treated as a Quran
 * translation. onBindViewHolder builds an HTML string for each hit from the OptionalQuad parts and
 * sets its click to openResult. openResult starts HadeethSearchActivity, QuranArabicActivity or
 * QuranWebViewActivity with extras taken from the same hit.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.HadeethSearchActivity;
import com.dravelor.tq.activity.QuranArabicActivity;
import com.dravelor.tq.activity.QuranWebViewActivity;

import app.model.OptionalQuad;

import java.util.Arrays;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {

    private List<OptionalQuad> results;
    /**
     * For non-hadith books, onBindViewHolder rewrites query, so after the first bind it holds the
     * capitalized form.
     */
    private String query;
    /**
     * htmlText and hadeethText are scratch values rebuilt on each bind for the current row only.
     */
    private String htmlText;
    private String hadeethText;
    private String bookName;
    private Context context;

    public SearchResultAdapter(Context context, List<OptionalQuad> results, String query, String bookName) {
        this.context = context;
        this.results = results;
        this.query = query;
        this.bookName = bookName;

    }


    /**
     * pos is the adapter position captured at bind time; the fallback branch reads the hit again
     * through results.get(pos).
     */
    private void openResult(OptionalQuad result, int pos, View v) {

        // Both hadith books open HadeethSearchActivity with the hit's first part as the hadith
        // key; they differ only in the menu title.
        if (bookName.equals(context.getResources().getString(R.string.bukhari))) {
            context.startActivity(new Intent(context, HadeethSearchActivity.class)
                    .putExtra("buhari_key", result.getFirst())
                    .putExtra("menu_title", context.getString(R.string.bukhari))
                    .putExtra("hadeeth_back_button", true));
        } else if (bookName.equals(context.getResources().getString(R.string.muslim))) {
            context.startActivity(new Intent(context, HadeethSearchActivity.class)
                    .putExtra("buhari_key", result.getFirst())
                    .putExtra("menu_title", context.getString(R.string.muslim))
                    .putExtra("hadeeth_back_button", true));
        }else if (bookName.equals(context.getResources().getString(R.string.english))) {
            // For English, the first and second parts are passed as the sura and verse numbers.
            context.startActivity(new Intent(context, QuranArabicActivity.class)
                    .putExtra("english_surah_number", result.getFirst())
                    .putExtra("english_verse_number", result.getSecond()));

        }   else {

            String[] suraNames = context.getResources().getStringArray(R.array.suraNames);
            List<String> suraNameList = Arrays.asList(suraNames);
            // The first part is a 1-based sura number, so "2" selects suraNames index 1; a
            // non-numeric value makes parseInt throw.
            int position = (Integer.parseInt(results.get(pos).getFirst()) - 1);

            String suraName = suraNameList.get(position);
            String resultVerser = results.get(pos).getSecond();

            // A verse range such as "3-5" opens at its first verse, "3". For sura "2" the extras
            // are "chapter2", verse "3" and a title of "2.  " followed by the sura name.
            if (resultVerser.contains("-")) {
                String[] itemVerse = resultVerser.split("-");
                context.startActivity(new Intent(context, QuranWebViewActivity.class)
                        .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + results.get(pos).getFirst())
                        .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(results.get(pos).getFirst()))
                        .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, String.valueOf(itemVerse[0]))
                        .putExtra(QuranWebViewActivity.TITLE_EXTRA, results.get(pos).getFirst() + ".  " + suraName)
                        .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto"));
            } else {
                context.startActivity(new Intent(context, QuranWebViewActivity.class)
                        .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + results.get(pos).getFirst())
                        .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(results.get(pos).getFirst()))
                        .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, String.valueOf(results.get(pos).getSecond()))
                        .putExtra(QuranWebViewActivity.TITLE_EXTRA, results.get(pos).getFirst() + ".  " + suraName)
                        .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto"));
            }
        }
        ((BaseActivity) context).applyEnterTransition();
    }


    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {

        final OptionalQuad result = results.get(position);
        if (bookName.equals(context.getResources().getString(R.string.bukhari)) || bookName.equals(context.getResources().getString(R.string.muslim))) {
            // An empty second part means there is no narrator, so the narrator line is left out.
            // Otherwise the text is the chapter and number line, a blank line, the hadith body, a
            // blank line and the narrator line.
            if (!result.getSecond().equals("")) {
                String hadeethName = "[" + context.getResources().getString(R.string.hadeeth_athiyayam) + " " + result.getFourth() + ", " + context.getResources().getString(R.string.hadeeth_no) + " " + result.getFirst() + "]";
                String narratorLine = "[" + context.getResources().getString(R.string.hadeeth_proclaimer) + " " + result.getSecond() + "]";
                hadeethText = hadeethName + System.getProperty("line.separator") + System.getProperty("line.separator") + result.getThird() + System.getProperty("line.separator") + System.getProperty("line.separator") + narratorLine;
            } else {
                String hadeethName = "[" + context.getResources().getString(R.string.hadeeth_athiyayam) + " " + result.getFourth() + ", " + context.getResources().getString(R.string.hadeeth_no) + " " + result.getFirst() + "]";
                hadeethText = hadeethName + System.getProperty("line.separator") + System.getProperty("line.separator") + result.getThird();
            }

            // String.replace is literal and case-sensitive, so only exact matches of query are
            // wrapped in red. Each \n is then turned into <br>, because Html.fromHtml treats raw
            // newlines as spaces.
            htmlText = hadeethText.replace(query, "<font color='#D50000'>" + query + "</font>");
            htmlText = htmlText.replaceAll("\n", "<br>");
        } else {

            // Quran hits start with a [sura:verse] label, for example "[2:255] " before the text.
            String sura = "[" + result.getFirst() + ":" + result.getSecond() + "]";
            String resultText = sura + " " + results.get(position).getThird();

            // The query's first letter is uppercased and stored back, so "mercy" becomes "Mercy"
            // and matches a capitalized word. An empty query makes charAt(0) throw. Repeating this
            // on later binds leaves the query unchanged.
            char capital = query.toUpperCase().charAt(0);
            query = query.substring(1, query.length());
            query = capital + query;
            htmlText = resultText.replace(query, "<font color='#D50000'>" + query + "</font>");

            // Only this Quran book gets the Arabic font and 24sp text. All rows share bookName, so
            // recycled rows never need the change undone.
            if (bookName.equals(context.getResources().getString(R.string.mquran))) {
                Typeface arabicTypeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/PDMS_SALEEM.ttf");
                holder.titleView.setTypeface(arabicTypeface);
                holder.titleView.setTextSize(24f);
            }
        }
        holder.titleView.setText(Html.fromHtml(htmlText));
        holder.cardView.setOnClickListener((view) -> {
            openResult(result, position, view);
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }


    class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CardView cardView;

        SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.search_text_view);
            cardView = itemView.findViewById(R.id.search_card_view);
        }
    }
}

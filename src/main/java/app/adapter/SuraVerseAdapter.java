/*
 * Lists titled entries that each jump to a fixed starting chapter and verse in the Quran web view.
 * The row position indexes a built-in table of "chapter:verse" strings. The chapter part selects
 * the sura name and the chapter extra, and the verse part is passed as the verse extra. The row
 * layout's count and sub-content views are hidden, and the context must be a BaseActivity for the
 * enter-transition cast.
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

import java.util.Arrays;
import java.util.List;

public class SuraVerseAdapter extends RecyclerView.Adapter<SuraVerseAdapter.VerseRefHolder> {
    private Context context;
    private List<String> items;

    class VerseRefHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView countText;
        TextView subContentText;
        CardView cardView;

        VerseRefHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.text_view);
            this.countText = view.findViewById(R.id.text_count);
            this.subContentText = view.findViewById(R.id.text_sub_content);
            this.cardView = view.findViewById(R.id.card_view);
        }
    }

    public SuraVerseAdapter(Context context, List<String> list) {
        this.items = list;
        this.context = context;
    }

    // Start position ("chapter:verse") of the item at the given index
    private String getVerseRef(int position) {
        // The table has 30 entries and is built anew on each call. Positions 0 to 29 are valid;
        // any other throws ArrayIndexOutOfBoundsException, so a tap works only for the first 30
        // items.
        return new String[]{  "1:1",
                "2:142",
                "2:253",
                "3:92",
                "4:24",
                "4:148",
                "5:83",
                "6:111",
                "7:88",
                "8:41",
                "9:94",
                "11:6",
                "12:53",
                "15:2",
                "17:1",
                "18:75",
                "21:1",
                "23:1",
                "25:21",
                "27:60",
                "29:45",
                "33:31",
                "36:22",
                "39:32",
                "41:47",
                "46:1",
                "51:31",
                "58:1",
                "67:1",
                "78:1"
               }[position];
    }

    private void openVerse(int i, View view) {
        // For position 4, "4:24" splits into "4" and "24". The name is read at index 3, and the
        // extras become "chapter4", "4", "24", title "4.  " plus the name, and activity name
        // "gotoJ".
        String[] verseRef = getVerseRef(i).split(":");
        String quranChapter = verseRef[0];
        // parseInt needs a numeric chapter part, which every table entry has; suraNames is read
        // zero-based.
        String chapterName = (String) Arrays.asList(context.getResources().getStringArray(R.array.suraNames)).get(Integer.parseInt(quranChapter) - 1);
        this.context.startActivity(new Intent(this.context, QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + quranChapter)
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(verseRef[0]))
                .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, verseRef[1])
                .putExtra(QuranWebViewActivity.TITLE_EXTRA, quranChapter + ".  " + chapterName)
                .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "gotoJ"));
        ((BaseActivity) this.context).applyEnterTransition();
    }

    @Override
    public void onBindViewHolder(VerseRefHolder viewHolder, final int i) {
        viewHolder.titleText.setText(this.items.get(i));
        // Both views are hidden on every bind, so a recycled holder never shows them.
        viewHolder.countText.setVisibility(View.GONE);
        viewHolder.subContentText.setVisibility(View.GONE);
        viewHolder.cardView.setOnClickListener(view -> openVerse(i, view));

    }

    @Override
    public VerseRefHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VerseRefHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quran_content_row, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}

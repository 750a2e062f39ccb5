/*
 * Lists related verses as cards built from TextSixTuple values, using the first to fourth fields
 * as the Arabic, Tamil, English and surah texts. Tapping a card opens a bottom sheet. Its qiraath
 * action closes the sheet and reports the tuple's fifth and sixth fields to the
 * OnVerseSelectedListener as surah and verse numbers, while share and cancel only close it. The
 * activity supplies the assets, the inflater and the sheet's context.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.model.TextSixTuple;

import java.util.List;

public class RelatedVersesAdapter extends RecyclerView.Adapter<RelatedVersesAdapter.RelatedVerseHolder> {
    private Activity activity;
    /**
     * Called only from the qiraath action; a null listener would throw there.
     */
    private OnVerseSelectedListener listener;
    private List<TextSixTuple> verses;

    public interface OnVerseSelectedListener {
        void onVerseSelected(String surahNumber, String verseNumber);
    }

    static class RelatedVerseHolder extends RecyclerView.ViewHolder {
        TextView arabicText;
        TextView englishText;
        TextView tamilText;
        TextView surahText;
        CardView cardView;

        RelatedVerseHolder(View view) {
            super(view);
            this.arabicText = view.findViewById(R.id.releatedverse_arabic);
            this.englishText = view.findViewById(R.id.releatedverse_english);
            this.tamilText = view.findViewById(R.id.releatedverse_tamil);
            this.surahText = view.findViewById(R.id.releatedverse_surah);
            this.cardView = view.findViewById(R.id.allah_name_card_view);
        }
    }

    public RelatedVersesAdapter(Activity activity, List<TextSixTuple> list, OnVerseSelectedListener onVerseSelectedListener) {
        this.verses = list;
        this.activity = activity;
        this.listener = onVerseSelectedListener;
    }

    /**
     * Routes a card tap to the bottom sheet for that verse.
     */
    private void onVerseClicked(TextSixTuple verse, View view) {
        showRelatedVerses(this.activity, verse);
    }

    /**
     * Dismissing first closes the sheet before the listener reacts to the selection.
     */
    private  void  onQiraathClicked(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog,TextSixTuple verse,View view){
        bottomSheetDialog.dismiss();
        this.listener.onVerseSelected(verse.getFifth(), verse.getSixth());
    }

    @Override
    public void onBindViewHolder(RelatedVerseHolder viewHolder, int i) {
        // Loaded from the asset font file and applied only to the Arabic text view.
        final Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/PDMS_SALEEM.ttf");
        final TextSixTuple verse = this.verses.get(i);
        viewHolder.arabicText.setText(verse.getFirst());
        viewHolder.arabicText.setTypeface(font);
        // The third field goes to the English view and the second to the Tamil view, so the
        // display order differs from the field numbering.
        viewHolder.englishText.setText(verse.getThird());
        viewHolder.tamilText.setText(verse.getSecond());
        viewHolder.surahText.setText(verse.getFourth());
        viewHolder.cardView.setOnClickListener(view -> onVerseClicked(verse, view));
    }

    @Override
    public RelatedVerseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RelatedVerseHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_releated_verses, viewGroup, false));
    }

    /**
     * Replaces the list reference without notifying the adapter; the caller must call a notify
     * method for visible rows to change.
     */
    public void setVerses(List<TextSixTuple> list) {
        this.verses = list;
    }

    public void showRelatedVerses(Activity activity, TextSixTuple verse) {
        // Inflated without a parent because the dialog becomes its parent through setContentView.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_bottomsheet_releatedverse, null);
        final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this.activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        // design_bottom_sheet is the material sheet's container. It is looked up after
        // setContentView has installed it, and clearing its background lets the inflated layout's
        // own background show.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        LinearLayout qiraathButton = view.findViewById(R.id.relatedverse_playQirath);
        LinearLayout shareButton = view.findViewById(R.id.releatedverse_share);
        LinearLayout cancelButton = view.findViewById(R.id.releatedverse_cancel);
        bottomSheet.setBackground(null);
        qiraathButton.setOnClickListener(v -> onQiraathClicked(bottomSheetDialog,verse,v));
        shareButton.setOnClickListener(view2 -> bottomSheetDialog.dismiss());
        cancelButton.setOnClickListener(view2 -> bottomSheetDialog.dismiss());
    }

    @Override
    public int getItemCount() {
        return this.verses.size();
    }
}

/*
 * Shows each ayah as a row of word cards in a flow layout, with an optional translation line
 * below. onBindViewHolder inflates one child view per Verse in the row's ItemSection and fills it
 * according to the language argument or the stored WordPrefs word setting. Tapping a word opens a
 * bottom sheet whose buttons dismiss it. They then either stream that word's audio through the
 * application-wide MediaPlayer or start ImageSharingActivity with text built by buildShareText.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.text.LineBreaker;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.views.FlowLayout;

import app.model.ItemSection;
import app.model.Verse;
import app.bookmark.WordPrefs;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for displaying the list of Verse
 */
public class WordByWordAdapter extends RecyclerView.Adapter<WordByWordAdapter.AyahViewHolder> {

    public static class AyahViewHolder extends RecyclerView.ViewHolder {

        public TextView verseIdView;
        public TextView translationView;
        public FlowLayout wordsLayout;

        public AyahViewHolder(View itemView) {
            super(itemView);
            verseIdView = itemView.findViewById(R.id.verse_id_textView);
            wordsLayout = itemView.findViewById(R.id.flow_word_by_word);
            translationView = itemView.findViewById(R.id.translate_textView);
            TextView arabicText = itemView.findViewById(R.id.arabic_textView);
            LinearLayout linearLayout = itemView.findViewById(R.id.linear_row_ayah_word);
        }
    }

    /**
     * The MediaPlayer comes from TamilQuran and is shared, so this adapter relies on the reset
     * after each playback to return it to a usable state.
     */
    private MediaPlayer player;
    private List<ItemSection> verses;
    private Context context;
    private Activity activity;
    private String language;

    /**
     * When language equals the english string, words show with translations and the section translation
     * row is visible.
     */
    public WordByWordAdapter(List<ItemSection> verses, Context context, long sectionId,
                             Activity activity, String language) {
        this.verses = verses;
        this.context = context;
        this.activity = activity;
        this.language = language;
        player = TamilQuran.getMediaPlayer();
    }


    /**
     * Builds up to four lines: the translation if it is non-empty, the word text followed by a
     * space, the transliteration if it is non-empty, and a reference. For translation "praise",
     * word "al-hamdu", no transliteration, sura 1 and ayah 2, it gives "praise", "al-hamdu " and
     * "[Al Qur'an 1:2]" on separate lines.
     */
    private String buildShareText(String wordText, String translation,
                                  String transliteration, int suraId, int ayahId) {

        StringBuilder sb = new StringBuilder();

        if (translation != null && !translation.equals("")) {

            sb.append(translation);
            sb.append(System.getProperty("line.separator"));
        }
        sb.append(wordText);
        sb.append(" ");

        if (transliteration != null && !transliteration.equals("")) {
            sb.append(System.getProperty("line.separator"));
            sb.append(transliteration);
        }
        sb.append(System.getProperty("line.separator"));
        sb.append("[").append("Al Qur'an").append(" ").append(suraId).append(":").append(ayahId).append("]");

        return sb.toString();
    }

    /**
     * arabicText becomes the second body extra and the text from buildShareText becomes the verse
     * extra. The context must be a BaseActivity for the transition.
     */
    private void shareImage(String arabicText, String wordText, String translation, String transliteration,
                            int suraId, int ayahId) {

        String templateType = context.getString(R.string.word_quran_title);
        String textToShare = buildShareText(wordText, translation, transliteration, suraId, ayahId);

        context.startActivity(new Intent(context, ImageSharingActivity.class)
                .putExtra(ImageSharingActivity.wordQuranBodyOneKey, templateType)
                .putExtra(ImageSharingActivity.wordQuranBodyTwoKey, arabicText)
                .putExtra(ImageSharingActivity.wordQuranVerseNoKey, textToShare)
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil")
                .putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic"));
        ((BaseActivity) context).applyEnterTransition();
    }

    private void resetPlayer(MediaPlayer mp) {
        player.reset();
    }

    /**
     * Dismisses the sheet first, then plays; wordPosition is the word number used in the audio
     * file name.
     */
    private void dismissAndPlay(BottomSheetDialog bottomSheetDialog, int surah, int ayah, int wordPosition, View v) {
        bottomSheetDialog.dismiss();
        playWordAudio(surah, ayah, wordPosition);
    }

    /**
     * Passes the word's getAudio() text as the Arabic image text and getArabic() as the word line,
     * together with its translation, transliteration, sura and ayah.
     */
    private void dismissAndShare(BottomSheetDialog bottomSheetDialog, Verse v, View view) {
        bottomSheetDialog.dismiss();
        shareImage(v.getAudio(), v.getArabic(), v.getTranslation(), v.getTransliteration(),
                v.getSurah(), v.getAyah());
    }

    private void playWordAudio(int surah, int ayah, int position) {

        // Each number is zero-padded to three digits, so sura 2, ayah 255, word 3 gives
        // .../002_255_003.mp3.
        final String audioPathFull = "https://verses.quran.com/wbw/" + String.format(Locale.ENGLISH, "%03d_%03d_%03d", surah, ayah, position) + ".mp3";


        try {
            // setDataSource is valid only while the player is idle, and the completion listener's
            // reset returns it there for the next word. In any other state the call throws and the
            // catch only logs it, so that tap plays nothing.
            player.setDataSource(audioPathFull);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            player.setOnCompletionListener((mediaPlayer) -> {
                resetPlayer(mediaPlayer);
            });
            // prepareAsync returns at once, and the prepared listener starts playback when the
            // stream is ready.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public AyahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ayah_word, parent, false);
        return new AyahViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AyahViewHolder holder, int position) {

        int sdk = android.os.Build.VERSION.SDK_INT;
        final ItemSection verseCombined = verses.get(position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Holders are recycled, so the previous ayah's word views must be removed before this
        // ayah's are added.
        holder.wordsLayout.removeAllViews();

        Typeface arabicTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/PDMS_SALEEM.ttf");


        for (final Verse verse : verseCombined.getItems()) {

            // One child view is added per word. The verse id and translation row are set inside
            // the loop on every word, all from the same section, so an empty section leaves them
            // unchanged.
            final View childLayout = inflater.inflate(R.layout.layout_aayath_word, null);
            TextView arabicTV = childLayout.findViewById(R.id.word_arabic_textView);
            arabicTV.setTypeface(arabicTypeface);

            TextView transliterationTV = childLayout.findViewById(R.id.word_trans_textView);
            TextView translationTV = childLayout.findViewById(R.id.word_translation_textView);
            TextView trans = childLayout.findViewById(R.id.word_translation_tamil);

            arabicTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
            transliterationTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);


            // The language argument takes precedence, and the WordPrefs setting is read only when
            // it is not the English string. Both English branches fill three lines and show the
            // section label as a translation row.
            if (language != null && language.equals(context.getResources().getString(R.string.english))) {

                String arabicText = verse.getAudio();
                String transliteration = verse.getArabic();
                String translation = verse.getTranslation();
                int ayah = verse.getAyah();
                int surah = verse.getSurah();

                // In every branch getAudio() fills the Arabic view. In English mode
                // getTranslation() goes to the transliteration view and getArabic() to the
                // translation view.
                arabicTV.setText(arabicText);
                transliterationTV.setText(translation);
                translationTV.setText(transliteration);

                holder.wordsLayout.addView(childLayout);

                holder.verseIdView.setText(String.format("%s %s", context.getString(R.string.ayah),
                        String.valueOf(ayah)));

                holder.wordsLayout.setVisibility(View.VISIBLE);
                holder.translationView.setVisibility(View.VISIBLE);

                holder.translationView.setText(verseCombined.getLabel());

                // setJustificationMode exists only from API 28, hence the SDK check.
                if (sdk >= 28) {
                    holder.translationView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                }

            } else if (WordPrefs.getWord(activity) != null && WordPrefs.getWord(activity)
                    .equals(context.getString(R.string.english))) {

                String arabicText = verse.getAudio();
                String transliteration = verse.getArabic();
                String translation = verse.getTranslation();
                int ayah = verse.getAyah();
                int surah = verse.getSurah();

                arabicTV.setText(arabicText);
                transliterationTV.setText(translation);
                translationTV.setText(transliteration);

                holder.wordsLayout.addView(childLayout);

                holder.verseIdView.setText(String.format("%s %s", context.getString(R.string.ayah),
                        String.valueOf(ayah)));

                holder.wordsLayout.setVisibility(View.VISIBLE);

                holder.translationView.setVisibility(View.VISIBLE);
                holder.translationView.setText(verseCombined.getLabel());

                if (sdk >= 28) {
                    holder.translationView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                }
            } else {

                // Otherwise each word shows only getAudio() and getArabic(), and the translation
                // row is hidden.
                String arabicText = verse.getAudio();
                String translation = verse.getArabic();

                arabicTV.setText(arabicText);
                transliterationTV.setText(translation);
                int ayah = verse.getAyah();
                int surah = verse.getSurah();

                holder.wordsLayout.addView(childLayout);

                holder.verseIdView.setText(String.format("%s %s", context.getString(R.string.ayah),
                        String.valueOf(ayah)));

                holder.wordsLayout.setVisibility(View.VISIBLE);
                holder.translationView.setVisibility(View.GONE);

            }


            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getPage() supplies the word's position within the ayah, which becomes the
                    // word number in the audio file name.
                    final int wordLocation = verse.getPage();
                    final int surahNumber = verse.getSurah();
                    final int ayahNumber = verse.getAyah();

                    showWordSheet(activity, surahNumber, ayahNumber, wordLocation, verse);

                }
            });

        }
    }

    /**
     * The sheet is shown before its buttons are looked up. The play button is hidden when the
     * stored WordPrefs word equals the Tamil string. Any exception while building the sheet is
     * swallowed, which leaves no sheet or a partly wired one.
     */
    public void showWordSheet(final Activity activity, final int surah, int ayah, final int position,
                              final Verse verse) {

        try {

            View view = activity.getLayoutInflater().inflate(R.layout.quranword_bottomsheet, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();

            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            LinearLayout playLayout = view.findViewById(R.id.quranword_playaudio);
            LinearLayout shareLayout = view.findViewById(R.id.quranword_share);
            LinearLayout cancelLayout = view.findViewById(R.id.quranword_cancel);

            if (context.getString(R.string.tamil).equals(WordPrefs.getWord(activity))) {
                playLayout.setVisibility(View.GONE);
            } else {
                playLayout.setVisibility(View.VISIBLE);
            }

            playLayout.setOnClickListener((v) -> dismissAndPlay(bottomSheetDialog, surah, ayah, position, v));
            shareLayout.setOnClickListener((v) -> dismissAndShare(bottomSheetDialog, verse, v));
            cancelLayout.setOnClickListener((v) -> bottomSheetDialog.dismiss());
            // Clearing the background of the design_bottom_sheet container lets the inflated
            // layout's own background show.
            bottomSheet.setBackground(null);

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    /**
     * The id is the ayah number of the section's last word, or 1 for a section with no words; for
     * example, a section whose words are all from ayah 7 gives 7.
     */
    @Override
    public long getItemId(int position) {

        long itemId = 1;

        for (final Verse verse : verses.get(position).getItems()) {
            itemId = verse.getAyah();
        }
        return itemId;
    }
}

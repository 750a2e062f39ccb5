/*
 * Shows one surah as a section. Its header carries the surah name in the PDMS_SALEEM font, and its
 * rows are NumberedItem verses whose translation line depends on translationOption. Tapping a row
 * opens an options sheet that plays the recitation through QuranArabicActivity, saves a bookmark
 * through ArabicQuranPrefs, shares as an image, opens a translation chooser sheet, opens
 * QuranMultipleVerseActivity or opens word-for-word. Each item's number fills the surah argument
 * and its count the verse argument. Most share paths fetch text with BaseActivity.getVerseText,
 * strip newlines and split on "|" into text and reference before starting ImageSharingActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.activity.QuranArabicActivity;
import com.dravelor.tq.activity.QuranMultipleVerseActivity;

import app.bookmark.ArabicQuranPrefs;
import app.model.NumberedItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuranArabicAdapter extends Section {

    private List<NumberedItem> verses;
    private Context context;
    private String title;
    private QuranArabicActivity quranArabicActivity;
    private ArabicHeaderHolder header;
    /**
     * Reused by shareVerseReference, which clears it first, so an old reference never leaks into a
     * new one.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private Activity activity;
    /**
     * Compared in onBindItemViewHolder with the "none" and "english" resource strings. Any other
     * value selects the plain-text branch.
     */
    private String translationOption;

    /**
     * context and activity must be BaseActivity instances because both are cast. translationOption
     * must be non-null, since onBindItemViewHolder() compares it with resource strings.
     */
    public QuranArabicAdapter(Activity activity, Context context, String surah_name, List<NumberedItem> verses, String translationOption, QuranArabicActivity quranArabicActivity) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.layout_quran_arabiv)
                .headerResourceId(R.layout.quran_arabic_header)
                .build());

        this.context = context;
        this.title = surah_name;
        this.verses = verses;
        this.activity = activity;
        this.translationOption = translationOption;
        this.quranArabicActivity = quranArabicActivity;
    }

    /**
     * arabicText may be null, since two of the callers pass null. The "Tamil" and "image_arabic"
     * extras are fixed for every share.
     */
    private void openImageSharing(String arabicText, String engTranslate, String verseReference) {
        context.startActivity(new Intent(context, ImageSharingActivity.class)
                .putExtra(ImageSharingActivity.quranBodyOneKey, arabicText)
                .putExtra(ImageSharingActivity.quranBodyTwoKey, engTranslate)
                .putExtra(ImageSharingActivity.quranVerseNoKey, verseReference)
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil")
                .putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic"));
        ((BaseActivity) context).applyEnterTransition();
    }

    /**
     * The only caller passes the surah number and the verse number.
     */
    private void openVerseRange(String content, String verse_no, int surahNumber, int verseNumber) {
        context.startActivity(new Intent(context, QuranMultipleVerseActivity.class)
                .putExtra(QuranMultipleVerseActivity.CONTENT_EXTRA, content)
                .putExtra(QuranMultipleVerseActivity.VERSE_NO_EXTRA, verse_no)
                .putExtra(QuranMultipleVerseActivity.SURAH_NUMBER_EXTRA, surahNumber)
                .putExtra(QuranMultipleVerseActivity.VERSE_NUMBER_EXTRA, verseNumber));
        ((BaseActivity) context).applyEnterTransition();
    }

    private void onTranslationClick(NumberedItem model, RecyclerView.ViewHolder holder, View v) {
        // getAbsoluteAdapterPosition counts positions across the whole adapter, including headers
        // and other sections, so it is not the index into verses. It is -1 when the holder has no
        // position, and this value is what a bookmark stores.
        showVerseOptions(activity, model, holder.getAbsoluteAdapterPosition());
    }

    private void playRecitation(BottomSheetDialog mBottomSheetDialog, NumberedItem model, View v) {
        mBottomSheetDialog.dismiss();
        model.getNumber();
        model.getCount();
        // The number is passed as the surah and the count as the verse.
        quranArabicActivity.playVerseQirath(model.getNumber(), model.getCount(), false);
    }

    private void saveBookmark(BottomSheetDialog mBottomSheetDialog, Activity activity, NumberedItem model, int position, View v) {
        mBottomSheetDialog.dismiss();
        // English month names are used whatever the device locale. The pattern yields, for
        // example, day, full month, year and then a 12-hour time with an AM/PM marker.
        String date = new SimpleDateFormat("d MMMM yyyy h:mm a", Locale.ENGLISH).format(new Date());
        // All values are saved as strings: surah, verse, the absolute adapter position and the
        // date.
        ArabicQuranPrefs.saveArabicQuranPosition(activity, String.valueOf(model.getNumber()),
                String.valueOf(model.getCount()), String.valueOf(position), date, true);
        quranArabicActivity.showSnackbar(activity.getString(R.string.quran_arabic_bookmark_popup));
    }

    /**
     * For number 2 and count 255 the builder yields "[Al Qur'an 2:255]". The Arabic verse text
     * shown in the row goes out as body two, with body one null.
     */
    private void shareVerseReference(NumberedItem model, BottomSheetDialog mBottomSheetDialog, View v) {
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(0);
        }
        stringBuilder.append("[");
        stringBuilder.append("Al Qur'an");
        stringBuilder.append(" ");
        stringBuilder.append(model.getNumber());
        stringBuilder.append(":");
        stringBuilder.append(model.getCount());
        stringBuilder.append("]");
        mBottomSheetDialog.dismiss();
        openImageSharing(null, model.getName(), stringBuilder.toString());
    }

    private void shareVerseText(BottomSheetDialog mBottomSheetDialog, Activity activity, NumberedItem model, View v) {
        mBottomSheetDialog.dismiss();
        // Deleting every "|" glues the English text and its reference into one string, so an empty
        // verse reference is sent.
        String contentSurahName = ((BaseActivity) activity).getVerseText(model.getNumber(), model.getCount(), "", "English")
                .replace("|", "");
        openImageSharing(null, contentSurahName, "");
    }

    private void showTranslationTypes(BottomSheetDialog mBottomSheetDialog, Activity activity, NumberedItem model, View v) {
        mBottomSheetDialog.dismiss();
        showTranslationChooser(activity, model.getNumber(), model.getCount());
    }

    private void shareTamilTranslation(BottomSheetDialog mBottomSheetDialog, Activity activity, NumberedItem model, View v) {
        mBottomSheetDialog.dismiss();
        // Newlines are removed before splitting. For example, "text\n|[2:5]" gives ["text",
        // "[2:5]"]. Index 1 exists only if a "|" is followed by non-empty text, because split
        // drops trailing empty strings.
        String[] getTamilName = ((BaseActivity) activity).getVerseText(model.getNumber(), model.getCount(), "", "Tamil")
                .replaceAll("\\n", "")
                .split("\\|");
        openVerseRange(getTamilName[0], getTamilName[1], model.getNumber(), model.getCount());
    }

    private void shareEnglishTranslation(int surahNumber, int verseNumber, BottomSheetDialog mBottomSheetDialog, View v) {
        // Takes element 0 of the image_arabic text as the Arabic body and the English text and
        // reference as body two and the verse number. The sheet is dismissed after the activity
        // starts.
        String[] getEnglishNameTrans = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "English")
                .replaceAll("\\n", "")
                .split("\\|");
        String[] getArabicNameTrans = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "image_arabic")
                .replaceAll("\\n", "")
                .split("\\|");
        openImageSharing(getArabicNameTrans[0], getEnglishNameTrans[0], getEnglishNameTrans[1]);
        mBottomSheetDialog.dismiss();
    }

    private void shareTamilWithEnglish(int surahNumber, int verseNumber, BottomSheetDialog mBottomSheetDialog, View v) {
        // The English text fills the Arabic-body slot, while the Tamil text and its reference fill
        // the other two.
        String[] getTamilNameTrans = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "Tamil")
                .replaceAll("\\n", "")
                .split("\\|");
        String[] getEnglishNameTrans = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "English")
                .replaceAll("\\n", "")
                .split("\\|");
        openImageSharing(getEnglishNameTrans[0], getTamilNameTrans[0], getTamilNameTrans[1]);
        mBottomSheetDialog.dismiss();
    }

    private void shareArabicTranslation(int surahNumber, int verseNumber, BottomSheetDialog mBottomSheetDialog, View v) {
        // Sends the Arabic text as body one with the Tamil text and the Tamil reference.
        String[] getTamilNameTrans = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "Tamil")
                .replaceAll("\\n", "")
                .split("\\|");
        String[] getTamilNameTransOne = ((BaseActivity) context).getVerseText(surahNumber, verseNumber, "", "image_arabic")
                .replaceAll("\\n", "")
                .split("\\|");
        openImageSharing(getTamilNameTransOne[0], getTamilNameTrans[0], getTamilNameTrans[1]);
        mBottomSheetDialog.dismiss();
    }

    private void showVerseOptions(Activity activity, NumberedItem model, int adapterPosition) {

        View view = activity.getLayoutInflater().inflate(R.layout.bottom_dialog_quran_translation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Remove the default bottom sheet background
        bottomSheet.setBackground(null);

        LinearLayout mPlayQirath = view.findViewById(R.id.play_qirath);
        LinearLayout mQuranMark = view.findViewById(R.id.set_bookmark);
        LinearLayout mQuranText = view.findViewById(R.id.share_quran_text);
        LinearLayout mQuranTextEng = view.findViewById(R.id.share_translation_english);
        LinearLayout mQuranTextTranslate = view.findViewById(R.id.share_translation_multi_verse);
        LinearLayout mQuranTextTranslateOne = view.findViewById(R.id.share_translation_quran_text);
        LinearLayout wordForWord = view.findViewById(R.id.word_quran_english);
        LinearLayout mCancel = view.findViewById(R.id.quran_cancel);

        // Each option closes the sheet itself, so the sheet stays open on any tap that does
        // nothing.
        mPlayQirath.setOnClickListener(v -> playRecitation(mBottomSheetDialog, model, v));

        // adapterPosition is handed on here. bookmarkVerse is public and takes these same values.
        mQuranMark.setOnClickListener(new ItemClickListener(this, mBottomSheetDialog, activity, model, adapterPosition));

        mQuranText.setOnClickListener(v -> shareVerseReference(model, mBottomSheetDialog, v));

        mQuranTextEng.setOnClickListener(v -> shareVerseText(mBottomSheetDialog, activity, model, v));

        // share_translation_quran_text opens the chooser sheet, while
        // share_translation_multi_verse starts QuranMultipleVerseActivity.
        mQuranTextTranslateOne.setOnClickListener(v -> showTranslationTypes(mBottomSheetDialog, activity, model, v));

        mQuranTextTranslate.setOnClickListener(v -> shareTamilTranslation(mBottomSheetDialog, activity, model, v));

        wordForWord.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
            ((BaseActivity) activity).openWordForWord(model.getNumber(), model.getCount(), activity.getString(R.string.english));
        });

        mCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());

    }

    private void showTranslationChooser(Activity activity, int surahNumber, int verseNumber) {
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_dialog_quran_translation_type, null);
        // The dialog is built on context while its layout is inflated from activity.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Remove the default bottom sheet background
        bottomSheet.setBackground(null);

        LinearLayout getTamilOne = view.findViewById(R.id.quran_tamil_translation);
        LinearLayout getEnglishOne = view.findViewById(R.id.quran_english_translation);
        LinearLayout getTamilEnglishOne = view.findViewById(R.id.tamil_english_translation);

        // quran_tamil_translation shares the Arabic text with the Tamil text.
        // quran_english_translation shares the Arabic text with the English text, and
        // tamil_english_translation shares the English text with the Tamil text.
        getTamilOne.setOnClickListener(v -> shareArabicTranslation(surahNumber, verseNumber, mBottomSheetDialog, v));

        getEnglishOne.setOnClickListener(v -> shareEnglishTranslation(surahNumber, verseNumber, mBottomSheetDialog, v));

        getTamilEnglishOne.setOnClickListener(v -> shareTamilWithEnglish(surahNumber, verseNumber, mBottomSheetDialog, v));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        header = (ArabicHeaderHolder) viewHolder;
        // The font is created from assets on every header bind. 22f is read in scaled pixels,
        // because the single-argument setTextSize uses SP.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PDMS_SALEEM.ttf");
        header.titleText.setTypeface(typeface);
        header.titleText.setText(title);
        header.titleText.setTextSize(22f);
    }

    @Override
    public int getContentItemsTotal() {
        return verses.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ArabicHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new QuranVerseViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // translationOption picks the layout. "none" hides the translation view, "english" parses
        // the description as HTML, and any other value sets it as plain text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PDMS_SALEEM.ttf");
        QuranVerseViewHolder quranVerseViewHolder = (QuranVerseViewHolder) holder;

        NumberedItem model = verses.get(position);

        // In the "none" branch, tamilContent keeps whatever text a recycled holder had and is only
        // hidden.
        if (translationOption.equals(context.getString(R.string.translation_transliteration_none))) {
            quranVerseViewHolder.arabicContent.setText(model.getName());
            quranVerseViewHolder.arabicContent.setTypeface(typeface);
            quranVerseViewHolder.tamilContent.setVisibility(View.GONE);
        } else if (translationOption.equals(context.getString(R.string.translation_transliteration_english))) {
            quranVerseViewHolder.arabicContent.setText(model.getName());
            quranVerseViewHolder.arabicContent.setTypeface(typeface);
            quranVerseViewHolder.tamilContent.setVisibility(View.VISIBLE);
            Log.d("QuranArabicHeaderViewSe", "onBindItemViewHolder: quranArabicModel.getSurahNumber() : " + model.getNumber());
            Log.d("QuranArabicHeaderViewSe", "onBindItemViewHolder: quranArabicModel.getVerseNumber() : " + model.getCount());
            // API 24 and up use FROM_HTML_MODE_COMPACT, while older versions use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A row with a non-zero number and a zero count shows the bare description. Any
                // other row is prefixed: number 2 and count 5 give "[2:5] text", and number 0 with
                // count 0 still gives "[0:0] text".
                if (model.getNumber() != 0 && model.getCount() == 0) {
                    quranVerseViewHolder.tamilContent.setText(Html.fromHtml(model.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    quranVerseViewHolder.tamilContent.setText(Html.fromHtml(String.format("[%d:%d] %s", model.getNumber(), model.getCount(), model.getDescription()), Html.FROM_HTML_MODE_COMPACT));
                }
            } else {
                if (model.getNumber() != 0 && model.getCount() == 0) {
                    quranVerseViewHolder.tamilContent.setText(Html.fromHtml(model.getDescription()));
                } else {
                    quranVerseViewHolder.tamilContent.setText(Html.fromHtml(String.format("[%d:%d] %s", model.getNumber(), model.getCount(), model.getDescription())));
                }
            }
        } else {
            Log.d("QuranArabicHeaderViewSe", "onBindItemViewHolder: quranArabicModel.getSurahNumber() : " + model.getNumber());
            Log.d("QuranArabicHeaderViewSe", "onBindItemViewHolder: quranArabicModel.getVerseNumber() : " + model.getCount());
            quranVerseViewHolder.tamilContent.setVisibility(View.VISIBLE);
            quranVerseViewHolder.arabicContent.setText(model.getName());
            quranVerseViewHolder.arabicContent.setTypeface(typeface);
            if (model.getNumber() != 0 && model.getCount() == 0) {
                quranVerseViewHolder.tamilContent.setText(model.getDescription());
            } else {
                quranVerseViewHolder.tamilContent.setText(String.format("[%d:%d] %s", model.getNumber(), model.getCount(), model.getDescription()));
            }
        }

        // Passing the holder lets the adapter position be read at tap time instead of bind time.
        quranVerseViewHolder.contentCard.setOnClickListener(v -> onTranslationClick(model, holder, v));

    }

    /**
     * Public entry that forwards to saveBookmark with no extra steps.
     */
    public void bookmarkVerse(BottomSheetDialog mBottomSheetDialog, Activity activity, NumberedItem model, int adapterPosition, View v) {
        saveBookmark(mBottomSheetDialog, activity, model, adapterPosition, v);
    }
}

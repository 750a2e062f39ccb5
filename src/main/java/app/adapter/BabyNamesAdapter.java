/*
 * Renders one titled section of name entries in a sectioned RecyclerView. The header shows the
 * title, and each row shows a Quartet's first, second and third values, with search matches
 * coloured red. Tapping a row opens a share sheet. Its share option launches ImageSharingActivity,
 * and its copy option swaps in a second sheet whose choices copy one value to the clipboard and
 * confirm with a snackbar on the stored view. The activity field hosts every sheet, while context
 * supplies strings and fonts and starts activities.
 */
package app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.ImageSharingActivity;

import app.model.Quartet;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BabyNamesAdapter extends Section {

    private Context context;
    private String title;
    private List<Quartet> names;
    private Activity activity;
    /**
     * source is passed as the title extra of the share image. highlightedText only holds the
     * highlighted HTML of the row bound most recently.
     */
    private String source, searchQuery, highlightedText;
    /**
     * Refers to whichever header holder was bound last. The header is rebound on each bind.
     */
    private BabyHeaderViewHolder babyHeaderViewHolder;
    private View view;

    /**
     * context must be a BaseActivity because shareBabyName casts it. viewdata anchors the copy
     * snackbar. searchQuery may be null, which turns highlighting off. names is stored by
     * reference, so later changes to the caller's list show up here.
     */
    public BabyNamesAdapter(Context context, String title, List<Quartet> names, String copiedData, Activity activityreference, View viewdata, String searchQuery) {
        super(buildConfig());

        this.context = context;
        this.title = title;
        this.names = names;
        this.source = copiedData;
        this.activity = activityreference;
        this.view = viewdata;
        this.searchQuery = searchQuery;
        new ArrayList<>(names);

    }

    /**
     * onBindItemViewHolder() and onBindHeaderViewHolder() cast their holders to BabyNameViewHolder
     * and BabyHeaderViewHolder, so these layouts must contain the views those holders look up.
     */
    private static SectionParameters buildConfig() {
        return SectionParameters.builder()
                .itemResourceId(R.layout.layout_baby_names)
                .headerResourceId(R.layout.layout_baby_headerview_holder)
                .build();
    }

    /**
     * Joins the meaning, a blank line, the reference heading string and the reference, using the
     * platform line separator. For example, meaning "M" and reference "R" with "\n" as the
     * separator give "M\n\n" + heading + "\nR".
     */
    private String buildShareText(Quartet quartet) {
        return quartet.getSecond() +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                context.getString(R.string.baby_reference_title) +
                System.getProperty("line.separator") +
                quartet.getThird();
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "text", so whatever was on the
     * clipboard before is gone.
     */
    private void copyToClipboard(Activity activity, String copiedData) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copiedData);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Body one is the bare name, and body two is buildShareText's meaning-plus-reference block.
     * The "Tamil" and "image_arabic" extras are fixed strings whatever the entry holds. The cast
     * needs context to be a BaseActivity, and the transition is applied after startActivity.
     */
    private void shareBabyName(Quartet quartet) {
        String secondBody = buildShareText(quartet);
        context.startActivity(new Intent(context, ImageSharingActivity.class)
                .putExtra(ImageSharingActivity.babyNameTitleKey, source)
                .putExtra(ImageSharingActivity.babyNameBodyOneKey, quartet.getFirst())
                .putExtra(ImageSharingActivity.babyNameBodyTwoKey, secondBody)
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil")
                .putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic"));
        ((BaseActivity) context).applyEnterTransition();
    }

    /**
     * Returns on the first char in the basic Unicode ARABIC block. Chars in the Arabic
     * presentation-form or supplement blocks do not count, and an empty string returns false. A
     * null argument throws NullPointerException at toCharArray.
     */
    public static boolean containsArabic(String str) {
        for (char c : str.toCharArray()) {
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tapped view is ignored. The sheet is always built on the activity field, not on context.
     */
    private void onShareClick(Quartet quartet, View view) {
        showShareOptions(activity, quartet);
    }

    /**
     * Copies the first value, the name that rows display in arabicName.
     */
    private void copyNameOnly(BottomSheetDialog bottomSheetDialog, Activity activity, Quartet quartet, View v) {
        bottomSheetDialog.dismiss();
        copyToClipboard(activity, quartet.getFirst());
        showCopiedSnackbar();
    }

    /**
     * Copies the second value, the one shown in the tamilName view.
     */
    private void copyMeaning(BottomSheetDialog bottomSheetDialog, Activity activity, Quartet quartet, View v) {
        bottomSheetDialog.dismiss();
        copyToClipboard(activity, quartet.getSecond());
        showCopiedSnackbar();
    }

    /**
     * Copies the third value, the reference text.
     */
    private void copyReference(BottomSheetDialog bottomSheetDialog, Activity activity, Quartet quartet, View v) {
        bottomSheetDialog.dismiss();
        copyToClipboard(activity, quartet.getThird());
        showCopiedSnackbar();
    }

    private void shareFromSheet(BottomSheetDialog bottomSheetDialog, Quartet quartet, View v) {
        bottomSheetDialog.dismiss();
        shareBabyName(quartet);
    }

    /**
     * Dismisses the share sheet before opening the copy sheet, so the two sheets never stack.
     */
    private void copyFromSheet(BottomSheetDialog bottomSheetDialog, Activity activity, Quartet quartet, View v) {
        bottomSheetDialog.dismiss();
        showCopyOptions(activity, quartet);
    }

    private void showCopyOptions(Activity activity, Quartet quartet) {
        // Inflating with a null parent drops any layout params on the layout's root element.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_baby_copy, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        // design_bottom_sheet is the Material dialog's wrapper frame around the inflated view.
        // Clearing its background leaves only the layout's own background visible.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Remove the default bottom sheet background
        bottomSheet.setBackground(null);

        LinearLayout arabicName = view.findViewById(R.id.baby_copy_arabic);
        LinearLayout tamilName = view.findViewById(R.id.baby_copy_tamil);
        LinearLayout tamilNameMeaning = view.findViewById(R.id.baby_copy_meaning);
        LinearLayout cancel = view.findViewById(R.id.linear_copy_cancel);


        // The view ids do not match what is copied: baby_copy_tamil copies the second value and
        // baby_copy_meaning copies the third. Each choice dismisses this sheet first.
        arabicName.setOnClickListener(v -> copyNameOnly(bottomSheetDialog, activity, quartet, v));
        tamilName.setOnClickListener(v -> copyMeaning(bottomSheetDialog, activity, quartet, v));
        tamilNameMeaning.setOnClickListener(v -> copyReference(bottomSheetDialog, activity, quartet, v));
        cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());

    }

    private void showShareOptions(Activity activity, Quartet quartet) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_baby_share, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Remove the default bottom sheet background
        bottomSheet.setBackground(null);

        LinearLayout shareOption = view.findViewById(R.id.baby_share);
        LinearLayout copyOption = view.findViewById(R.id.baby_copy);
        LinearLayout cancel = view.findViewById(R.id.linear_baby_cancel);

        // Both choices close this sheet before acting. Copy then opens the copy sheet, and share
        // starts ImageSharingActivity.
        shareOption.setOnClickListener(v -> shareFromSheet(bottomSheetDialog, quartet, v));
        copyOption.setOnClickListener(v -> copyFromSheet(bottomSheetDialog, activity, quartet, v));
        cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());

    }

    /**
     * Anchored on the view passed to the constructor. snackbar_text is the Material snackbar's
     * message TextView. On API 23 and up it is centred through text alignment, and on older
     * versions through gravity.
     */
    private void showCopiedSnackbar() {
        Snackbar snackbar = Snackbar.make(view, context.getString(R.string.copy_baby_name), Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    public int getContentItemsTotal() {
        // Reads the live list on every call, so the row count follows the caller's list as it
        // changes.
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new BabyHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new BabyNameViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The cast holds because getHeaderViewHolder always builds a BabyHeaderViewHolder.
        babyHeaderViewHolder = (BabyHeaderViewHolder) viewHolder;
        babyHeaderViewHolder.titleText.setText(title);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The font is created from assets again on every row bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PDMS_SALEEM.ttf");
        BabyNameViewHolder babyNameViewHolder = (BabyNameViewHolder) viewHolder;
        // position is the index within this section, so it maps straight into names.
        Quartet quartet = names.get(position);

        babyNameViewHolder.arabicName.setTypeface(typeface);

        // searchQuery is matched as plain text (quoted), so characters such as . * ( $ \ are
        // highlighted as themselves. Matching is case-sensitive. Example:
        // query "Ali" on "Alia" gives "<font color='#D50000'>Ali</font>a". A non-Arabic query
        // highlights meaning and reference; an Arabic query highlights the name. Newlines become
        // <br> because Html.fromHtml collapses raw newlines. Any < or & already in the data is
        // parsed as HTML too.
        if (searchQuery != null) {
            if (!containsArabic(searchQuery)) {
                highlightedText = quartet.getSecond().replaceAll(Pattern.quote(searchQuery), "<font color='#D50000'>$0</font>").replaceAll("\n", "<br>");
                String tempText = quartet.getThird().replaceAll(Pattern.quote(searchQuery), "<font color='#D50000'>$0</font>").replaceAll("\n", "<br>");
                babyNameViewHolder.tamilName.setText(Html.fromHtml(highlightedText));
                babyNameViewHolder.arabicName.setText(quartet.getFirst());
                babyNameViewHolder.referenceText.setText(Html.fromHtml(tempText));
            } else {
                highlightedText = quartet.getFirst().replaceAll(Pattern.quote(searchQuery), "<font color='#D50000'>$0</font>").replaceAll("\n", "<br>");
                babyNameViewHolder.arabicName.setText(Html.fromHtml(highlightedText));
                babyNameViewHolder.tamilName.setText(quartet.getSecond());
                babyNameViewHolder.referenceText.setText(quartet.getThird());
            }

        } else {
            babyNameViewHolder.arabicName.setText(quartet.getFirst());
            babyNameViewHolder.tamilName.setText(quartet.getSecond());
            babyNameViewHolder.referenceText.setText(quartet.getThird());
        }

        // The listener is set again on every bind and captures this row's quartet, so a recycled
        // holder always acts on its current entry.
        babyNameViewHolder.nameCard.setOnClickListener(v -> onShareClick(quartet, v));

    }
}

/*
 * Renders one titled group of duas as a section of a sectioned RecyclerView: a header with the
 * group title, one card per SixPartRecord, and a footer note for certain sura numbers. The
 * constructor decides whether the footer exists, and onBindFooterViewHolder picks its text by the
 * same sura numbers. Tapping a card hands the record and its 1-based number to the hosting
 * DuaActivity's action sheet.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.DuaActivity;

import app.model.SixPartRecord;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Arrays;
import java.util.List;

public class DuaAdapter extends Section {

    private Context context;
    private List<SixPartRecord> duas;
    /**
     * title is shown in the header and is compared with the last dua_array entry to choose how
     * references are formatted.
     */
    private String title;
    /**
     * suraNumber decides both whether the section has a footer and which footer text it shows.
     */
    private int suraNumber;
    private List<String> arrayItems;
    private String lastItem;
    private DuaHeaderHolder headerHolder;
    private DuaFooterViewHolder footerHolder;

    public DuaAdapter(Context context, String title, List<SixPartRecord> duas, int suraNumber) {
        // item, header and footer layouts of the section
        super(SectionParameters.builder()
                .itemResourceId(R.layout.layout_dua)
                .headerResourceId(R.layout.dua_header)
                .footerResourceId(R.layout.dua_footer)
                .build());
        this.context = context;
        this.title = title;
        this.duas = duas;
        this.suraNumber = suraNumber;

        arrayItems = Arrays.asList(context.getResources().getStringArray(R.array.dua_array));
        // Throws if dua_array is empty. Only the last entry is used, and it marks the group whose
        // references are shown without a prefix.
        lastItem = arrayItems.get(arrayItems.size() - 1);

        // footer shown only for these suras
        switch (suraNumber) {

            case 12:
            case 28:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 39:
            case 41:
            case 51:
            case 53:
            case 22:
            case 23:
            case 25:
            case 26:
            case 50:
                setHasFooter(true);
                break;
            default:
                setHasFooter(false);
                break;

        }
    }


    /**
     * The context must be a DuaActivity. pos is the 0-based index within this section, so the
     * sheet receives the number shown on the card; for example, index 0 is dua 1.
     */
    private void openDua(SixPartRecord dua, int pos, View v) {
        ((DuaActivity) context).showActionSheet(dua, pos + 1);
    }

    // item view holder
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View itemView) {
        return new DuaViewHolder(itemView);
    }

    // header view holder
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View headerView) {
        return new DuaHeaderHolder(headerView);
    }

    // footer view holder
    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View footerView) {
        return new DuaFooterViewHolder(footerView);
    }

    // binds an item
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        final DuaViewHolder dvh = (DuaViewHolder) holder;

        Typeface arabicTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/PDMS_SALEEM.ttf");

        // position is relative to this section, so numbering restarts at 1 in each section; a
        // record whose first part is "Morning" at index 2 shows "3. Morning".
        String count = String.valueOf(position + 1);
        SixPartRecord record = duas.get(position);
        dvh.titleText.setText(count + ". " + record.getFirst());
        dvh.arabicText.setText(record.getSecond());
        dvh.arabicText.setTypeface(arabicTypeface);
        dvh.tamilText.setText(record.getThird());
        dvh.tamilMeaningText.setText(record.getFourth());

        // For the group whose title equals the last dua_array entry, the fifth part is shown as
        // is; every other group gets the Tamil reference label as a prefix.
        if (title.equals(lastItem)) {
            dvh.referenceText.setText(record.getFifth());
        } else
            dvh.referenceText.setText("ஆதாரம்: " + record.getFifth());

        // The record and position are captured on each bind, so a recycled card opens the dua it
        // currently shows.
        dvh.cardView.setOnClickListener((v) -> {
            openDua(record, position, v);
        });
    }


    // binds the header
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        // The holder is kept in a field as well as being filled with the title.
        headerHolder = (DuaHeaderHolder) holder;
        headerHolder.headerTitle.setText(title);
    }

    // binds the footer
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

        final DuaFooterViewHolder footerViewHolder = (DuaFooterViewHolder) holder;
        footerHolder = footerViewHolder;


        // Each listed sura makes the footer layout visible and sets one of several strings. Suras
        // 12, 22, 25, 26, 28, 41 and 43 to 49 share one text, while 23, 39, 50, 51 and 53 each
        // have their own. The list matches the constructor's switch, so every sura given a footer
        // there gets a text here.
        switch (suraNumber) {

            case 12:
            case 28:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_12_to_49);
                break;
            case 39:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_36);
                break;
            case 41:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_12_to_49);
                break;
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_12_to_49);
                break;
            case 50:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_50);
                break;
            case 51:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_51);
                break;
            case 53:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_53);
                break;
            case 22:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_12_to_49);
                break;
            case 23:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_23);
                break;
            case 25:
            case 26:
                footerViewHolder.footerLayout.setVisibility(View.VISIBLE);
                footerHolder.titleText.setText(R.string.footer_title_12_to_49);
                break;
            // Any other sura hides the footer and returns before the setHasFooter(true) call below.
            default:
                setHasFooter(false);
                footerHolder.footerLayout.setVisibility(View.GONE);
                return;

        }
        // Reached only from a listed sura, after the footer's visibility and title have been set.
        setHasFooter(true);

    }

    // number of items in the section
    @Override
    public int getContentItemsTotal() {
        // The section's item count is the size of the record list, so an empty list shows only the
        // header and any footer.
        return duas.size();
    }

}

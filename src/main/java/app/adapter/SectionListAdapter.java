/*
 * Provides one section of a sectioned RecyclerView: a header showing sectionTitle and one card per
 * string in items. A tap opens WebViewActivity with a data key, a position extra, the item text
 * and a fixed heading. Which key is built depends on whether category contains "porulatavanai".
 * The item's place in the full data is found by looking up sectionTitle in sectionTitles and the
 * item text in the matching itemLists entry. The keys therefore rely on those strings being
 * present and unique. The context must be a BaseActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.WebViewActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class SectionListAdapter extends Section {

    private Context context;
    private String category;
    private String sectionTitle;
    private List<String> items;
    private List<String> sectionTitles;
    private List<List<String>> itemLists;

    public SectionListAdapter(Context context, String category, String sectionTitle, List<String> items, List<String> sectionTitles, List<List<String>> itemLists) {
        // Items use content_row and the header uses header_row; getItemViewHolder and
        // getHeaderViewHolder wrap those inflated views.
        super(SectionParameters.builder().itemResourceId(R.layout.content_row).headerResourceId(R.layout.header_row).build());
        this.context = context;
        this.category = category;
        this.sectionTitle = sectionTitle;
        this.items = items;
        this.sectionTitles = sectionTitles;
        this.itemLists = itemLists;
    }

    /**
     * In the porulatavanai case, section 2 with the item found at index 5 gives the key
     * "porul_atavanai_2_5" and an empty position extra. A title missing from sectionTitles gives
     * -1, and itemLists.get(-1) then throws. An item text missing from its list puts -1 into the
     * key.
     */
    private void openItem(int position) {
        String itemId;
        if (this.category.contains("porulatavanai")) {
            int section = this.sectionTitles.indexOf(this.sectionTitle);
            int position1 = this.itemLists.get(section).indexOf(this.items.get(position));
            openWebView("porul_atavanai_" + section + "_" + position1, this.items.get(position), "", "பொருள் அட்டவணை");
            return;
        }
        int sectionPosition = this.sectionTitles.indexOf(this.sectionTitle);
        int itemPositionInList = this.itemLists.get(sectionPosition).indexOf(this.items.get(position));
        String itemTitle = this.items.get(position);
        // Otherwise the key is always "kalai_sorkal" and the id goes in the position extra. In
        // section 0 the id is the local position, so 3 gives "3". In later sections it is 9 when
        // the item is first in its list, and position + 9 otherwise, so 4 gives "13".
        if (sectionPosition != 0) {
            if (itemPositionInList == 0) {
                itemId = String.valueOf(9);
            } else {
                itemId = String.valueOf(position + 9);
            }
        } else {
            itemId = String.valueOf(position);
        }
        openWebView("kalai_sorkal", itemTitle, itemId, "கலைச் சொற்கள்");
    }

    private void onItemClick(int position, View view) {
        openItem(position);
    }

    /**
     * The position travels as a String extra, and titleName is one of the two fixed headings
     * passed by openItem.
     */
    private void openWebView(String data, String title, String position, String titleName) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_DATA, data).
                        putExtra(WebViewActivity.EXTRA_TITLE, title)
                .putExtra(WebViewActivity.EXTRA_POSITION, position)
                .putExtra(WebViewActivity.EXTRA_TITLE_NAME, titleName));
        ((BaseActivity) context).applyEnterTransition();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TextCardViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ((HeaderViewHolder) viewHolder).titleText.setText(this.sectionTitle);
    }

    /**
     * onBindHeaderViewHolder and onBindItemViewHolder cast their holders to HeaderViewHolder and
     * TextCardViewHolder, matching what getHeaderViewHolder and getItemViewHolder
     * return.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        TextCardViewHolder textCardViewHolder = (TextCardViewHolder) viewHolder;
        textCardViewHolder.textView.setText(this.items.get(i));
        // i is the index within this section, not the global adapter position, so openItem can
        // index items directly.
        textCardViewHolder.cardView.setOnClickListener(view -> onItemClick(i, view));
    }

    @Override
    public int getContentItemsTotal() {
        // Counts only this section's items; the library accounts for the header row on its own.
        return this.items.size();
    }
}

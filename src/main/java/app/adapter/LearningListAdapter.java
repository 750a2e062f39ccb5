/*
 * Supplies one section of a sectioned RecyclerView: a header showing the given title, then one
 * card row per string in items. The library first asks getHeaderViewHolder and getItemViewHolder
 * for holders, then calls the bind methods to fill them, with getContentItemsTotal setting how
 * many item rows exist. Tapping a row starts LearningViewActivity with that row's text and section
 * position as extras, then asks the hosting BaseActivity for its enter transition.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.LearningViewActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class LearningListAdapter extends Section {
    private List<String> items;
    private List<String> extraItems;
    private List<String> secondaryItems;
    private Context context;
    private String title;

    public LearningListAdapter(Context context, String category, String title, List<String> items, List<String> secondaryItems, List<String> extraItems) {
        super(sectionConfig());
        this.context = context;
        // category is not stored; title becomes the header title.
        this.title = title;
        this.items = items;
        this.secondaryItems = secondaryItems;
        this.extraItems = extraItems;
    }

    // Section parameters with the content row and header layouts.
    private static SectionParameters sectionConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.content_row);
        builder.headerResourceId(R.layout.header_row);
        return builder.build();
    }

    /**
     * position is the section-relative index from onBindItemViewHolder, so items.get(position) is
     * the text shown on the tapped row.
     */
    private void onItemClick(int position, View view) {
        openLearningView(items.get(position), position);
    }

    /**
     * context must be a BaseActivity, or the cast after startActivity throws ClassCastException.
     */
    private void openLearningView(String title, int position) {
        context.startActivity(new Intent(context, LearningViewActivity.class).putExtra("FILE_NAME_TITLE", title).putExtra("FILE_NAME_POSITION", position));
        ((BaseActivity) context).applyEnterTransition();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ((LearningHeaderViewHolder) viewHolder).headerTitle.setText(this.title);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder must be the TextCardViewHolder that getItemViewHolder creates; any other type fails the cast.
        TextCardViewHolder textCardViewHolder = (TextCardViewHolder) viewHolder;
        textCardViewHolder.textView.setText(this.items.get(position));
        // The listener keeps the position from bind time; it stays correct as long as the row is
        // rebound whenever items changes.
        textCardViewHolder.cardView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getContentItemsTotal() {
        // The row count follows items alone, so every position the library passes to
        // onBindItemViewHolder is a valid index into items.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new LearningHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TextCardViewHolder(view);
    }
}

// Stands in for Section of the SectionedRecyclerViewAdapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which Maven Central does not serve.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header, the content items and an
 * optional footer. The header and footer are shown when their layouts are given in the
 * SectionParameters; the footer can be switched with setHasFooter.
 */
public abstract class Section {

    private final int itemResourceId;
    private final Integer headerResourceId;
    private final Integer footerResourceId;
    private final boolean hasHeader;
    private boolean hasFooter;

    public Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
        this.footerResourceId = sectionParameters.footerResourceId;
        this.hasHeader = headerResourceId != null;
        this.hasFooter = footerResourceId != null;
    }

    public final void setHasFooter(boolean hasFooter) {
        if (hasFooter && footerResourceId == null) {
            throw new IllegalStateException("Section has no footer layout");
        }
        this.hasFooter = hasFooter;
    }

    final boolean hasHeader() {
        return hasHeader;
    }

    final boolean hasFooter() {
        return hasFooter;
    }

    final int getItemResourceId() {
        return itemResourceId;
    }

    final int getHeaderResourceId() {
        return headerResourceId;
    }

    final int getFooterResourceId() {
        return footerResourceId;
    }

    /** Rows this section takes in the adapter: header, items and footer. */
    final int getSectionItemsTotal() {
        return (hasHeader ? 1 : 0) + getContentItemsTotal() + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("getHeaderViewHolder not implemented");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("getFooterViewHolder not implemented");
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}

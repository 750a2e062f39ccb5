// Stands in for SectionedRecyclerViewAdapter of the SectionedRecyclerViewAdapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter), which Maven Central does not serve.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that lays out its sections one after another, each as header, items and
 * footer, and hands creating and binding of each row to the section it belongs to.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_QTY = 3;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public Section getSection(int index) {
        return sections.get(index);
    }

    public int getSectionCount() {
        return sections.size();
    }

    /** Adapter position of the first row (the header, if any) of the given section. */
    public int getSectionPosition(Section section) {
        int position = 0;
        for (Section s : sections) {
            if (s == section) {
                return position;
            }
            position += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in this adapter");
    }

    /** Adapter position of the item at the given position inside the section. */
    public int getPositionInAdapter(Section section, int position) {
        return getSectionPosition(section) + (section.hasHeader() ? 1 : 0) + position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section counts here in full. The library's adapter leaves out sections set
        // invisible. Outside the loaded state, it shows a loading, failed or empty row in place of
        // the items. This stub has none of that.
        for (Section s : sections) {
            count += s.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            int total = s.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                int type;
                if (s.hasHeader() && offset == 0) {
                    type = VIEW_TYPE_HEADER;
                } else if (s.hasFooter() && offset == total - 1) {
                    type = VIEW_TYPE_FOOTER;
                } else {
                    type = VIEW_TYPE_ITEM;
                }
                return i * VIEW_TYPE_QTY + type;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_TYPE_QTY) {
            case VIEW_TYPE_HEADER: {
                View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
                return section.getHeaderViewHolder(view);
            }
            case VIEW_TYPE_FOOTER: {
                View view = inflater.inflate(section.getFooterResourceId(), parent, false);
                return section.getFooterViewHolder(view);
            }
            default: {
                View view = inflater.inflate(section.getItemResourceId(), parent, false);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section s : sections) {
            int total = s.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (s.hasHeader() && offset == 0) {
                    s.onBindHeaderViewHolder(holder);
                } else if (s.hasFooter() && offset == total - 1) {
                    s.onBindFooterViewHolder(holder);
                } else {
                    s.onBindItemViewHolder(holder, offset - (s.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}

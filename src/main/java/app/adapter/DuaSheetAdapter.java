/*
 * Lists strings as numbered rows, such as "1. Morning", and reports a tapped row's text and
 * 0-based index to a DuaClickListener. Each holder registers itself once as its row's click
 * handler, and bind refreshes the text and index it will report.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import java.util.List;

public class DuaSheetAdapter extends RecyclerView.Adapter<DuaSheetAdapter.DuaViewHolder> {

    private List<String> items;
    private DuaClickListener listener;

    public interface DuaClickListener {
        void onDuaSelected(String title, int pos);
    }

    public DuaSheetAdapter(List<String> items, DuaClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DuaViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public DuaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dua_bottom_sheet_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DuaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView label;
        /**
         * position and text are set by bind and read by onClick, so a recycled row reports the
         * item it last showed, not the one it was created for.
         */
        int position;
        String text;

        DuaViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            label = itemView.findViewById(R.id.dua_item);
        }


        void bind(String text, int position) {
            this.text = text;
            this.position = position;

            label.setText(String.valueOf(position + 1) + ". " + text);
        }


        @Override
        public void onClick(View v) {

            // When the listener is null, taps are ignored.
            if (listener != null) {
                listener.onDuaSelected(text, position);
            }
        }
    }
}

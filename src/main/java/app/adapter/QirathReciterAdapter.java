/*
 * Lists reciter labels with one radio button each. A button is checked only on the row whose
 * position equals the index stored in ReciterPrefs. A tap saves that position, notifies
 * OnIndexSelectedListener, then rebinds every row so only the stored index shows as checked. The
 * stored preference, not an adapter field, holds the selection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.bookmark.ReciterPrefs;
import app.callbacks.OnIndexSelectedListener;
import app.model.LabelHolder;

import java.util.List;

public class QirathReciterAdapter extends RecyclerView.Adapter<QirathReciterAdapter.ReciterViewHolder> {

    private List<LabelHolder> reciters;
    private Context context;
    private OnIndexSelectedListener listener;

    public QirathReciterAdapter(Context context, List<LabelHolder> reciters, OnIndexSelectedListener listener) {
        this.context = context;
        this.reciters = reciters;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReciterViewHolder holder, final int position) {
        final LabelHolder holder1 = this.reciters.get(position);
        holder.reciterName.setText(holder1.getLabel());

        // The preference is read on every bind, so a selection saved elsewhere appears at the next
        // rebind.
        int reciterIndex = ReciterPrefs.getReciter(this.context);
        holder.reciterRadio.setChecked(reciterIndex == position);
        // The tag carries the row position to the click handler.
        holder.reciterRadio.setTag(position);

        holder.reciterRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choice is stored first, so the listener's restart plays the new reciter.
                ReciterPrefs.setReciter(QirathReciterAdapter.this.context, position);
                QirathReciterAdapter.this.listener.onIndexSelected(position);

                onReciterClicked(v);

            }
        });
    }

    private void onReciterClicked(View v) {
        int tag = (int) v.getTag();
        // A full rebind is needed because the previously checked row is not tracked. Every row
        // re-reads the preference and sets or clears its radio accordingly.
        this.notifyDataSetChanged();

    }

    @Override
    public ReciterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent, without attaching, keeps the root layout params from the XML.
        View view = LayoutInflater.from(this.context).inflate(R.layout.qirath_reciter_name, parent, false);
        return new ReciterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.reciters.size();
    }

    class ReciterViewHolder extends RecyclerView.ViewHolder {

        TextView reciterName;
        RadioButton reciterRadio;

        public ReciterViewHolder(View itemView) {
            super(itemView);

            reciterName = itemView.findViewById(R.id.tv_qirath_reciter_name);
            reciterRadio = itemView.findViewById(R.id.radio_button);

        }
    }

}

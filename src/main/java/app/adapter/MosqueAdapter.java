/*
 * Lists mosques in a RecyclerView, one card per MosqueItem showing its name and street.
 * onCreateViewHolder inflates the row layout and the holder caches its views. onBindViewHolder
 * then fills those views from the item at that position. Every row gets the same bundled mosque
 * drawable, loaded into its icon through Glide.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.tq.R;

import app.model.MosqueItem;

import java.util.List;

public class MosqueAdapter extends RecyclerView.Adapter<MosqueAdapter.MosqueViewHolder> {
    private Context context;
    private List<MosqueItem> mosques;

    class MosqueViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView streetText;
        ImageView iconView;

        MosqueViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.mosque_name);
            streetText = v.findViewById(R.id.mosque_street);
            iconView = v.findViewById(R.id.mosque_icon);
            CardView cardView = v.findViewById(R.id.mosque_card_view);
        }
    }

    public MosqueAdapter(Context context, List<MosqueItem> mosques) {
        this.context = context;
        this.mosques = mosques;
    }

    @Override
    public void onBindViewHolder(MosqueViewHolder holder, int position) {
        final MosqueItem item = mosques.get(position);
        holder.nameText.setText(item.getName());
        holder.streetText.setText(item.getStreet());

        // Loading into the same ImageView again when a row is recycled replaces Glide's earlier
        // request for that view.
        Glide.with(context)
                .load(R.drawable.mosque_islam)
                .into(holder.iconView);
    }

    @Override
    public MosqueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mosque_adapter_layout, parent, false);
        return new MosqueViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mosques.size();
    }
}

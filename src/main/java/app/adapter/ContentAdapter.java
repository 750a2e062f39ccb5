/*
 * Shows a list of strings as tappable cards and opens a WebViewActivity for the tapped entry.
 * onBindViewHolder fills each card's text and wires its click to openItem. openItem derives a page
 * key from the entry's leading text and starts the activity with it. setItems replaces the whole
 * list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.WebViewActivity;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    private Context context;
    private List<String> items;

    public ContentAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;

    }

    /**
     * split takes a regular expression, so ". " matches any character followed by a space. For
     * "12. Title" the first piece is "12" and the data extra becomes "f12", while the full entry
     * is sent as the title. The context must be a BaseActivity, or the cast after startActivity
     * throws.
     */
    private void openItem(int pos, View v) {

        String[] sItem = items.get(pos).split(". ");
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_DATA,
                        "f" + sItem[0]).putExtra(WebViewActivity.EXTRA_TITLE, items.get(pos))
                .putExtra(WebViewActivity.EXTRA_TITLE_NAME, "விளக்க குறிப்பு")
                .putExtra(WebViewActivity.EXTRA_VILLKAKURIPU_GOTO, true));

        ((BaseActivity) context).applyEnterTransition();
    }

    /**
     * notifyDataSetChanged rebinds all rows, because no per-item change is computed.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_row, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, final int position) {

        holder.textView.setText(items.get(position));

        holder.cardView.setOnClickListener((v) -> {
            openItem(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        CardView cardView;

        ContentViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_view);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}

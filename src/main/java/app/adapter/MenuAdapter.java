/*
 * Renders menu titles as cards and routes each tap by comparing the tapped title with string
 * resources. Three titles open their own activities. Any other title opens WebViewActivity with
 * the HTML file name taken from detailViewHtmlFileNames at the same position. The titles list and
 * that array must therefore line up by index, and the context must be a BaseActivity because each
 * path casts it for the enter transition.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.KalaiSorkalActivity;
import com.dravelor.tq.activity.PorulAttavanaiActivity;
import com.dravelor.tq.activity.VilakkaKuripuActivity;
import com.dravelor.tq.activity.WebViewActivity;

import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    private Context context;

    private List<String> htmlFileNames;
    private List<String> items;

    class MenuHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CardView cardView;

        MenuHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_view);
            this.cardView = view.findViewById(R.id.card_view);
        }
    }

    public MenuAdapter(List<String> list, Context context) {
        this.items = list;
        this.context = context;
        // Loaded once at construction; Arrays.asList gives a fixed-size list view over the
        // resource array.
        this.htmlFileNames = Arrays.asList(context.getResources().getStringArray(R.array.detailViewHtmlFileNames));
    }

    /**
     * Position selects the title extra and index selects the file name. The only caller passes the
     * same value for both, so a tap at position 3 sends the file name at index 3 and the title at
     * index 3.
     */
    private void openHtmlPage(int position, int index) {
        this.context.startActivity(new Intent(this.context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_DATA, this.htmlFileNames.get(index))
                .putExtra(WebViewActivity.EXTRA_TITLE, this.items.get(position)));
        ((BaseActivity) this.context).applyEnterTransition();
    }

    /**
     * The equality checks run in order. A title matching none of them goes to the HTML page and
     * returns early, skipping the shared startActivity below.
     */
    private void openItem(int position, View view) {
        Intent intent;
        if (this.items.get(position).equals(this.context.getResources().getString(R.string.kalai_sorkal))) {
            // Only this route adds FLAG_ACTIVITY_NEW_TASK.
            intent = new Intent(this.context, KalaiSorkalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (this.items.get(position).equals(this.context.getResources().getString(R.string.porul_atavanai))) {
            intent = new Intent(this.context, PorulAttavanaiActivity.class);
        } else if (!this.items.get(position).equals(this.context.getResources().getString(R.string.vilakka_kurippu))) {
            openHtmlPage(position, position);
            return;
        } else {
            intent = new Intent(this.context, VilakkaKuripuActivity.class);
        }
        this.context.startActivity(intent);
        ((BaseActivity) this.context).applyEnterTransition();
    }


    @Override
    public void onBindViewHolder(MenuHolder viewHolder, final int i) {
        viewHolder.textView.setText(this.items.get(i));
        // The lambda captures the position this holder was bound at.
        viewHolder.cardView.setOnClickListener(view ->  openItem(i, view));
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MenuHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_row, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}

/*
 * Lists book titles as tappable cards. A tap opens BooksWebviewActivity with the tapped title and
 * the entry at the same index in the books_array resource. titles and that array are paired purely
 * by index, so the array needs at least as many entries as titles.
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
import com.dravelor.tq.activity.BooksWebviewActivity;

import java.util.Arrays;
import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BookHolder> {
    private List<String> titles, bookNames;
    private Context context;

    public BooksAdapter(List<String> titles, Context context) {
        this.titles = titles;
        this.context = context;
        // Loaded once here. Index i of this list goes with titles.get(i).
        bookNames = Arrays.asList(this.context.getResources().getStringArray(R.array.books_array));
    }

    class BookHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CardView cardView;

        BookHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.book_text_view);
            cardView = itemView.findViewById(R.id.book_card_view);
        }
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_layout, parent, false);
        return new BookHolder(item);
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        holder.titleView.setText(titles.get(position));

        // position is captured when the row is bound, so a tap uses the index from the row's last
        // bind.
        holder.cardView.setOnClickListener(v -> onBookClick(position, v));
    }

    private void openBook(int position) {
        // The cast after startActivity requires context to be a BaseActivity.
        context.startActivity(new Intent(context, BooksWebviewActivity.class)
                .putExtra(BooksWebviewActivity.EXTRA_DATA, bookNames.get(position))
                .putExtra(BooksWebviewActivity.EXTRA_TITLE, titles.get(position)));
        ((BaseActivity) context).applyEnterTransition();
    }

    private void onBookClick(int position, View v) {
        openBook(position);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}

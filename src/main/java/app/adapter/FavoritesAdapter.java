/*
 * Lists saved RangeItem favorites, showing each item's name and code, and lets the user open or
 * delete one. Opening starts the Quran web view at the item's start chapter, with its end value
 * sent as the verse. Deleting removes the item from the list, rewrites the persisted favorites
 * through QuranFavorites, and asks the owning fragment to refresh with the updated list. The
 * context must be a BaseActivity for the enter-transition cast.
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
import com.dravelor.tq.activity.QuranWebViewActivity;
import com.dravelor.tq.fragments.FavoritesFragment;

import app.model.RangeItem;
import app.bookmark.QuranFavorites;

import java.util.Arrays;
import java.util.LinkedList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesHolder> {
    private Context context;
    private FavoritesFragment fragment;
    /**
     * Kept by reference from the constructor; deletes mutate this same list, which is then handed
     * back to the fragment's refreshFavorites.
     */
    private LinkedList<RangeItem> favorites;

    public class FavoritesHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView dateText;
        public CardView cardView;
        public TextView deleteButton;

        FavoritesHolder(View view) {
            super(view);
            this.contentText = view.findViewById(R.id.quran_favorites_content);
            this.dateText = view.findViewById(R.id.quran_favorites_date);
            this.deleteButton = view.findViewById(R.id.quran_favorites_delete);
            this.cardView = view.findViewById(R.id.quran_favorites_cardview);
            view.findViewById(R.id.view_list_repo_action_container);
            view.findViewById(R.id.view_list_main_content);
        }
    }

    public FavoritesAdapter(LinkedList<RangeItem> favorites, Context context, FavoritesFragment favoritesFragment) {
        this.favorites = favorites;
        this.context = context;
        this.fragment = favoritesFragment;
    }

    @Override
    public void onBindViewHolder(FavoritesHolder viewHolder, int i) {
        final RangeItem rangeItem = this.favorites.get(i);
        viewHolder.contentText.setText(rangeItem.getName());
        viewHolder.dateText.setText(rangeItem.getCode());
        viewHolder.cardView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start is used as the chapter number and end is sent as the verse number extra.
                final int startRange = rangeItem.getStart();
                final int endRange = rangeItem.getEnd();
                // suraNames is zero-based, so start 2 reads index 1. Start must lie between 1 and
                // the array length, or get throws.
                String title = (String) Arrays.asList(FavoritesAdapter.this.context.getResources().getStringArray(R.array.suraNames)).get(startRange - 1);
                // For start 2 and end 5 this sends data "chapter2", surah "2", verse "5", title
                // "2.  " followed by the name, and activity name "goto".
                FavoritesAdapter.this.context.startActivity(new Intent(FavoritesAdapter.this.context, QuranWebViewActivity.class).putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + startRange).putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(startRange)).putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, String.valueOf(endRange)).putExtra(QuranWebViewActivity.TITLE_EXTRA, startRange + ".  " + title).putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto"));
                ((BaseActivity) FavoritesAdapter.this.context).applyEnterTransition();
            }
        });
        viewHolder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When one item is left, removing it empties the list, so clearing storage is
                // enough. Otherwise storage is cleared and the remaining items are written back in
                // their current order.
                if (FavoritesAdapter.this.favorites.size() == 1) {
                    FavoritesAdapter.this.favorites.remove(i);
                    QuranFavorites.clearFavorites(FavoritesAdapter.this.context);
                } else {
                    FavoritesAdapter.this.favorites.remove(i);
                    QuranFavorites.clearFavorites(FavoritesAdapter.this.context);
                    QuranFavorites.addFavorite(FavoritesAdapter.this.context, FavoritesAdapter.this.favorites, true);
                }
                // The fragment receives the same mutated list to redraw from.
                FavoritesAdapter.this.fragment.refreshFavorites(FavoritesAdapter.this.favorites);
            }
        });
    }

    @Override
    public FavoritesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FavoritesHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_quran_favorites, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.favorites.size();
    }
}

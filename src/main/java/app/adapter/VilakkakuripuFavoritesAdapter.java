/*
 * Lists saved NamedCode favorites by name and code, opens WebViewActivity for a tapped entry, and
 * deletes entries from the delete icon. A deletion edits the adapter's own LinkedList and rewrites
 * stored favorites from it through VilakkakuripuFavorites. The list is then handed back to the
 * fragment's refreshFavorites, and the adapter itself calls no notify method. The context must be
 * a BaseActivity for the transition.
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
import com.dravelor.tq.fragments.VilakkakuripuFavoritesFragment;

import app.bookmark.VilakkakuripuFavorites;
import app.model.NamedCode;

import java.util.LinkedList;

public class VilakkakuripuFavoritesAdapter extends RecyclerView.Adapter<VilakkakuripuFavoritesAdapter.FavoritesViewHolder> {

    private LinkedList<NamedCode> favorites;
    private Context context;
    private VilakkakuripuFavoritesFragment listener;

    public VilakkakuripuFavoritesAdapter(LinkedList<NamedCode> favorites, Context context, VilakkakuripuFavoritesFragment favoritesFragment2) {
        this.favorites = favorites;
        this.context = context;
        this.listener = favoritesFragment2;
    }

    @Override
    public void onBindViewHolder(FavoritesViewHolder holder, int position) {
        final NamedCode namedCode = this.favorites.get(position);
        holder.titleText.setText(namedCode.getName());
        holder.dateTimeText.setText(namedCode.getCode());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the entry at the position captured when the row was bound, not the
                // namedCode local from that bind.
                NamedCode clicked = favorites.get(position);
                // split takes a regex, where ". " means any character followed by a space. For
                // "12. Title" the first match is the dot and space, so splitTitle[0] is "12" and
                // the data extra becomes "f12".
                String[] splitTitle = clicked.getName().split(". ");
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtra(WebViewActivity.EXTRA_DATA, "f" + splitTitle[0])
                        .putExtra(WebViewActivity.EXTRA_TITLE, clicked.getName())
                        .putExtra(WebViewActivity.EXTRA_TITLE_NAME, "விளக்க குறிப்பு")
                        .putExtra(WebViewActivity.EXTRA_VILLKAKURIPU_GOTO, true));
                ((BaseActivity) context).applyEnterTransition();
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both branches remove the entry and clear storage. When it was the last one,
                // nothing is written back and storage stays empty. Otherwise the remaining list is
                // stored again in full.
                if (favorites.size() == 1) {
                    // The removal index is the position captured when this row was bound.
                    favorites.remove(position);
                    VilakkakuripuFavorites.clearFavorites(context);
                } else {
                    favorites.remove(position);
                    VilakkakuripuFavorites.clearFavorites(context);
                    VilakkakuripuFavorites.addFavorite(context, favorites, true);
                }
                // The fragment receives the same list instance, already shortened by one.
                listener.refreshFavorites(favorites);
            }
        });
    }

    @NonNull
    @Override
    public FavoritesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favorites, parent, false);
        return new FavoritesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateTimeText;
        public TextView deleteIcon;
        public CardView cardView;
        FavoritesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.favorites_title);
            dateTimeText = itemView.findViewById(R.id.favorites_date_time);
            deleteIcon = itemView.findViewById(R.id.favorites_delete);
            cardView = itemView.findViewById(R.id.card_view);

            itemView.findViewById(R.id.view_list_repo_action_container);
            itemView.findViewById(R.id.view_list_main_content);
        }
    }

}

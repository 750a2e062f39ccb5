package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.LearningViewActivity;

import g.a.a.a.a_2;
import g.a.a.a.c_2;

import java.util.List;

/**
 * Adapter whose header holder shows title and whose text card rows show one entry of items each.
 */
public class LearningListAdapter extends a_2 {
    private List<String> items;
    private List<String> extraItems;
    private List<String> secondaryItems;
    private Context context;
    private String title;

    public LearningListAdapter(Context context, String str, String str2, List<String> list, List<String> list2, List<String> list3) {
        // The config comes from a static helper because the super call must run before any field
        // is assigned.
        super(sectionConfig());
        this.context = context;
        // str is not stored; str2 becomes the header title.
        this.title = str2;
        this.items = list;
        this.secondaryItems = list2;
        this.extraItems = list3;
    }

    // Section parameters with the content row and header layouts.
    private static c_2 sectionConfig() {
        c_2.b_2 builder = c_2.a();
        builder.p(R.layout.content_row);
        builder.o(R.layout.header_row);
        return builder.m();
    }

    private void onItemClick(int position, View view) {
        openLearningView(items.get(position), position);
    }

    /**
     * context must be a BaseActivity, or the cast after startActivity throws ClassCastException.
     */
    private void openLearningView(String title, int position) {
        context.startActivity(new Intent(context, LearningViewActivity.class).putExtra("FILE_NAME_TITLE", title).putExtra("FILE_NAME_POSITION", position));
        ((BaseActivity) context).afterStartActivity();
    }

    @Override
    public void K(RecyclerView.ViewHolder viewHolder) {
        ((HeaderViewHolder2) viewHolder).headerTitle.setText(this.title);
    }

    @Override
    public void M(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder must be the TextCardViewHolder that p creates; any other type fails the cast.
        TextCardViewHolder textCardViewHolder = (TextCardViewHolder) viewHolder;
        textCardViewHolder.textView.setText(this.items.get(position));
        // The listener keeps the position from bind time, so items must not change until the rows
        // are rebound.
        textCardViewHolder.cardView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int a() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder m(View view) {
        return new HeaderViewHolder2(view);
    }

    @Override
    public RecyclerView.ViewHolder p(View view) {
        return new TextCardViewHolder(view);
    }
}

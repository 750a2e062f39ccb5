/*
 * Shows stored notifications as numbered cards and lets the user open or delete each one. Binding
 * sets a one-based number, the title and the body. Tapping a card starts ImageSharingActivity with
 * that title and body plus fixed "Tamil" extras. Delete removes the entry from the list, rewrites
 * the saved notifications through NotificationPrefs, and hands the list back to the hosting
 * NotificationActivity. The adapter holds the same ArrayList object the caller passed, so removals
 * here also change the caller's list.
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
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.activity.NotificationActivity;

import app.bookmark.NotificationPrefs;
import app.model.NotificationEntry;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private ArrayList<NotificationEntry> notifications;

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView countText;
        public TextView deleteButton;
        public TextView bodyText;
        public TextView titleText;

        NotificationViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.notification_title);
            countText = v.findViewById(R.id.notification_text_count);
            bodyText = v.findViewById(R.id.notification_body);
            deleteButton = v.findViewById(R.id.notification_delete);
            cardView = v.findViewById(R.id.card_view);
            v.findViewById(R.id.view_list_repo_action_container);
            v.findViewById(R.id.view_list_main_content);
        }
    }

    public NotificationAdapter(ArrayList<NotificationEntry> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        final NotificationEntry item = notifications.get(position);
        TextView countText = holder.countText;
        StringBuilder sb = new StringBuilder();
        // Numbers are one-based, so position 0 shows "1." and position 4 shows "5.".
        sb.append(String.valueOf(position + 1));
        sb.append(".");
        countText.setText(sb.toString());
        holder.titleText.setText(item.getTitle());
        holder.bodyText.setText(item.getBody());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be a BaseActivity, or the enter-transition cast throws
                // ClassCastException once the activity has started.
                context.startActivity(new Intent(context, ImageSharingActivity.class).putExtra(ImageSharingActivity.notificationImageTitleKey, item.getTitle()).putExtra(ImageSharingActivity.notificationImageBodyKey, item.getBody()).putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil").putExtra(ImageSharingActivity.imageLanguageKey, "Tamil"));
                ((BaseActivity) context).applyEnterTransition();
            }
        });

        // context must be a NotificationActivity for the refresh cast. The position used here is
        // the one captured at bind time, so the rows must be rebound after each removal to keep it
        // matched to the shown entry.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Order matters here: the entry is removed in memory, storage is cleared, and then
                // the remaining entries are saved, so the save works from the shortened list.
                notifications.remove(position);
                NotificationPrefs.clearNotifications(context);
                NotificationPrefs.saveNotifications(context, notifications, true);
                ((NotificationActivity) context).refreshNotifications(notifications);
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_notification, parent, false));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}

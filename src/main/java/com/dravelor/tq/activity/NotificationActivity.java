/*
 * Shows the notifications stored by NotificationPrefs in a list whose items have sliding menus.
 * setupViews loads the stored entries, copies them into notifications and binds them to a
 * NotificationAdapter. refreshNotifications later rebinds the list to a new adapter over whatever
 * entries it is given.
 */
package com.dravelor.tq.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravelor.tq.R;
import com.dravelor.tq.swiperecyclerview.SlidingItemMenuRecyclerView;

import app.adapter.NotificationAdapter;
import app.bookmark.NotificationPrefs;
import app.model.NotificationEntry;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    private SlidingItemMenuRecyclerView recyclerView;

    private List<NotificationEntry> notificationList = new ArrayList<>();
    /**
     * Copy of the loaded entries that is handed to the adapter, kept separate from
     * notificationList.
     */
    private ArrayList<NotificationEntry> notifications;

    private ImageButton backButton;
    /**
     * Closes the screen on the back button, then calls applyExitTransition.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_ib_back: {
                    finish();
                    applyExitTransition();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        setupViews();
    }

    private void setupViews() {
        backButton = findViewById(R.id.notification_ib_back);
        backButton.setOnClickListener(backClickListener);

        recyclerView = findViewById(R.id.notification_recyclerview);
        notifications = new ArrayList();

        notificationList = NotificationPrefs.loadNotifications(this);
        // When loadNotifications returns null the list gets no layout manager, divider or adapter,
        // so nothing is drawn.
        if (notificationList != null) {
            notifications.addAll(notificationList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
            Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.recyclerview_divider);
            dividerItemDecoration.setDrawable(dividerDrawable);
            recyclerView.addItemDecoration(dividerItemDecoration);

            NotificationAdapter adapter = new NotificationAdapter(notifications, this);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Replaces the adapter rather than updating the old one, so the caller's list becomes the data
     * source; notifyDataSetChanged after setAdapter redraws from it.
     */
    public void refreshNotifications(ArrayList<NotificationEntry> entries) {
        NotificationAdapter adapter = new NotificationAdapter(entries, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}

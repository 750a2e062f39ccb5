/*
 * Follows pushes end to end. `NotificationExtenderExample` receives two pushes through the
 * OneSignal service's non-public `onHandleWork`, called by reflection. The test checks they are
 * stored in `NotificationPrefs` newest first and posted to the notification manager. It then calls
 * OneSignal's static opened handler through reflection and checks the main screen started with the
 * push's text. Finally `NotificationActivity` lists the stored pushes, opens one as an image card
 * and deletes both.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.services.NotificationExtenderExample;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.bookmark.NotificationPrefs;
import app.model.NotificationEntry;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push service as the push SDK hands it a push. */
    private void push(NotificationExtenderExample service, String title, String body) throws Exception {
        // Looked up on `NotificationExtenderService`, where the method is declared, since
        // `getDeclaredMethod` does not search the subclass. `setAccessible` is needed because it
        // is not public.
        Method handle = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // The title is also used as `notificationID`, so the two pushes in this test carry
        // different ids.
        handle.invoke(service, new Intent().putExtra("notificationID", title).putExtra("title", title).putExtra("body", body));
    }

    /**
     * Lays the list out 1000×5000 so a view holder exists for every row. It is called again after
     * a delete, since the list changes.
     */
    private RecyclerView list(NotificationActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.notification_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows;
    }

    private String title(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notification_title)).getText().toString();
    }

    @Test
    public void pushesAreStoredListedOpenedAndDeleted() throws Exception {
        NotificationExtenderExample service = Robolectric.buildService(NotificationExtenderExample.class).create().get();
        push(service, "Ramadan", "The month begins");
        push(service, "Eid", "Eid Mubarak");
        // Stored newest first: "Eid", pushed second, is at index 0.
        List<NotificationEntry> stored = NotificationPrefs.loadNotifications(app);
        assertEquals(2, stored.size());
        assertEquals("Eid", stored.get(0).getTitle());
        // Each push was also posted as a system notification, two in all.
        assertEquals(2, shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());

        // Tapping a push: the application's opened handler starts the main screen with it.
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.action = new OSNotificationAction();
        opened.notification = new OSNotification();
        opened.notification.payload = new OSNotificationPayload();
        opened.notification.payload.title = "Eid";
        opened.notification.payload.body = "Eid Mubarak";
        // `get(null)` reads a static field; it only holds a handler if one was registered during
        // application start.
        Field handler = OneSignal.class.getDeclaredField("notificationOpenedHandler");
        handler.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) handler.get(null)).notificationOpened(opened);
        Intent main = shadowOf(app).getNextStartedActivity();
        // The opened push's title and body travel as the `title` and `message` extras.
        assertEquals(FeatureActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Eid", main.getStringExtra("title"));
        assertEquals("Eid Mubarak", main.getStringExtra("message"));

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = list(activity);
        // The list shows the same two entries in the stored order.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Eid", title(rows, 0));

        // Row 1 is the older push, "Ramadan"; its card opens the image-sharing screen with title
        // and body under that screen's keys.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Ramadan", card.getStringExtra(ImageSharingActivity.notificationImageTitleKey));
        assertEquals("The month begins", card.getStringExtra(ImageSharingActivity.notificationImageBodyKey));

        // Deleting row 0 ("Eid") leaves "Ramadan" alone; the looper is idled so the adapter change
        // is applied before relayout.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = list(activity);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ramadan", title(rows, 0));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_delete).performClick();
        // After the last row is deleted, the stored list is empty too.
        assertEquals(0, NotificationPrefs.loadNotifications(app).size());
    }
}

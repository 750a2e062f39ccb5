/*
 * Shows one randomly chosen entry from the verse list of a local QuranDatabase, opened under the
 * name "widgethadeeth", on each home-screen widget instance. onUpdate hands every widget id to
 * updateWidget. updateWidget creates the database object on first use, reopens it, loads the full
 * list, picks an entry with randomIndex, and fills the title, body and bracketed reference into
 * the layout. A tap opens ImageSharingActivity with the same text as extras, and each instance
 * draws its own entry, so two instances can differ.
 */
package com.dravelor.tq.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.ImageSharingActivity;

import app.model.DailyVerse;
import app.database.QuranDatabase;

import java.util.List;

public class HadeethWidget extends AppWidgetProvider {

    private QuranDatabase repository;

    /**
     * Returns a value from 0 to max - 1 because Math.random() stays below 1; for max 5, a draw of
     * 0.73 gives 3.65, which truncates to 3, and max 0 always gives 0.
     */
    public static int randomIndex(int max) {
        return (int) (Math.random() * (max));
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        // Created only once per provider object, so when onUpdate loops over several ids they all
        // share it.
        if (repository == null) {
            repository = new QuranDatabase(context, "widgethadeeth");
        }
        repository.openDatabase();

        // An empty list makes randomIndex return 0 and the get below throw
        // IndexOutOfBoundsException, so the table needs at least one row.
        List<DailyVerse> hadeeth = repository.getDailyVerses();
        /* Get one Hadeeth in Random from the Database */
        DailyVerse dailyVerse = hadeeth.get(randomIndex(hadeeth.size()));

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_hadeeth);

        updateViews.setTextViewText(R.id.widget_title, dailyVerse.getTitle());
        updateViews.setTextViewText(R.id.widget_body, dailyVerse.getBody());
        // A reference R is shown as "[R]", and the same bracketed form goes into the tap extras
        // below.
        updateViews.setTextViewText(R.id.widget_verse, "["+dailyVerse.getReference()+"]");


        Intent intent = new Intent(context, ImageSharingActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("prayer_notification_click", "com.dravelor.tq.action.WIDGET_HADEETH");
        intent.putExtra("WIDGET_HADEETH_TITLE", dailyVerse.getTitle());
        intent.putExtra("WIDGET_HADEETH_VERSE", dailyVerse.getBody());
        intent.putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil");
        intent.putExtra("WIDGET_HADEETH_REF", "["+dailyVerse.getReference()+"]");

        // The widget id as request code gives each instance its own PendingIntent, so
        // FLAG_UPDATE_CURRENT only swaps in the extras of the verse that instance shows.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        updateViews.setOnClickPendingIntent(R.id.widgethadeeth, pendingIntent);


        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }
}

package com.dravelor.tq.services;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.widget.HadeethWidget;

import app.model.DailyVerse;
import app.database.QuranDatabase;

import java.util.List;

/**
 * Fills the hadeeth widget with a randomly picked hadeeth.
 */
public class WidgetHadeethService extends Service {
    /**
     * Created on the first start and reused by later starts.
     */
    private QuranDatabase hadeethRepository;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /** For Daily Hadeeth Update Here ******************************************************/


        if (hadeethRepository==null){
            hadeethRepository = new QuranDatabase(this,"widgethadeeth");
        }
        hadeethRepository.openDatabase();
        List<DailyVerse> dailyVerses = hadeethRepository.getDailyVerses();
        int index = randomIndex(dailyVerses.size());
        // random index to pick a hadith from the list
        DailyVerse dailyVerse = dailyVerses.get(index);
        // setting the views of the widget


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_hadeeth);
        remoteViews.setTextViewText(R.id.widget_title, dailyVerse.getTitle());
        remoteViews.setTextViewText(R.id.widget_body, dailyVerse.getBody());
        remoteViews.setTextViewText(R.id.widget_verse, "[" + dailyVerse.getReference() + "]");

        Intent clickIntent = new Intent(this, ImageSharingActivity.class);
        clickIntent.putExtra("prayer_notification_click", "com.dravelor.tq.action.WIDGET_HADEETH");
        clickIntent.putExtra("WIDGET_HADEETH_TITLE", dailyVerse.getTitle());
        clickIntent.putExtra("WIDGET_HADEETH_VERSE", dailyVerse.getBody());
        clickIntent.putExtra("WIDGET_HADEETH_REF", "["+dailyVerse.getReference()+"]");

        remoteViews.setOnClickPendingIntent(R.id.widgethadeeth, PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        ComponentName thisWidget = new ComponentName(this, HadeethWidget.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Passing a ComponentName updates every placed instance of HadeethWidget.
        manager.updateAppWidget(thisWidget, remoteViews);

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Returns 0..size-1, e.g. 40 -> 0..39. Returns 0 when size is 0 or 1.
     */
    public static int randomIndex(int size) {
        /**This is to generate random number between 0 and (size of hadith -1) for getting a random hadith*/
        return (int) (Math.random() * size);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

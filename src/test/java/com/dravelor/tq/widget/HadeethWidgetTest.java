/*
 * Checks the daily verse widget: a placed widget shows one of the known title, text and reference
 * triples, and tapping it starts ImageSharingActivity with that triple as extras, which the card
 * then displays. A second test blanks the widget and lets WidgetHadeethService fill it again,
 * through a shadow that adds the per-provider update. A third checks that FeatureActivity forwards
 * a widget tap under ImageSharingActivity's own key constants.
 */
package com.dravelor.tq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.FeatureActivity;
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.services.WidgetHadeethService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadeethWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Title, text and reference of the rows of widget_content.db that the widget may show (label 'q' is left out). */
    private static final List<List<String>> DAILY = Arrays.asList(
            Arrays.asList("இன்றைய வசனம்", "இதயங்களை நிரப்பும் ஒளி.", "[அல்குர்ஆன் 1:3]"),
            Arrays.asList("இன்றைய வசனம்", "இருளுக்குப் பின் ஒளி.", "[அல்குர்ஆன் 114:4]"),
            Arrays.asList("இன்றைய ஹதீஸ்", "புன்னகையும் ஒரு நன்மை என்பதற்கான மாதிரி வாசகம்.", "[மாதிரி ஹதீஸ் 1]"),
            Arrays.asList("இன்றைய ஹதீஸ்", "அண்டை வீட்டாருக்கு உதவுவது பற்றிய மாதிரி வாசகம்.", "[மாதிரி ஹதீஸ் 2]"));

    @Test
    public void widgetShowsADailyVerseAndATapOpensItAsAnImageCard() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places a widget of the provider with the given layout and returns its id;
        // the provider's first update fills its views.
        int widgetId = widgets.createWidget(HadeethWidget.class, R.layout.widget_hadeeth);

        List<String> shown = shownVerse(widgets.getViewFor(widgetId));
        // The test does not fix which row the widget shows, so membership in DAILY is checked
        // instead of one row.
        assertTrue(shown.toString(), DAILY.contains(shown));

        // Clicking the root view fires the pending intent set on it, and the started activity is
        // then taken from the application's shadow.
        widgets.getViewFor(widgetId).findViewById(R.id.widgethadeeth).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(shown, Arrays.asList(tap.getStringExtra("WIDGET_HADEETH_TITLE"),
                tap.getStringExtra("WIDGET_HADEETH_VERSE"), tap.getStringExtra("WIDGET_HADEETH_REF")));

        // The card is built from the tap intent itself, so its title, body and reference views
        // must match what the widget showed.
        Activity card = Robolectric.buildActivity(ImageSharingActivity.class, tap).setup().get();
        assertEquals(shown, Arrays.asList(text(card.findViewById(R.id.image_tv_title_name)),
                text(card.findViewById(R.id.image_tv_title_body)), text(card.findViewById(R.id.image_tv_verseNumber))));
    }

    /**
     * ShadowProviderUpdates applies only to this test, so the service's update by provider reaches
     * the placed widget.
     */
    @Test
    @Config(shadows = ShadowProviderUpdates.class)
    public void widgetServiceRefreshesEveryPlacedWidgetAndATapOpensTheVerse() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(HadeethWidget.class, R.layout.widget_hadeeth);
        // The three text views are blanked so that only an update from the service can make them
        // match a DAILY row again.
        for (int id : new int[]{R.id.widget_title, R.id.widget_body, R.id.widget_verse}) {
            ((TextView) widgets.getViewFor(widgetId).findViewById(id)).setText("");
        }

        // The service is started once; its update reaches every widget id of the provider through
        // ShadowProviderUpdates.
        Robolectric.buildService(WidgetHadeethService.class).create().startCommand(0, 1);

        List<String> shown = shownVerse(widgets.getViewFor(widgetId));
        assertTrue(shown.toString(), DAILY.contains(shown));
        widgets.getViewFor(widgetId).findViewById(R.id.widgethadeeth).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), tap.getComponent().getClassName());
        // Only the verse text is compared here; the first test covers all three extras.
        assertEquals(shown.get(1), tap.getStringExtra("WIDGET_HADEETH_VERSE"));
        Activity card = Robolectric.buildActivity(ImageSharingActivity.class, tap).setup().get();
        assertEquals(shown.get(1), text(card.findViewById(R.id.image_tv_title_body)));
    }

    @Test
    public void featureActivityOpensTheWidgetVerseWithTheSameKeys() {
        // The extras go in under literal key names and are read back through
        // ImageSharingActivity's key constants, so any mismatch between the two fails the test.
        Intent intent = new Intent(app, FeatureActivity.class)
                .putExtra("prayer_notification_click", "com.dravelor.tq.action.WIDGET_HADEETH")
                .putExtra("WIDGET_HADEETH_TITLE", "இன்றைய வசனம்")
                .putExtra("WIDGET_HADEETH_VERSE", "இருளுக்குப் பின் ஒளி.")
                .putExtra("WIDGET_HADEETH_REF", "[அல்குர்ஆன் 114:4]");
        Robolectric.buildActivity(FeatureActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Started activities with no component are skipped, so the first explicit one must be the
        // card; if none is found, card is null and the next line fails.
        Intent card = shadowOf(app).getNextStartedActivity();
        while (card != null && card.getComponent() == null) card = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("இன்றைய வசனம்", card.getStringExtra(ImageSharingActivity.widgetTitleKey));
        assertEquals("இருளுக்குப் பின் ஒளி.", card.getStringExtra(ImageSharingActivity.widgetBodyKey));
        assertEquals("[அல்குர்ஆன் 114:4]", card.getStringExtra(ImageSharingActivity.widgetReferenceKey));
    }

    /** Robolectric's widget manager leaves out the update of all the widgets of a provider, which the service uses. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The per-provider update becomes the per-id update, applied to every id of provider,
            // which the base shadow does handle.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static List<String> shownVerse(View widget) {
        return Arrays.asList(text(widget.findViewById(R.id.widget_title)), text(widget.findViewById(R.id.widget_body)),
                text(widget.findViewById(R.id.widget_verse)));
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException here.
        return ((TextView) view).getText().toString();
    }
}

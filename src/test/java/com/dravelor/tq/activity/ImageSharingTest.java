/*
 * Exercises `ImageSharingActivity`, which builds a shareable card from intent extras. The first
 * test fills a dua card, then changes its colour, background, font and size, and shares it as a
 * PNG written under the cache directory. The second test checks that each caller's set of extra
 * keys fills the title, body and reference, and that a text card is shared as plain text. The
 * colour and background tabs open bottom-sheet dialog fragments, so the test idles the main looper
 * before `dialogView` looks for the newest fragment. Loading a background image is polled, because
 * it finishes later.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.colorPicker.ColorSwatchView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.dravelor.tq.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSharingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the state `Singletons.reset` sets up.
        Singletons.reset();
    }

    @Test
    public void aDuaCardChangesColourBackgroundFontAndSizeAndIsSharedAsAnImage() throws Exception {
        // These are the dua sheet's extras plus a reference, a multi-verse flag of "Tamil" and the
        // image language "image_arabic".
        Intent dua = new Intent(app, ImageSharingActivity.class)
                .putExtra(ImageSharingActivity.notificationImageTitleKey, "காலை துஆ 1")
                .putExtra(ImageSharingActivity.notificationImageBodyKey, "نسأل الخير")
                .putExtra(ImageSharingActivity.queryResultRefKey, "மாதிரி ஆதாரம் 0-1")
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil")
                .putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic");
        ImageSharingActivity screen = Robolectric.buildActivity(ImageSharingActivity.class, dua).setup().get();
        TextView body = screen.findViewById(R.id.image_tv_title_body);
        assertEquals("காலை துஆ 1", text(screen, R.id.image_tv_title_name));
        assertEquals("نسأل الخير", body.getText().toString());
        // The reference extra is shown inside brackets, after a prefix the activity adds.
        assertEquals("[ஆதாரம்: மாதிரி ஆதாரம் 0-1]", text(screen, R.id.image_tv_verseNumber));
        ImageView background = screen.findViewById(R.id.imageView_background);

        // colour
        ViewGroup tabs = screen.findViewById(R.id.image_segmentRadio);
        // Colour tab 0 opens a sheet of swatches. Clicking the first swatch found sets a colour
        // filter on the background image.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorSwatchView swatch = find(dialogView(screen), ColorSwatchView.class);
        swatch.performClick();
        assertNotNull(background.getColorFilter());

        // background
        tabs.getChildAt(1).performClick();
        // Idling commits the background sheet's fragment. The row list is laid out 2000 px wide so
        // position 2 gets a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable before = background.getDrawable();
        RecyclerView images = dialogView(screen).findViewById(R.id.rv_bottom_sheet);
        images.measure(0, 0);
        images.layout(0, 0, 2000, 400);
        images.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivImage).performClick();
        // The new background arrives later, so the loop polls for up to about 30 seconds, until
        // the drawable instance is different from `before`.
        for (int i = 0; i < 3000 && background.getDrawable() == before; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertNotSame(before, background.getDrawable());

        // font: the Tamil fonts of imagetamilfonts/
        ((BottomNavigationView) screen.findViewById(R.id.bottom_image_view)).setSelectedItemId(R.id.navigation_font);
        RecyclerView fonts = screen.findViewById(R.id.recyler_image_items);
        fonts.measure(0, 0);
        fonts.layout(0, 0, 4000, 200);
        assertEquals(7, fonts.getAdapter().getItemCount());
        android.graphics.Typeface font = body.getTypeface();
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.releative_font).performClick();
        assertNotSame(font, body.getTypeface());

        // size
        screen.findViewById(R.id.btn_text_increase).performClick();
        // One increase gives a label of "15.20", with two decimals. The body text size in pixels
        // is 15.2 sp times `scaledDensity`, within 0.01.
        assertEquals("15.20", text(screen, R.id.image_font_size));
        assertEquals(15.2f * app.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01f);

        // share as an image
        screen.findViewById(R.id.ib_image_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // This card has no image-share flag, so the share sheet hides its share-as-text option.
        assertEquals(View.GONE, sheet.findViewById(R.id.image_share_text).getVisibility());
        // Sharing as an image writes `images/image.png` in the cache directory. It starts a
        // chooser whose inner `ACTION_SEND` intent has type `image/png` and a content URI.
        sheet.findViewById(R.id.share_as_image).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue(new File(new File(app.getCacheDir(), "images"), "image.png").length() > 0);
    }

    @Test
    public void eachCallersExtrasFillTheCardAndATextCardIsSharedAsText() {
        // Each call uses one caller's own extra keys: Quran verse, name of Allah, baby name,
        // notification and widget. Each is checked against the three card fields it should fill.
        assertCard(new Intent().putExtra(ImageSharingActivity.quranBodyOneKey, "بسم الله")
                .putExtra(ImageSharingActivity.quranBodyTwoKey, "In the name of God").putExtra(ImageSharingActivity.quranVerseNoKey, "[1:1]")
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil").putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic"),
                "بسم الله", "In the name of God", "[1:1]");
        assertCard(new Intent().putExtra(ImageSharingActivity.allahNameTitleKey, "அல்லாஹ்வின் பெயர் - அர்ரஹீம்")
                .putExtra(ImageSharingActivity.allahBodyKey, "الرحيم").putExtra(ImageSharingActivity.allahReferenceKey, "1:1"),
                "அல்லாஹ்வின் பெயர் - அர்ரஹீம்", "الرحيم", "1:1");
        assertCard(new Intent().putExtra(ImageSharingActivity.babyNameTitleKey, "பெண் குழந்தை பெயர்கள்")
                .putExtra(ImageSharingActivity.babyNameBodyOneKey, "سلمى").putExtra(ImageSharingActivity.babyNameBodyTwoKey, "ஸல்மா")
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil").putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic"),
                "பெண் குழந்தை பெயர்கள்", "سلمى", "ஸல்மா");
        // A notification card given no reference extra shows an empty reference.
        assertCard(new Intent().putExtra(ImageSharingActivity.notificationImageTitleKey, "அறிவிப்பு")
                .putExtra(ImageSharingActivity.notificationImageBodyKey, "செய்தி")
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil").putExtra(ImageSharingActivity.imageLanguageKey, "Tamil"),
                "அறிவிப்பு", "செய்தி", "");
        assertCard(new Intent().putExtra(ImageSharingActivity.widgetTitleKey, "ஹதீஸ்").putExtra(ImageSharingActivity.widgetBodyKey, "உடல்")
                .putExtra(ImageSharingActivity.widgetReferenceKey, "[புகாரி 1]")
                .putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil").putExtra(ImageSharingActivity.imageLanguageKey, "Tamil"),
                "ஹதீஸ்", "உடல்", "[புகாரி 1]");

        // The Quran text extra is split at "|" into body and reference. The title is not checked,
        // because `title` is null here. Sharing as text sends the unsplit string.
        ImageSharingActivity text = assertCard(new Intent().putExtra(ImageSharingActivity.quranTextKey, "வசனம்|[1:2]")
                .putExtra(ImageSharingActivity.imageShareKey, "true"), null, "வசனம்", "[1:2]");
        text.findViewById(R.id.ib_image_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_share_text).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("வசனம்|[1:2]", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * `setClass` gives the bare intents a target component. A null title skips the title check.
     */
    private ImageSharingActivity assertCard(Intent extras, String title, String body, String reference) {
        ImageSharingActivity screen = Robolectric.buildActivity(ImageSharingActivity.class,
                extras.setClass(app, ImageSharingActivity.class)).setup().get();
        if (title != null) assertEquals(title, text(screen, R.id.image_tv_title_name));
        assertEquals(body, text(screen, R.id.image_tv_title_body));
        assertEquals(reference, text(screen, R.id.image_tv_verseNumber));
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the last fragment in the support fragment manager, which is expected to be the sheet
     * just opened. It returns that dialog's decor view as the root for lookups.
     */
    private static View dialogView(ImageSharingActivity screen) {
        Fragment sheet = screen.getSupportFragmentManager().getFragments().get(screen.getSupportFragmentManager().getFragments().size() - 1);
        return ((DialogFragment) sheet).getDialog().getWindow().getDecorView();
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, or null if none
     * is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

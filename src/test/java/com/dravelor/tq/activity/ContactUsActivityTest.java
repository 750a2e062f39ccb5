/*
 * Taps each row of the contact screen and checks the intent each one starts. Email and share go
 * through a chooser that wraps ACTION_SEND, and the Telegram and YouTube rows start ACTION_VIEW.
 * The website row opens LoadUrlActivity, which must load its load_url extra. The about row opens
 * AboutActivity, whose HTML must have its version placeholder filled and which links back to the
 * contact screen. The business screen's enquiry and the feedback screen's back button are checked
 * as well.
 */
package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravelor.tq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view and returns the next intent the application has queued to start; each call
     * consumes one queued intent.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Asserts that the intent is a chooser and returns the intent it wraps in EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void contactRowsAboutBusinessFeedbackAndWebPage() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        Intent mail = chosen(click(contact, R.id.releative_send_email));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Intent.ACTION_VIEW, click(contact, R.id.releative_telegram).getAction());
        assertEquals(Intent.ACTION_VIEW, click(contact, R.id.releative_youtube).getAction());
        assertEquals(Intent.ACTION_SEND, chosen(click(contact, R.id.releative_share)).getAction());

        Intent page = click(contact, R.id.releative_website);
        assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
        LoadUrlActivity load = Robolectric.buildActivity(LoadUrlActivity.class, page).setup().get();
        assertEquals("Tamil Quran", ((TextView) load.findViewById(R.id.load_toolbar_title)).getText().toString());
        WebView web = load.findViewById(R.id.load_webview);
        assertEquals(page.getStringExtra("load_url"), shadowOf(web).getLastLoadedUrl());
        // No assertion follows; driving both client callbacks by hand checks only that they run
        // without an exception.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://app-website.example/", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://app-website.example/");

        Intent about = click(contact, R.id.releative_aboutus);
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Reads the data string the about screen passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) aboutActivity.findViewById(R.id.webview_about)).getLastLoadDataWithBaseURL().data;
        // The HTML is the failure message, so a failing run shows what was loaded; the
        // getAppVersion() placeholder must have been replaced.
        assertTrue(html, html.contains("about page") && !html.contains("getAppVersion()"));
        assertEquals(ContactUsActivity.class.getName(), click(aboutActivity, R.id.contactus).getComponent().getClassName());

        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        Intent enquiry = chosen(click(business, R.id.business_contact));
        assertEquals("App Development Enquiry", enquiry.getStringExtra(Intent.EXTRA_SUBJECT));

        UserFeedbackActivity reviews = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        reviews.findViewById(R.id.userfeedback_go_back).performClick();
        // The back button is expected to call finish(), which isFinishing reports.
        assertTrue(reviews.isFinishing());
    }
}

/*
 * Lists contact and info rows, each a RelativeLayout whose clicks go through one listener to
 * handleClick by view id. The email and audio feedback rows both call sendFeedbackEmail, which is
 * not defined in this class. The page rows open either LoadUrlActivity with title and URL extras
 * or an ACTION_VIEW intent for the system to handle. Share sends plain text through a chooser, and
 * about opens AboutActivity.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dravelor.tq.R;

public class ContactUsActivity extends BaseActivity {

    private ImageButton backButton;
    private RelativeLayout emailLayout, telegramLayout,
            facebookLayout, youtubeLayout, websiteLayout,
            aboutUsLayout, shareLayout, audioFeedbackLayout;

    /**
     * One lambda instance serves the back button and all eight rows.
     */
    View.OnClickListener clickListener = view -> handleClick(view);

    /**
     * Passes the title and URL under the "load_title" and "load_url" keys, then applies the enter
     * transition.
     */
    private void openLoadUrl(String title, String url){
        Intent intent = new Intent(this, LoadUrlActivity.class);
        intent.putExtra("load_title", title);
        intent.putExtra("load_url", url);
        startActivity(intent);
        applyEnterTransition();
    }

    /**
     * Opens the about screen with the same enter transition as the other in-app screens.
     */
    private void openAboutUs() {
        startActivity(new Intent(this, AboutActivity.class));
        applyEnterTransition();
    }

    private void handleClick (View view){
        switch (view.getId()) {
            // Both ids fall through to the same feedback email.
            case R.id.releative_send_email:
            case R.id.releative_audio_feedback:
                sendFeedbackEmail();
                break;
            case R.id.releative_facebook:
                openLoadUrl("Facebook", "https://www.facebook.com/ExamplePage");
                break;
            case R.id.releative_telegram:
                openTelegram();
                break;
            case R.id.releative_youtube:
                openYoutube();
                break;
            case R.id.releative_website:
                openLoadUrl("Tamil Quran", "https://app-website.example/");
                break;
            case R.id.contactus_go_back:
                finish();
                applyExitTransition();
                break;
            case R.id.releative_aboutus:
                openAboutUs();
                break;
            case R.id.releative_share:
                // The last case, so no break is needed.
                shareApp();
        }
    }

    /**
     * An ACTION_VIEW intent with an https URI lets the system choose the app or browser. Unlike
     * openLoadUrl, no transition is applied.
     */
    private void openTelegram() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/ExampleInvite")));
    }


    /**
     * Handled like openTelegram: the system resolves the URI and no transition runs.
     */
    private void openYoutube() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/channel/EXAMPLE_CHANNEL_ID")));
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The chooser title and EXTRA_TITLE both use share_message, and EXTRA_TEXT carries the
        // shared content.
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_message));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
        startActivity(Intent.createChooser(intent, getString(R.string.share_message)));
    }


    private void initViews() {
        backButton = findViewById(R.id.contactus_go_back);
        // The casts assume each row in activity_contact_us is a RelativeLayout.
        emailLayout = (RelativeLayout) findViewById(R.id.releative_send_email);
        audioFeedbackLayout = (RelativeLayout) findViewById(R.id.releative_audio_feedback);
        telegramLayout = (RelativeLayout) findViewById(R.id.releative_telegram);
        facebookLayout = (RelativeLayout) findViewById(R.id.releative_facebook);
        youtubeLayout = (RelativeLayout) findViewById(R.id.releative_youtube);
        websiteLayout = (RelativeLayout) findViewById(R.id.releative_website);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.releative_aboutus);
        shareLayout = (RelativeLayout) findViewById(R.id.releative_share);

        // Every row and the back button get the same listener, so a new row also needs its id
        // added to handleClick.
        emailLayout.setOnClickListener(clickListener);
        telegramLayout.setOnClickListener(clickListener);
        audioFeedbackLayout.setOnClickListener(clickListener);
        facebookLayout.setOnClickListener(clickListener);
        youtubeLayout.setOnClickListener(clickListener);
        websiteLayout.setOnClickListener(clickListener);
        aboutUsLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // initViews must run after setContentView, because findViewById searches the layout that
        // was just set.
        initViews();

    }
}

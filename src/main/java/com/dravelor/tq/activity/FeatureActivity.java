/*
 * Hosts four fragments behind a bottom navigation bar and picks the first one from an extra in the
 * launching intent. onCreate wires the bar and creates the fragments, then routes on that extra. A
 * prayer-notification action shows the prayer fragment and selects its tab, and a widget action
 * opens an image card from three widget extras over the home fragment. Anything else shows home.
 * Every switch, from the bar or from onCreate, goes through showFragment, which replaces the
 * content of frame_layout. A what's-new dialog is offered on each creation.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dravelor.tq.R;
import com.dravelor.tq.fragments.HadeethFragment;
import com.dravelor.tq.fragments.HomeFragment;
import com.dravelor.tq.fragments.PrayerFragment;
import com.dravelor.tq.fragments.QuranTranslationFragment;

import io.github.tonnyl.whatsnew.WhatsNew;
import io.github.tonnyl.whatsnew.item.WhatsNewItem;

public class FeatureActivity extends BaseActivity implements HomeFragment.OnFragmentInteractionListener {


    public BottomNavigationView bottomNav;

    private HomeFragment homeFragment;
    private QuranTranslationFragment quranTranslationFragment;
    private HadeethFragment hadeethFragment;
    private PrayerFragment prayerFragment;

    /**
     * Forwards each tap to selectNavItem; setupBottomNav registers it on the bar.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            item -> selectNavItem(item);

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Only logs; nothing is refreshed on resume.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Log.d("FeatureActivity", "onResume: ");

    }




    /**
     * Sends the widget's title, text and reference under ImageSharingActivity's widget keys, with
     * "Tamil" for both the multi-verse and language keys.
     */
    private void openWidgetHadeeth(String widgetTitle, String widgetHadeeth, String widgetReference) {

        Intent intent = new Intent(FeatureActivity.this, ImageSharingActivity.class);
        intent.putExtra(ImageSharingActivity.widgetTitleKey, widgetTitle);
        intent.putExtra(ImageSharingActivity.widgetBodyKey, widgetHadeeth);
        intent.putExtra(ImageSharingActivity.widgetReferenceKey, widgetReference);
        intent.putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil");
        intent.putExtra(ImageSharingActivity.imageLanguageKey, "Tamil");
        startActivity(intent);
    }

    /**
     * One instance of each fragment is kept for the activity's life, so switching tabs reuses the
     * same objects instead of creating new ones.
     */
    private void createFragments() {

        homeFragment = new HomeFragment();
        quranTranslationFragment = new QuranTranslationFragment();
        hadeethFragment = new HadeethFragment();
        prayerFragment = new PrayerFragment();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // A missing extra gives null, which falls through to the home branch.
        String prayerNotificationAction = getIntent().getStringExtra("prayer_notification_click");
        setupBottomNav();
        // Must run before setSelectedItemId below, because that call fires navListener, and
        // selectNavItem would otherwise receive null fragments.
        createFragments();
        if (prayerNotificationAction != null && prayerNotificationAction.equals("com.dravelor.tq.action.NOTIFICATION_CLICKED")) {
            showFragment(prayerFragment);
            // Also fires navListener, so selectNavItem calls showFragment with prayerFragment a
            // second time.
            bottomNav.setSelectedItemId(R.id.navigation_prayer);
        }
        else if (prayerNotificationAction != null && prayerNotificationAction.equals("com.dravelor.tq.action.WIDGET_HADEETH")) {
            String widgetTitle = getIntent().getStringExtra("WIDGET_HADEETH_TITLE");
            String widgetHadeeth = getIntent().getStringExtra("WIDGET_HADEETH_VERSE");
            String widgetReference = getIntent().getStringExtra("WIDGET_HADEETH_REF");
            // Opens the image card only when all three widget extras are present; home stays behind it.
            if (widgetTitle != null && widgetHadeeth != null && widgetReference != null)
                openWidgetHadeeth(widgetTitle, widgetHadeeth, widgetReference);
            showFragment(homeFragment);
        }

        else showFragment(homeFragment);

        showWhatsNew();

    }


    private void showWhatsNew() {
        // Three entries, each a bullet title and a body held as escaped string literals, with 0 as
        // the third argument.
        WhatsNewItem newBooks = new WhatsNewItem("\u2022 \u0baa\u0bc1\u0ba4\u0bbf\u0baf \u0ba8\u0bc2\u0bb2\u0bcd\u0b95\u0bb3\u0bcd (New Books)", "''\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0b95\u0bc2\u0bb1\u0bc1\u0bae\u0bcd \u0b93\u0bb0\u0bbf\u0bb1\u0bc8\u0b95\u0bcd \u0b95\u0bca\u0bb3\u0bcd\u0b95\u0bc8'' \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd ''\u0b87\u0bb8\u0bcd\u0bb2\u0bbe\u0bae\u0bbf\u0baf\u0baa\u0bcd \u0baa\u0bca\u0bb0\u0bc1\u0bb3\u0bbe\u0ba4\u0bbe\u0bb0\u0bae\u0bcd'' \u0b86\u0b95\u0bbf\u0baf \u0ba8\u0bc2\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bc7\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba9.", 0);
        WhatsNewItem bugFixes = new WhatsNewItem("\u2022 \u0b95\u0bc1\u0bb1\u0bc8\u0baa\u0bbe\u0b9f\u0bc1\u0b95\u0bb3\u0bcd (Bug Fixes)", "\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd (\u0b86\u0b99\u0bcd\u0b95\u0bbf\u0bb2\u0bae\u0bcd) \u0baa\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0bb5\u0b9a\u0ba9 \u0b8e\u0ba3\u0bcd \u0ba4\u0bb5\u0bb1\u0bbe\u0b95 \u0b95\u0bbe\u0b9f\u0bcd\u0b9f\u0bbf\u0baf \u0baa\u0bbf\u0bb0\u0b9a\u0bcd\u0b9a\u0bbf\u0ba9\u0bc8 \u0b9a\u0bb0\u0bbf \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1.", 0);
        WhatsNewItem introduction = new WhatsNewItem("\u2022 \u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bcd\u0b95\u0bc7\u0bb7\u0ba9\u0bcd \u0b85\u0bb1\u0bbf\u0bae\u0bc1\u0b95\u0bae\u0bcd (Introduce)", "\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bcd\u0b95\u0bc7\u0bb7\u0ba9\u0bc8 \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0ba8\u0ba3\u0bcd\u0baa\u0bb0\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd \u0b89\u0bb1\u0bb5\u0bbf\u0ba9\u0bb0\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd \u0b85\u0bb1\u0bbf\u0bae\u0bc1\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b89\u0ba4\u0bb5\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd.", 0);
        // presentAutomatically leaves it to the library whether the dialog appears on this launch.
        WhatsNew.newInstance(newBooks, bugFixes, introduction).presentAutomatically(this);
    }

    /**
     * replace removes whatever fragment is in frame_layout; commit schedules the transaction
     * instead of running it at once.
     */
    public void showFragment(Fragment fragment) {

        FragmentTransaction ft;

        ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.frame_layout, fragment);
        ft.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_to_left, R.anim.slide_to_right);
        ft.commit();
    }

    private void setupBottomNav() {

        bottomNav = findViewById(R.id.bottom_nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
    }

    /**
     * Maps each menu id to its fragment, with navigation_quran mapping to hadeethFragment. Unknown
     * ids change nothing, and returning true in every case lets the bar mark the tapped item as
     * selected.
     */
    private boolean selectNavItem(MenuItem item) {

        Fragment selectedFragment;
        switch (item.getItemId()) {
            case R.id.navigation_home:
                selectedFragment = homeFragment;
                break;
            case R.id.navigation_quran_translation:
                selectedFragment = quranTranslationFragment;
                break;
            case R.id.navigation_quran:
                selectedFragment = hadeethFragment;
                break;
            case R.id.navigation_prayer:
                selectedFragment = prayerFragment;
                break;
            default:
                return true;
        }
        showFragment(selectedFragment);
        return true;
    }

}

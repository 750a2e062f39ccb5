/*
 * Lets the user pick Tamil or English, with the visibility of two check-mark images as the only
 * record of the choice. On confirm, it saves the language and sets the matching locale. It then
 * opens the intro screen if the stored intro count is 0, recording 1 so the intro opens only once;
 * otherwise it opens the permission screen. With no language marked, it shows a snackbar instead.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravelor.tq.R;

import app.bookmark.LanguagePrefs;
import app.prayer.IntroPopupPrefs;
import app.prayer.LocaleHelper;

import java.util.Locale;

public class LanguageSelectionActivity extends BaseActivity {
    private RelativeLayout tamilLayout, englishLayout;
    private ImageView tamilSelected, englishSelected;
    private Button chooseButton;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        bindViews();
    }

    // start next activity from current activity
    private void openIntroScreen() {
        Intent intentIntro = new Intent(this, IntroScreenActivity.class);
        startActivity(intentIntro);
        applyEnterTransition();
        finish();
    }

    // start next activity from current activity
    private void openPermissionScreen() {
        Intent intentPermission = new Intent(this, PermissionActivity.class);
        startActivity(intentPermission);
        applyEnterTransition();
        finish();
    }

    /**
     * Tapping a row shows its mark and hides the other one, so after any row tap exactly one mark
     * is visible.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.releative_tamil:
                    tamilSelected.setVisibility(View.VISIBLE);
                    englishSelected.setVisibility(View.INVISIBLE);
                    break;
                case R.id.releative_english:
                    englishSelected.setVisibility(View.VISIBLE);
                    tamilSelected.setVisibility(View.INVISIBLE);
                    break;
                case R.id.btn_choose_language:
                    confirmLanguage();
                    break;

            }
        }
    };

    private void bindViews() {
        tamilSelected=findViewById(R.id.language_tamil_selected);
        englishSelected=findViewById(R.id.language_english_selected);
        tamilLayout=findViewById(R.id.releative_tamil);
        englishLayout=findViewById(R.id.releative_english);
        chooseButton=findViewById(R.id.btn_choose_language);
        coordinatorLayout=findViewById(R.id.language_coordinator);

        englishLayout.setOnClickListener(clickListener);
        tamilLayout.setOnClickListener(clickListener);
        chooseButton.setOnClickListener(clickListener);
    }

    /**
     * Tamil is tested first, so if both marks were visible, Tamil would win.
     */
    public void confirmLanguage() {
        int sdkVersion = Build.VERSION.SDK_INT;

        if(tamilSelected.getVisibility() == View.VISIBLE) {
            LanguagePrefs.setLanguage(LanguageSelectionActivity.this, getString(R.string.setting_language_tamil));
            LocaleHelper . setLocale (new Locale("ta"));
            // Read before openIntroScreen and written after it. Example: on the first confirm the
            // count is 0, so the intro opens and 1 is saved; any later confirm reads 1 and goes to
            // the permission screen.
            int introCount = IntroPopupPrefs.getIntroPopupCount(LanguageSelectionActivity.this);
            // Below API 23, once the intro has been shown, the permission screen is opened.
            if (sdkVersion < Build.VERSION_CODES.M) {
                if (introCount == 0) {
                    openIntroScreen();
                    // Still runs after openIntroScreen, because finish() only schedules the
                    // activity to close and does not stop this method.
                    IntroPopupPrefs.setIntroPopupCount(LanguageSelectionActivity.this, 1);
                } else {
                    openPermissionScreen();
                }
            } else {
                if (introCount == 0) {
                    openIntroScreen();
                    IntroPopupPrefs.setIntroPopupCount(LanguageSelectionActivity.this, 1);
                } else {
                    openPermissionScreen();
                }
            }
        } else if (englishSelected.getVisibility() == View.VISIBLE) {
            LanguagePrefs.setLanguage(LanguageSelectionActivity.this, getString(R.string.setting_language_english));
            LocaleHelper.setLocale(new Locale("en"));
            int introCount = IntroPopupPrefs.getIntroPopupCount(LanguageSelectionActivity.this);
            if (sdkVersion < Build.VERSION_CODES.M) {
                if (introCount == 0) {
                    openIntroScreen();
                    IntroPopupPrefs.setIntroPopupCount(LanguageSelectionActivity.this, 1);
                } else {
                    openPermissionScreen();
                }
            } else {
                if (introCount == 0) {
                    openIntroScreen();
                    IntroPopupPrefs.setIntroPopupCount(LanguageSelectionActivity.this, 1);
                } else {
                    openPermissionScreen();
                }
            }
        } else {
            // Reached only when neither mark is visible, which means no language has been tapped
            // yet.
            showSnackbar(coordinatorLayout, getString(R.string.choose_language));
        }
    }
}

/*
 * Shows a full-screen splash and routes after a 4 s delay. With no stored language it goes to
 * language selection. Otherwise, on Android 6.0 or later without both storage permissions, it goes
 * to the permission screen. Otherwise it goes to the feature screen. Each route finishes the
 * splash so Back does not return to it. onStop cancels the timer and onRestart posts it again, so
 * returning restarts the full wait.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.bookmark.LanguagePrefs;

import com.dravelor.tq.R;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashScreenActivity extends BaseActivity {
    private static int SPLASH_DELAY_MS = 4000;
    private Handler handler;
    private Runnable splashRunnable;

    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void openFeatureScreen() {
        Intent intent = new Intent(this, FeatureActivity.class);
        startActivity(intent);
        applyEnterTransition();
        finish();
    }

    private void openLanguageScreen() {
        Intent intent = new Intent(this, LanguageSelectionActivity.class);
        startActivity(intent);
        applyEnterTransition();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        handler = new Handler();
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                String language = LanguagePrefs.getLanguage(getApplicationContext());
                if (language == null) {
                    openLanguageScreen();
                } else {
                    // Runtime permissions exist only from API 23. Below it they are granted at
                    // install, so the check is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!EasyPermissions.hasPermissions(SplashScreenActivity.this, permissions)) {
                            Intent intent = new Intent(SplashScreenActivity.this, PermissionActivity.class);
                            startActivity(intent);
                            applyEnterTransition();
                            finish();
                            return;
                        }
                    }
                    openFeatureScreen();
                }
            }
        };
        handler.postDelayed(splashRunnable, SPLASH_DELAY_MS);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(splashRunnable, SPLASH_DELAY_MS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending runnable keeps the app from navigating while the splash is in the
        // background.
        handler.removeCallbacks(splashRunnable);
    }
}

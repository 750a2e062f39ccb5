/*
 * Shows prayers in a list, with two tab-like buttons that switch between five daily prayers and
 * six other prayers. Both loaders refill the same prayers list and attach a new PrayerTimesAdapter
 * to the RecyclerView. The click listener highlights the chosen button and resets the other one to
 * theme-dependent colors, then loads the matching list. The back button finishes with an exit
 * transition.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.PrayerTimesAdapter;
import app.model.PrayerTime;

import java.util.ArrayList;
import java.util.List;

public class LearnToPrayActivity extends BaseActivity {
    private ImageButton backButton;
    private Button dailyPrayerButton, otherPrayerButton;
    private RecyclerView recyclerView;

    /**
     * Shared by both loaders; each one clears it first, so switching tabs replaces the entries
     * instead of adding to them.
     */
    private List<PrayerTime> prayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_to_pray);

        setupViews();
    }


    // add static prayer information in arraylist
    private void loadPrayerList(){
        // Without this clear, tapping the daily button again would add another five entries to the
        // list.
        if (prayers != null && prayers.size() > 0) {
            prayers.clear();
        }

        // Titles reuse the notification-title strings and descriptions come from the prayer
        // description strings, so both follow the app's language resources.
        prayers.add(new PrayerTime(1, getResources().getString(R.string.notifi_title_fajr), getString(R.string.prayer_fajr_discription), R.drawable.learn_pray_isha));
        prayers.add(new PrayerTime(2, getResources().getString(R.string.notifi_title_luhar), getString(R.string.prayer_luhar_discription), R.drawable.learn_pray_asar));
        prayers.add(new PrayerTime(3, getResources().getString(R.string.notifi_title_asr), getString(R.string.prayer_asr_discription), R.drawable.learn_pray_luhar));
        prayers.add(new PrayerTime(4, getResources().getString(R.string.notifi_title_magrib), getString(R.string.prayer_magrib_discription), R.drawable.learn_pray_magrib));
        prayers.add(new PrayerTime(5, getResources().getString(R.string.notifi_title_isha), getString(R.string.prayer_isha_discription), R.drawable.learn_pray_isha));

        // A fresh adapter is set on each load instead of notifying the old one of changes.
        PrayerTimesAdapter prayersAdapter = new PrayerTimesAdapter(this, prayers);
        recyclerView.setAdapter(prayersAdapter);
    }


    // add static eid prayer  information in arraylist
    private void loadEidPrayerList(){
        if (prayers != null && prayers.size() > 0) {
            prayers.clear();
        }

        // These titles are fixed literals, while the descriptions reuse the daily prayers'
        // description strings in the same order.
        prayers.add(new PrayerTime(1, "Eid-Ul-Fitr Prayer", getString(R.string.prayer_fajr_discription), R.drawable.ramzan_prayer));
        prayers.add(new PrayerTime(2, "Eid-Ul-Adha Prayer", getString(R.string.prayer_luhar_discription), R.drawable.bakrid_prayer));
        prayers.add(new PrayerTime(3, "Janaza Prayer", getString(R.string.prayer_asr_discription), R.drawable.janaza_prayer));
        prayers.add(new PrayerTime(4, "Thraviq prayer", getString(R.string.prayer_magrib_discription), R.drawable.tharaviq_prayer));
        prayers.add(new PrayerTime(5, "Lunar/Solar Eclipise Prayer", getString(R.string.prayer_isha_discription), R.drawable.lunar_prayers));
        prayers.add(new PrayerTime(5, "Rain Prayer", getString(R.string.prayer_isha_discription), R.drawable.rain_prayer));

        PrayerTimesAdapter prayersAdapter = new PrayerTimesAdapter(this, prayers);
        recyclerView.setAdapter(prayersAdapter);
    }


   // bind view  and set click listener
    private void setupViews() {

        backButton = findViewById(R.id.learn_pray_go_back);
        dailyPrayerButton = findViewById(R.id.daily_prayer);
        otherPrayerButton = findViewById(R.id.other_prayer);
        backButton.setOnClickListener(clickListener);
        dailyPrayerButton.setOnClickListener(clickListener);
        otherPrayerButton.setOnClickListener(clickListener);


        recyclerView = findViewById(R.id.recyclerview_learntopray);
        // Has to run before loadPrayerList below, which sets an adapter on this RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Highlights the daily button at start to match the daily list loaded next.
        dailyPrayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));

        loadPrayerList();

    }

    /**
     * View.OnClickListener
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Read on every click so the colors follow the current theme mode; 1 picks the
            // dark-mode colors for the button that is not selected.
            int loadedTheme = getThemeMode();

            switch (view.getId()) {
                case R.id.learn_pray_go_back: // go back and finish the activity
                    finish();
                    applyExitTransition();
                    break;

                case R.id.daily_prayer: // load normal prayer list
                    // Only the selected button's background changes here; its text color keeps
                    // whatever was last set.
                    dailyPrayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));
                    if(loadedTheme == 1) {
                        otherPrayerButton.setTextColor(getResources().getColor(R.color.white));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));
                    }else {
                        otherPrayerButton.setTextColor(getResources().getColor(R.color.black));
                        otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    loadPrayerList();
                    break;

                case R.id.other_prayer: // load eid prayer list
                    // Mirrors the daily case with the two buttons swapped.
                    otherPrayerButton.setBackgroundColor(getResources().getColor(R.color.button_background));
                    if(loadedTheme == 1) {
                        dailyPrayerButton.setTextColor(getResources().getColor(R.color.white));
                        dailyPrayerButton.setBackgroundColor(getResources().getColor(R.color.card_selected_color_dark_mode));
                    }else {
                        dailyPrayerButton.setTextColor(getResources().getColor(R.color.black));
                        dailyPrayerButton.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    loadEidPrayerList();
                    break;
            }
        }
    };
}

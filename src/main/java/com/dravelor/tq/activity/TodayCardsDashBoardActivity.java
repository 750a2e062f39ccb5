/*
 * Keeps eleven checkboxes in step with eleven boolean settings in DashboardPrefs. onCreate calls
 * initViews, which finds each box, registers this activity as the change listener for all of them,
 * and then copies the stored values into the boxes through restoreCheckStates. After that, every
 * tick or untick reaches onCheckedChanged, which writes the box's new state back through the
 * matching DashboardPrefs setter. The preferences are the only state that outlives the screen; the
 * boxes just mirror them.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import app.bookmark.DashboardPrefs;

import com.dravelor.tq.R;

/**
 * A single listener serves every checkbox, and onCheckedChanged tells the boxes apart by view id.
 */
public class TodayCardsDashBoardActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox quranVerseCheckBox;
    private CheckBox fastingCheckBox;
    private CheckBox hadeethCheckBox;
    private CheckBox jummahCheckBox;
    private CheckBox duaCheckBox;
    private CheckBox babyNameCheckBox;
    private CheckBox trackingCheckBox;
    private CheckBox imageSharingCheckBox;
    private CheckBox learningCheckBox;
    private CheckBox tipsCheckBox;
    private CheckBox shareCheckBox;
    private ImageButton backButton;


    /**
     * Closes the screen only when the click came from today_go_back, then calls BaseActivity's
     * applyExitTransition.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.today_go_back) {

                finish();
                applyExitTransition();
            }
        }
    };

    /**
     * All eleven values are read first and applied afterwards. Each setChecked that changes a
     * box's state calls onCheckedChanged, which stores that same value again, so restoring leaves
     * the saved settings unchanged.
     */
    private void restoreCheckStates() {

        boolean quranEnabled = DashboardPrefs.isQuranEnabled(this);
        boolean fastingEnabled  = DashboardPrefs.isFastingEnabled(this);
        boolean hadeethEnabled = DashboardPrefs.isHadeethEnabled(this);
        boolean jummahEnabled = DashboardPrefs.isJummahEnabled(this);
        boolean duasEnabled  = DashboardPrefs.isDuasEnabled(this);
        boolean babyNameEnabled = DashboardPrefs.isBabyNameEnabled(this);
        boolean trackingEnabled  = DashboardPrefs.isTrackingEnabled(this);
        boolean imageShareEnabled = DashboardPrefs.isImageShareEnabled(this);
        boolean learningEnabled = DashboardPrefs.isLearningEnabled(this);
        boolean tipsEnabled  = DashboardPrefs.isTipsEnabled(this);
        boolean shareEnabled = DashboardPrefs.isShareEnabled(this);

        quranVerseCheckBox.setChecked(quranEnabled);
        fastingCheckBox.setChecked(fastingEnabled);
        hadeethCheckBox.setChecked(hadeethEnabled);
        jummahCheckBox.setChecked(jummahEnabled);
        duaCheckBox.setChecked(duasEnabled);
        babyNameCheckBox.setChecked(babyNameEnabled);
        trackingCheckBox.setChecked(trackingEnabled);
        imageSharingCheckBox.setChecked(imageShareEnabled);
        learningCheckBox.setChecked(learningEnabled);
        tipsCheckBox.setChecked(tipsEnabled);
        shareCheckBox.setChecked(shareEnabled);
    }

    /**
     * Every checkbox field must be assigned before the listener loop and restoreCheckStates, since
     * both dereference all eleven; an id missing from the layout makes findViewById return null
     * and the first call on that field throws.
     */
    private void initViews() {

        backButton = findViewById(R.id.today_go_back);
        backButton.setOnClickListener(backClickListener);

        quranVerseCheckBox = findViewById(R.id.cb_quranVerse);
        fastingCheckBox =  findViewById(R.id.cb_fasting);
        hadeethCheckBox =  findViewById(R.id.cb_hadeeth);
        jummahCheckBox = findViewById(R.id.cb_jummah);
        duaCheckBox =  findViewById(R.id.cb_dua);
        babyNameCheckBox =  findViewById(R.id.cb_babyName);
        trackingCheckBox = findViewById(R.id.cb_tracking);
        learningCheckBox = findViewById(R.id.cb_learning);
        tipsCheckBox =  findViewById(R.id.cb_tips);
        shareCheckBox =  findViewById(R.id.cb_share);
        imageSharingCheckBox = findViewById(R.id.cb_imageSharing);

        quranVerseCheckBox.setOnCheckedChangeListener(this);
        fastingCheckBox.setOnCheckedChangeListener(this);
        hadeethCheckBox.setOnCheckedChangeListener(this);
        jummahCheckBox.setOnCheckedChangeListener(this);
        duaCheckBox.setOnCheckedChangeListener(this);
        babyNameCheckBox.setOnCheckedChangeListener(this);
        trackingCheckBox.setOnCheckedChangeListener(this);
        learningCheckBox.setOnCheckedChangeListener(this);
        tipsCheckBox.setOnCheckedChangeListener(this);
        shareCheckBox.setOnCheckedChangeListener(this);
        imageSharingCheckBox.setOnCheckedChangeListener(this);

        // Runs after the listeners are attached, so any box whose stored value differs from its
        // layout state also passes through onCheckedChanged.
        restoreCheckStates();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_cards_dashboard);

        initViews();
    }

    /**
     * Maps the changed box's id to its DashboardPrefs setter, passing buttonView.isChecked(),
     * which equals isChecked when this runs. An id with no case changes nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.cb_quranVerse:
                // For example, unticking cb_quranVerse stores false here, and the next
                // restoreCheckStates reads false and leaves that box unticked.
                DashboardPrefs.setQuranEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_fasting:
                DashboardPrefs.setFastingEnabled(this, buttonView.isChecked());
                break;


                case R.id.cb_hadeeth:
                DashboardPrefs.setHadeethEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_jummah:
                DashboardPrefs.setJummahEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_dua:
                DashboardPrefs.setDuasEnabled(this, buttonView.isChecked());
                break;


            case R.id.cb_babyName:
                DashboardPrefs.setBabyNameEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_tracking:
                DashboardPrefs.setTrackingEnabled(this, buttonView.isChecked());
                break;


            case R.id.cb_learning:
                DashboardPrefs.setLearningEnabled(this, buttonView.isChecked());
                break;


            case R.id.cb_tips:
                DashboardPrefs.setTipsEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_share:
                DashboardPrefs.setShareEnabled(this, buttonView.isChecked());
                break;

            case R.id.cb_imageSharing:
                DashboardPrefs.setImageShareEnabled(this, buttonView.isChecked());
                break;

        }
    }
}

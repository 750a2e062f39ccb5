/*
 * Lists the surahs and controls recitation playback that runs in QirathNotificationService, which
 * this activity both starts and binds to. When the binding connects, the service is stored in
 * mService and gets this activity as its PlaybackCallback, so playback events come back as onSurah
 * and onPlay calls that move the adapter's highlighted row and switch the play button icon.
 * Tapping a row goes through playSurah, which needs a network and a connected service; the reciter
 * bottom sheet reports choices through onIndexSelected. Saved state in PlaybackPrefs restores the
 * highlight when the screen is reopened, including from the notification, and a NetworkLiveData
 * observer shows an indefinite snackbar while offline.
 */
package com.dravelor.tq.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;
import com.dravelor.tq.services.QirathNotificationService;

import app.adapter.QirathAdapter;
import app.adapter.QirathReciterAdapter;
import app.callbacks.OnIndexSelectedListener;
import app.model.LabelHolder;
import app.bookmark.PlaybackPrefs;
import app.bookmark.ReciterPrefs;
import app.prayer.AppConstants;
import app.prayer.NetworkLiveData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class QirathActivity extends BaseActivity implements QirathNotificationService.PlaybackCallback, ServiceConnection, OnIndexSelectedListener {

    private static final String TAG = "QirathActivity";

    private CoordinatorLayout coordinatorLayout;

    private Snackbar snackbar;

    private List<LabelHolder> reciterList;

    private static final DecimalFormat SURAH_FORMATTER = new DecimalFormat("000");

    /**
     * Null until onServiceConnected runs; onPlayClicked, playSurah and onIndexSelected call it
     * without a check, so they rely on the binding having completed.
     */
    public QirathNotificationService mService;

    private Intent mServiceIntent;

    /**
     * True between onServiceConnected and either onServiceDisconnected or the unbind in onStop;
     * bindNotificationService reads it to avoid binding twice.
     */
    private boolean mIsBind = false;

    private QirathReciterAdapter reciterAdapter;

    private ImageButton playButton, goBackButton, reciterButton;

    private TextView reciterNameText;

    private RecyclerView surahList;

    private QirathAdapter surahAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * One-based surah number as handed to the service; TamilQuran and the adapter rows use the
     * zero-based value.
     */
    private int currentSurah;


    // Check if notification service is running or not
    private boolean isServiceRunning(Class<?> serviceClass) {
        // Matches by class name against running services; Integer.MAX_VALUE places no limit on how
        // many are returned.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startNotificationService() {

        // Only when the service is not yet running: it is bound with auto-create and also started
        // with the foreground action, so it keeps running after the activity unbinds.
        if (!isServiceRunning(QirathNotificationService.class)) {
            mServiceIntent = new Intent(getApplicationContext(), QirathNotificationService.class);
            mServiceIntent.setAction(AppConstants.actionStartForeground);
            bindService(mServiceIntent, this, Context.BIND_AUTO_CREATE);
            startService(mServiceIntent);

            Log.d(TAG, "onCreate: service created in oncreate ");

        }

    }


    /**
     * Receive updated reciter data on change
     */
    @Override
    public void onIndexSelected(int selectedPosition) {

        // The selected position indexes the pref_full_qirath array, the same array the reciter
        // sheet was built from, so positions match names.
        String reciterName = Arrays.asList(getResources().getStringArray(R.array.pref_full_qirath)).get(selectedPosition);
        reciterNameText.setText("");
        reciterNameText.setText(reciterName);

        // After a reciter change, playback restarts from the first surah.
        mService.restartFromFirstSurah();

    }


    /**
     * Observe internet connectivity
     */
    private void observeInternet() {

        // The observer is tied to the activity lifecycle, so it only delivers while the activity
        // is started and is removed on destroy.
        final NetworkLiveData networkLiveData = new NetworkLiveData(this);

        networkLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {

                if (!isConnected) {

                    showSnackbar(false, getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);

                } else {
                    // A reconnect only dismisses a snackbar that is currently shown; with none,
                    // nothing happens.
                    if (snackbar != null && snackbar.isShown()) {
                        showSnackbar(true, "", -1);

                    }

                }

            }
        });
    }

    /**
     * Reports true only when an active network exists and is connected; a NullPointerException
     * while querying is printed and yields false.
     */
    private boolean isNetworkConnected(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return isNetworkAvailable;
    }


    /**
     * Play the selected sura
     */
    private void playSurah(String surahId, String surahArabicName, int currentSurah) {

        // Offline, a row tap does nothing: no highlight, no playback.
        if (isNetworkConnected(QirathActivity.this)) {
            surahAdapter.setSelectionMode(true);

            // Example: tapping surah 3 stores 3 here and 2 in TamilQuran; applySavedSurah then
            // reads 2 back and highlights row 2, so TamilQuran must be set first.
            this.currentSurah = currentSurah;
            TamilQuran.setCurrentSurah(currentSurah - 1);

            applySavedSurah();
            // The service gets the one-based number, is marked playing, loads and prepares the
            // audio, and refreshes its notification, in that order.
            mService.setSurahNumber(this.currentSurah);
            mService.playing = true;
            mService.loadAndPrepare();
            mService.showNotification();

            if (mService.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_play);
            } else {
                playButton.setImageResource(R.drawable.ic_pause);
            }

        }
    }

    @Override
    public void onPlaybackFinished() {

        playButton.setVisibility(View.GONE);

    }

    /**
     * Pause icon while playing and play icon while paused, so the button shows the action a tap
     * will perform.
     */
    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ic_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Redraws the previously highlighted row to clear it, then marks and redraws the saved row;
     * the same pattern is used by the surah callbacks below.
     */
    private void applySavedSurah() {
        int position = TamilQuran.getCurrentSurah();
        int previousPosition;

        previousPosition = surahAdapter.getSelectedPosition();

        surahAdapter.notifyItemChanged(previousPosition);
        surahAdapter.setSelectedPosition(position);
        surahAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSurahSelected(int surahNumber) {

        surahAdapter.setSelectionMode(true);

        // The service reports one-based surah numbers and adapter rows are zero-based, so surah 5
        // highlights row 4.
        int position = surahNumber - 1;
        int previousPosition;

        previousPosition = surahAdapter.getSelectedPosition();
        surahAdapter.notifyItemChanged(previousPosition);

        surahAdapter.setSelectedPosition(position);
        surahAdapter.notifyItemChanged(position);

    }

    @Override
    public void onSurahAdvanced(int surahNumber) {

        // When advancing arrives at surah 1 the list jumps back to the top so the newly
        // highlighted first row is visible.
        if (surahNumber == 1) {
            Objects.requireNonNull(surahList.getLayoutManager()).scrollToPosition(0);
        }

        int position = surahNumber - 1;
        int previousPosition;

        previousPosition = surahAdapter.getSelectedPosition();
        surahAdapter.notifyItemChanged(previousPosition);

        surahAdapter.setSelectedPosition(position);
        surahAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSurahReversed(int surahNumber) {
        int position = surahNumber - 1;
        int previousPosition;

        previousPosition = surahAdapter.getSelectedPosition();
        surahAdapter.notifyItemChanged(previousPosition);

        surahAdapter.setSelectedPosition(position);
        surahAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPlaybackStopped(int position, boolean isFinished) {
        Log.d(TAG, "noInternetAvailable: position : " + position + " :" + isFinished + ":" + isFinished);

        // Records that nothing is playing and turns selection mode off; a full redraw refreshes
        // every row rather than only the highlighted one.
        PlaybackPrefs.setSongPlaying(false);
        surahAdapter.setSelectionMode(false);
        surahAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPlaybackPrepared() {

        playButton.setVisibility(View.VISIBLE);

    }

    /**
     * Clears the highlight by setting the selected position to -1 after redrawing the old row, and
     * hides the play button.
     */
    @Override
    public void onServiceStopped() {
        int previousPosition = surahAdapter.getSelectedPosition();
        surahAdapter.notifyItemChanged(previousPosition);

        surahAdapter.setSelectedPosition(-1);
        surahAdapter.notifyItemChanged(-1);

        playButton.setVisibility(View.GONE);

    }

    /**
     * Runs on every onStart. If the service is not running it is bound and started without the
     * foreground action; if it is running but not bound, only a new binding is made, which
     * restores mService after onStop unbinds.
     */
    private void bindNotificationService() {

        if (!isServiceRunning(QirathNotificationService.class)) {
            mServiceIntent = new Intent(getApplicationContext(), QirathNotificationService.class);
            bindService(mServiceIntent, this, Context.BIND_AUTO_CREATE);
            startService(mServiceIntent);

        }

        if (!mIsBind) {

            if (isServiceRunning(QirathNotificationService.class)) {
                mServiceIntent = new Intent(getApplicationContext(), QirathNotificationService.class);
                bindService(mServiceIntent, this, Context.BIND_AUTO_CREATE);
            }

        }

    }

    public void updateReciterName() {
        // The saved reciter index picks the name from pref_full_qirath.
        int number = ReciterPrefs.getReciter(this);
        String reciterName = Arrays.asList(getResources().getStringArray(R.array.pref_full_qirath)).get(number);
        reciterNameText.setText("");
        reciterNameText.setText(reciterName);
    }

    private void initViews() {

        coordinatorLayout = findViewById(R.id.qirath_coordinatorLayout);

        surahList = findViewById(R.id.recycler_view_qirath);

        layoutManager = new LinearLayoutManager(this);
        surahList.setLayoutManager(layoutManager);
        surahList.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(surahList.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        surahList.addItemDecoration(itemDecoration);

        // The adapter is built from the suraNames array, and row taps reach playSurah through the
        // audio listener set next.
        surahAdapter = new QirathAdapter(QirathActivity.this, Arrays.asList(getResources().getStringArray(R.array.suraNames)));

        surahAdapter.setAudioListener((surahId, surahArabicName, currentSurah) -> {


            playSurah(surahId, surahArabicName, currentSurah);

        });

        surahList.setAdapter(surahAdapter);

        // Display qirath name
        reciterNameText = findViewById(R.id.tv_reciter_name);
        updateReciterName();

        playButton = findViewById(R.id.qirath_play);
        playButton.setOnClickListener(this::onPlayClicked);

        goBackButton = findViewById(R.id.qirath_go_back);
        goBackButton.setOnClickListener(this::onGoBackClicked);


        reciterButton = findViewById(R.id.qirath_reciter);
        reciterButton.setOnClickListener(this::onReciterClicked);

    }

    private void onPlayClicked(View view) {

        // Branches on the service's actual playing state, not on the icon; the icon is set to the
        // opposite state before the call, and the notification is refreshed afterwards.
        if (mService.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play);
            mService.pausePlayback();
        } else {
            playButton.setImageResource(R.drawable.ic_pause);
            mService.startPlayback();
        }

        mService.showNotification();

    }

    private void onGoBackClicked(View view) {
        finish();
        applyExitTransition();
    }

    private void onReciterClicked(View view) {
        showReciterSheet();
    }

    private void showReciterSheet() {
        // A fresh list is built on each opening, so earlier entries are never carried over.
        reciterList = new ArrayList<>();

        if (reciterList.size() > 0) {
            reciterList.clear();
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_reciter_bottomsheet, null);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();


        FrameLayout bottomSheet = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        RecyclerView recyclerReciters = view.findViewById(R.id.rv_reciter);
        recyclerReciters.setHasFixedSize(true);
        recyclerReciters.setLayoutManager(new LinearLayoutManager(this));

        // Clears the sheet container's default background so the inflated layout's own background
        // shows.
        bottomSheet.setBackground(null);


        String[] reciters = getResources().getStringArray(R.array.pref_full_qirath);
        List<String> qirathsList = Arrays.asList(reciters);


        for (String reciterName : qirathsList) {
            LabelHolder data = new LabelHolder(reciterName);
            reciterList.add(data);
        }


        // This activity is passed as the OnIndexSelectedListener, so a pick in the sheet calls
        // onIndexSelected with the row position.
        reciterAdapter = new QirathReciterAdapter(this, reciterList, this);
        recyclerReciters.setAdapter(reciterAdapter);

    }

    /**
     * With toHide true it dismisses the last stored snackbar and ignores the message and duration;
     * observeInternet only calls that path while one is shown.
     */
    private Snackbar showSnackbar(boolean toHide, String message, int duration) {

        if (!toHide) {

            snackbar = Snackbar.make(coordinatorLayout, message, duration);

            View snackBarView = snackbar.getView();

            TextView textView = snackBarView.findViewById(R.id.snackbar_text);

            // Text alignment needs API 23 or later; older versions centre the text with gravity
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            textView.setTextColor(Color.WHITE);

            snackbar.show();

        } else {
            snackbar.dismiss();
        }

        return snackbar;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qirath);

        // Views are created before the service is started, and PlaybackPrefs is initialised before
        // anything reads it below.
        initViews();

        startNotificationService();

        observeInternet();

        PlaybackPrefs.init(QirathActivity.this);

        Intent intent = getIntent();

        if (intent != null) {

            String isNotificationOpen = intent.getStringExtra("isNotificationOpen");


            // Opened from the playback notification: the saved one-based position is turned into a
            // row, for example position 7 highlights row 6, the play button is shown, and its icon
            // follows the saved playing state.
            if (isNotificationOpen != null && isNotificationOpen.equals("Notification_Open_Qirath")) {


                int position = PlaybackPrefs.getPosition();

                boolean isSongPlaying = PlaybackPrefs.isSongPlaying();

                int currentSurah = position - 1;
                int previousPosition;

                previousPosition = surahAdapter.getSelectedPosition();
                surahAdapter.notifyItemChanged(previousPosition);

                surahAdapter.setSelectedPosition(currentSurah);
                surahAdapter.notifyItemChanged(currentSurah);

                playButton.setVisibility(View.VISIBLE);

                surahAdapter.setSelectionMode(true);

                if (!isSongPlaying) {

                    playButton.setImageResource(R.drawable.ic_play);

                } else {

                    playButton.setImageResource(R.drawable.ic_pause);

                }


            } else {

                // Opened normally: the saved surah is highlighted with a pause icon only when
                // PlaybackPrefs says audio is still playing.
                if (PlaybackPrefs.isSongPlaying()) {

                    // Highlight the surah that is already playing
                    surahAdapter.setSelectionMode(true);

                    playButton.setImageResource(R.drawable.ic_pause);

                    int position = PlaybackPrefs.getPosition();
                    int currentSurah = position - 1;

                    surahAdapter.setSelectedPosition(currentSurah);
                    surahAdapter.notifyItemChanged(currentSurah);


                }

            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        playButton.setVisibility(View.GONE);

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // The binder is cast to the service's local binder, which works only while the service
        // runs in the same process.
        QirathNotificationService.LocalBinder binder = (QirathNotificationService.LocalBinder) service;
        mService = binder.getService();

        // Registering this activity as callback is what routes playback events to the onSurah and
        // onPlay methods above.
        mService.setCallback(this);

        mIsBind = true;

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; the mService reference is kept.
        mIsBind = false;

    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart invoked");

        bindNotificationService();

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop invoked");
        // The binding is released before super.onStop, and the flag is reset so
        // bindNotificationService binds again on the next onStart.
        if (mIsBind && mService != null) {
            Log.d(TAG, "onStop: service unbinded here ");

            unbindService(this);
            mIsBind = false;

        }
        super.onStop();

    }






}

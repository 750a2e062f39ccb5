/*
 * Runs the app's home screen: a navigation drawer, a menu list and a search bar whose segmented
 * control picks which database a query runs against. Search data flows from the text watcher into
 * performSearch, which lazily opens a QuranDatabase for the chosen scope and swaps a
 * SearchResultAdapter into the same RecyclerView that normally shows the MenuAdapter. Cancelling
 * puts the menu adapter back. Scope state (mSelectedScopeName, mSelectedSegments, the cached
 * mSearchDBHelper) is shared by the touch, segment and click handlers. Startup work happens in
 * onCreate: a background database copy, first-run services, broadcast receivers, external folders
 * and an in-app review request. onCreateView then builds the views and checks remote config for a
 * newer version.
 */
package com.dravelor.tq.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onesignal.OneSignal;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.RadioOption;
import com.dravelor.tq.RadioButton.SegmentedControl;
import com.dravelor.tq.activity.AboutActivity;
import com.dravelor.tq.activity.AllahNameActivity;
import com.dravelor.tq.activity.BabyNamesActivity;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.BooksActivity;
import com.dravelor.tq.activity.BusinessActivity;
import com.dravelor.tq.activity.CalendarActivity;
import com.dravelor.tq.activity.ContactUsActivity;
import com.dravelor.tq.activity.DashboardActivity;
import com.dravelor.tq.activity.DuaActivity;
import com.dravelor.tq.activity.GoToActivity;
import com.dravelor.tq.activity.LearnToPrayActivity;
import com.dravelor.tq.activity.LearningItemActivity;
import com.dravelor.tq.activity.NotificationActivity;
import com.dravelor.tq.activity.PersonalTrackingActivity;
import com.dravelor.tq.activity.QirathActivity;
import com.dravelor.tq.activity.QuranArabicActivity;
import com.dravelor.tq.activity.SettingsActivity;
import com.dravelor.tq.activity.TodayCardsDashBoardActivity;
import com.dravelor.tq.activity.UserFeedbackActivity;
import com.dravelor.tq.activity.WordByWordQuranActivity;
import com.dravelor.tq.services.HadeethReadJSONFileToService;
import com.dravelor.tq.services.ReadJSONFileToService;

import app.adapter.MenuAdapter;
import app.adapter.SearchResultAdapter;
import app.model.OptionalQuad;
import app.database.QuranDatabase;
import app.prayer.AppPopupPrefs;
import app.prayer.CopyPrefs;
import app.prayer.DateUtils;
import app.prayer.DatabaseInitializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own segment, navigation-item and permission callback, so each registration below
 * passes this.
 */
public class HomeFragment extends Fragment
        implements SegmentedControl.OnSegmentCheckedListener,
        NavigationView.OnNavigationItemSelectedListener,
        EasyPermissions.PermissionCallbacks {

    private static final String TAG = "HomeFragment";
    private LinearLayout mLinearRadioGroup;
    private RecyclerView mRecyclerView;
    private ImageView mNotifyIcon;
    private MenuAdapter mAdapter;
    private SearchResultAdapter mSearchAdapter;

    private QuranDatabase mSearchDBHelper;

    private View rootView;
    private EditText mEditText;
    private TextView cancelTxt, searchResult;
    private SegmentedControl segmentedControl;
    private List<Object> segmentList;
    private String mSelectedScopeName;

    /**
     * Starts at 1, rises on every touch of the search field, and returns to 1 in clearSearch and
     * onPause. expandSearchBar acts only when it is 1, so the field is narrowed once per search
     * session, not on every tap.
     */
    private int searchTouchCount = 1;
    /**
     * Index into segmentList of the current scope. 0 selects the first option, the Tamil label.
     */
    private int mSelectedSegments = 0;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set from the fetch completion callback, so it stays false until that callback has run with a
     * successful result.
     */
    private boolean mIsRemoteConfigFetched;
    private HashMap<String, Object> mRemoteConfigDefaults;

    /**
     * The full set requested under code 124: both storage and both location permissions.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private final String[] storagePermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final String[] locationPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * dbType and dbFileName are paired by index, so dbType[i] is the type opened when
     * dbFileName[i] is missing. For example, index 2 pairs "dua" with "dua.db". Both arrays hold
     * 18 entries and must keep the same length and order.
     */
    private String[] dbType = {"Tamil","English","dua","search","search_arabic","image_arabic","englishsearch","englishhilali","tamiltransliteration","englishtransliteration","wordquran","babynames","babynamessearch","widgethadeeth","learn","howtopray","word_quran_tamil","allahname"};
    private String[] dbFileName = {"tamil_translation_share.db","englishsaheehint.sqlite","dua.db","transsearchdb.sqlite","arabicsearchdb.sqlite","quranrecite.sqlite","englishsaheehintsearch.sqlite","englishhilali.sqlite","tamil_transliteration.db","english_transliteration.db","words.sqlite","baby_names.db","baby_names_search.db","widget_content.db","learn.db","learn_summary.db","quranwbwtamil.db","allah_names.db"};
    private List<OptionalQuad> mSearchList = new ArrayList<>();
    private OnFragmentInteractionListener listener;
    /**
     * Both receivers are registered on the activity in onCreate and unregistered in onDestroy. The
     * filter actions must match the action strings senders broadcast.
     */
    private NightModeReciver mReceiver = new NightModeReciver();
    private IntentFilter mfilter = new IntentFilter("com.dravelor.tq");
    private LanguageReceiver languageReceiver = new LanguageReceiver();
    private IntentFilter mLanguagefilter = new IntentFilter("com.dravelor.tq.lang");
    /**
     * Subdirectory names that createExternalFolders makes under the app-specific external files
     * area.
     */
    private String[] externalFolders = {"Qirath","AudioMessage"};

    /**
     * The host activity must implement this, and onAttach rejects any other context. It declares
     * no methods.
     */
    @SuppressLint("MissingPermission")
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the type here makes a wrongly hosted fragment fail at once with a
        // RuntimeException, rather than later when the stored listener is used.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in order on the main thread, except the database copy task, which continues in
        // the background while the rest of onCreate proceeds.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        new DatabaseCopyTask().execute();
        runFirstRunServices();
        // Registered on the activity rather than the fragment, so onDestroy must unregister
        // through getActivity as well.
        getActivity().registerReceiver(mReceiver, mfilter);
        getActivity().registerReceiver(languageReceiver, mLanguagefilter);
        createExternalFolders();
        prepareDatabases();
        // The copy date is written only when none is stored, so later launches keep the date of
        // the first run.
        if (CopyPrefs.getCopyDate(getActivity()) == null) {
            CopyPrefs.setCopyDate(getActivity(), DateUtils.currentDateDigits());
        }
        requestInAppReview();
        logSignalId();
    }

    public int getVersionCode() {
        // Stays -1 if the package lookup throws. Because -1 is below any non-negative latest
        // version, a failed lookup makes checkForUpdate treat the app as outdated.
        int versionCode = -1;
        try {
            PackageInfo pInfo = requireActivity()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initViews, because every find in the setup methods goes
        // through it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        FirebaseRemoteConfig remoteConfig = initRemoteConfig();
        // fetchAndActivate is asynchronous, so this check reads values that are already active: an
        // earlier fetch or the default from BaseActivity, not the result of the fetch just
        // started.
        checkForUpdate(remoteConfig);
        logSignalId();
        return rootView;
    }

    private void logSignalId() {
        Log.d(TAG, "getSignalID: id : " + OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
    }

    public FirebaseRemoteConfig initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mRemoteConfigDefaults = new HashMap<>();
        // The default comes from BaseActivity, so the host must be a BaseActivity or this cast
        // throws.
        mRemoteConfigDefaults.put("latest_app_version", ((BaseActivity) getActivity()).getDefaultLatestVersion());
        FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With a one-hour minimum interval, a fetch within 3600 seconds of the last one is served
        // from cache.
        configBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = configBuilder.build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        mFirebaseRemoteConfig.setDefaultsAsync(mRemoteConfigDefaults);
        // The listener is bound to the activity, so Play services drops it when the activity
        // stops. mIsRemoteConfigFetched then keeps its last value.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    mIsRemoteConfigFetched = true;
                    Log.d(TAG, "Config params updated: " + updated);
                } else {
                    mIsRemoteConfigFetched = false;
                }
            }
        });
        return mFirebaseRemoteConfig;
    }

    private void checkForUpdate(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // The remote value is a long narrowed to int for comparison with the installed version
        // code.
        int latestAppVersion = (int) mFirebaseRemoteConfig.getLong("latest_app_version");
        if (getVersionCode() < latestAppVersion) {
            // Example: installed 40, remote 42. The count 0 gives 0 % 8 == 0, so the dialog opens
            // and the count becomes 1. With a count of 1 the remainder is 1 and nothing is shown.
            int popupCount = AppPopupPrefs.getPopupCount(requireActivity());
            // Show the update popup only on every eighth check
            if (popupCount % 8 == 0) {
                AppPopupPrefs.setPopupCount(getActivity(), 1);
                ((BaseActivity) getActivity()).showUpdateDialog();
            }
        }
    }

    private void initViews() {
        // The search setup registers a touch listener that uses mLinearRadioGroup. That field is
        // assigned below, before any touch can arrive.
        setupNavigationDrawer(findToolbar());
        setupSearchViews();

        mLinearRadioGroup = rootView.findViewById(R.id.linear_radio_group);
        searchResult = rootView.findViewById(R.id.tv_search_result);
        mNotifyIcon = rootView.findViewById(R.id.iv_notification);
        mNotifyIcon.setOnClickListener(clickListener);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // The home menu rows come from the indexNames string array. clearSearch rebuilds this same
        // adapter to restore the menu.
        mAdapter = new MenuAdapter(Arrays.asList(getResources().getStringArray(R.array.indexNames)), getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // A custom drawable replaces the default divider line between rows.
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // The scope selector row stays hidden until the search field is touched.
        mLinearRadioGroup.setVisibility(View.GONE);

    }

    private void setupNavigationDrawer(Toolbar toolbar) {
        DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
        NavigationView navigationView = rootView.findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon in its own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            // add to navbar header;
            View headerview = navigationView.getHeaderView(0);
            TextView appVersionText = headerview.findViewById(R.id.tv_app_version);
            // The header shows the version label followed by versionName. If the package lookup
            // fails, the header keeps its layout text.
            appVersionText.setText(getString(R.string.version) + version);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSearchViews() {
        // Three scopes with ids 1 to 3. Their labels double as scope names that performSearch and
        // onSegmentClick compare against the same string resources.
        segmentedControl = rootView.findViewById(R.id.segmentRadio);
        segmentList = new ArrayList<>();
        segmentList.add(new RadioOption(1, getString(R.string.tamil), false));
        segmentList.add(new RadioOption(2, getString(R.string.mquran), false));
        segmentList.add(new RadioOption(3, getString(R.string.english), false));

        segmentedControl.setSegments(segmentList);
        segmentedControl.setOnSegmentClickListener(this);
        mSelectedScopeName = mSelectedScopeName;
        // Marks the option at mSelectedSegments as selected and redraws, so the control opens with
        // the Tamil option chosen on a fresh fragment.
        mSelectedScopeName = ((RadioOption) segmentList.get(mSelectedSegments)).getLabel();
        ((RadioOption) segmentList.get(mSelectedSegments)).setSelected(true);
        segmentedControl.refreshSegments();

        cancelTxt = rootView.findViewById(R.id.tv_cancel);
        cancelTxt.setOnClickListener(clickListener);
        mEditText = rootView.findViewById(R.id.et_search_home);
        // Each touch shows the scope row, narrows the field on the first touch only, and
        // re-selects the current segment. This re-selection matters after cancel, which deselects
        // it and resets the index to 0.
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mLinearRadioGroup.setVisibility(View.VISIBLE);
                expandSearchBar(searchTouchCount);
                mSelectedScopeName = ((RadioOption) segmentList.get(mSelectedSegments)).getLabel();
                Log.d(TAG, "onTouch: mSelectedScopeName : "+ mSelectedScopeName );
                ((RadioOption) segmentList.get(mSelectedSegments)).setSelected(true);
                segmentedControl.refreshSegments();
                searchTouchCount++;
                // Returning false lets the EditText handle the touch as usual, so it still gains
                // focus and opens the keyboard.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimming means input of only spaces counts as empty. It hides both the list and
                // the result count instead of searching.
                String searchText = s.toString().trim();
                if (searchText.equals("")) {
                    mRecyclerView.setVisibility(View.GONE);
                    searchResult.setVisibility(View.GONE);
                } else {
                    // The search runs synchronously inside the text callback, so every keystroke
                    // with non-blank text queries the database.
                    performSearch(searchText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void performSearch(String searchText) {
        // The helper is created once per scope and reused. onSegmentClick sets it to null so the
        // next search opens the database for the new scope.
        if (mSearchDBHelper == null) {
            if (mSelectedScopeName.equals(getString(R.string.tamil))) {
                mSearchDBHelper = new QuranDatabase(getActivity(), "search");
            } else if (mSelectedScopeName.equals(getString(R.string.mquran))) {
                mSearchDBHelper = new QuranDatabase(getActivity(), "search_arabic");
            } else if (mSelectedScopeName.equals(getString(R.string.english))) {
                mSearchDBHelper = new QuranDatabase(getActivity(), "englishsearch");
            } else if (mSelectedScopeName.equals(getString(R.string.bukhari))) {
                // For the hadith scopes, the text of the first search after a reset picks the
                // database. Inputs like "12", "12:" or "3-7" pick the numbered one; "prayer" picks
                // the text-search one. Later searches reuse that choice even if the text changes
                // form.
                if (isDigitsOnly(searchText) || isChapterPrefix(searchText) || isVerseRange(searchText)) {
                    mSearchDBHelper = new QuranDatabase(getActivity(), "bukharitn");
                } else {
                    mSearchDBHelper = new QuranDatabase(getActivity(), "bukharisearch");
                }
            } else if (mSelectedScopeName.equals(getString(R.string.muslim))) {
                if (isDigitsOnly(searchText) || isChapterPrefix(searchText) || isVerseRange(searchText)) {
                    mSearchDBHelper = new QuranDatabase(getActivity(), "muslimitn");
                } else {
                    mSearchDBHelper = new QuranDatabase(getActivity(), "muslimsearch");
                }
            }
        }
        // openDatabase is called before every query, not only when the helper is created.
        mSearchDBHelper.openDatabase();
        if (mSelectedScopeName.equals(getString(R.string.bukhari)) || mSelectedScopeName.equals(getString(R.string.muslim))) {
            // The hadith scopes use the hadith query; every other scope uses the translation
            // query. The scope name is passed through to both.
            mSearchList = mSearchDBHelper.searchHadeeth(getActivity(), searchText, mSelectedScopeName);
        } else {
            mSearchList = mSearchDBHelper.searchTranslation(getActivity(), searchText, mSelectedScopeName);

        }
        // Only a null result hides the list. An empty, non-null list still shows the count line,
        // with a count of 0.
        if (mSearchList == null) {
            mRecyclerView.setVisibility(View.GONE);
            this.searchResult.setVisibility(View.GONE);
        } else {
            mSearchAdapter = new SearchResultAdapter(getActivity(), mSearchList, searchText, mSelectedScopeName);
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            this.searchResult.setVisibility(View.VISIBLE);

            if (mSelectedScopeName.equals(getString(R.string.bukhari)) || mSelectedScopeName.equals(getString(R.string.muslim))) {
                // The Tamil message embeds the result count. Hadith scopes and translation scopes
                // use different wording.
                this.searchResult.setText("தேடியவை " + mSearchList.size() + " ஹதீஸ்களில் உள்ளது");
            } else {
                this.searchResult.setText("தேடியவை " + mSearchList.size() + " வசனங்களில் உள்ளது");
            }

            // Setting this adapter replaces the menu rows with results in the same RecyclerView.
            // clearSearch swaps the menu back.
            mRecyclerView.setAdapter(mSearchAdapter);
        }
    }

    /**
     * Null or empty input gives false. Character.isDigit also accepts non-ASCII digits such as
     * Arabic-Indic ones, so those count as numeric input too.
     */
    private static boolean isDigitsOnly(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * matches requires the whole string to fit. "3-7" is true, while "3-" and "3-7a" are false.
     */
    private static boolean isVerseRange(String str) {
        return str.matches("\\d+-\\d+");
    }

    /**
     * Only digits followed by a trailing colon match. "12:" is true, but "12:5" is false because
     * matches needs the whole string.
     */
    private static boolean isChapterPrefix(String str) {
        return str.matches("\\d+:");
    }


    /**
     * The field is narrowed only when count is 1, which is the first touch after searchTouchCount
     * was reset. Example: a width of 590 becomes 600, and 600 / 1.2 gives 500. The int cast
     * truncates, so 601 / 1.2 = 500.83 gives 500.
     */
    private void expandSearchBar(int count) {
        if (count == 1) {
            int width = rootView.findViewById(R.id.et_search_home).getWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    mEditText.getLayoutParams();
            width = width + 10;
            int actualWidth = (int) (width / 1.2);
            params.width = actualWidth;
            mEditText.setLayoutParams(params);
            cancelTxt.setVisibility(View.VISIBLE);
            segmentedControl.setVisibility(View.VISIBLE);

        }
    }

    private void collapseSearchBar() {
        // Undoes expandSearchBar: hides the scope control and cancel text, restores full width and
        // dismisses the keyboard through the field's window token.
        segmentedControl.setVisibility(View.GONE);
        cancelTxt.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                mEditText.getLayoutParams();
        int actualWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = actualWidth;
        mEditText.setLayoutParams(params);
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                mEditText.getWindowToken(), 0);
        mEditText.setHint(" Search");
    }

    private void clearSearch() {
        // setText fires onTextChanged at once with empty text, which hides the RecyclerView. The
        // visibility check below must therefore come after this line to show the list again.
        mEditText.setText("");
        searchResult.setVisibility(View.GONE);
        collapseSearchBar();
        // Resetting to 1 lets the next touch narrow the field again.
        searchTouchCount = 1;
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // A fresh MenuAdapter replaces whatever search adapter was set, returning the list to the
        // home menu.
        mAdapter = new MenuAdapter(Arrays.asList(getResources().getStringArray(R.array.indexNames)), getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSegmentClick(View v, int position) {
        // The control reports clicks with its own view, so only clicks from segmentRadio change
        // the scope.
        switch (v.getId()) {
            case R.id.segmentRadio:
                mSelectedScopeName = ((RadioOption) segmentList.get(position)).getLabel();
                mSelectedSegments = position;
                String str;
                // Dropping the cached helper forces performSearch to choose the database for the
                // new scope.
                mSearchDBHelper = null;
                if (mSelectedScopeName.equals(getResources().getString(R.string.tamil)) ||
                        mSelectedScopeName.equals(getResources().getString(R.string.english))) {
                    // Tamil and English get a hint ending in the translation label and re-enable
                    // the field. The other scopes set a hint without that suffix.
                    mEditText.setHint(getString(R.string.search) + " " + mSelectedScopeName + " " + getString(R.string.translation));
                    str = mEditText.getText().toString().trim();
                    mEditText.setEnabled(true);
                    // If text is already typed, switching scope re-runs the search so results
                    // match the new scope at once.
                    if (!str.equals("")) {
                        performSearch(str);
                    }
                } else if (mSelectedScopeName.equals(getResources().getString(R.string.mquran))) {
                    mEditText.setHint(getString(R.string.search) + " " + mSelectedScopeName);
                    str = mEditText.getText().toString().trim();
                    if (!str.equals("")) {
                        performSearch(str);
                    }
                } else if (mSelectedScopeName.equals(getResources().getString(R.string.bukhari))) {
                    mEditText.setHint(getString(R.string.search) + " " + mSelectedScopeName);
                    str = mEditText.getText().toString().trim();
                    if (!str.equals("")) {
                        performSearch(str);
                    }
                } else if (mSelectedScopeName.equals(getResources().getString(R.string.muslim))) {
                    mEditText.setHint(getString(R.string.search) + " " + mSelectedScopeName);
                    str = mEditText.getText().toString().trim();
                    if (!str.equals("")) {
                        performSearch(str);
                    }
                }
                break;
            default:
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_notification:
                    startActivity(new Intent(getActivity(),
                            NotificationActivity.class));
                    ((BaseActivity) getActivity()).applyEnterTransition();
                    break;
                // After clearing, any existing helper is replaced with the Tamil search database.
                // The current segment is deselected while mSelectedSegments still points at it,
                // and only then is the index reset to 0 and the scope name emptied.
                case R.id.tv_cancel:
                    clearSearch();
                    if (mSearchDBHelper != null) {
                        mSearchDBHelper = new QuranDatabase(getActivity(), "search");
                    }
                    ((RadioOption) segmentList.get(mSelectedSegments)).setSelected(false);
                    segmentedControl.refreshSegments();
                    mSelectedSegments = 0;
                    mSelectedScopeName = "";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EasyPermissions calls this method again once every permission of request 124 is granted,
     * because of the annotation.
     */
    @AfterPermissionGranted(124)
    private void getStoragePermission() {
        if (EasyPermissions.hasPermissions(requireActivity(), storagePermission)) {
            try {
                // The number of asset files under "database" bounds the loop, and i indexes the
                // paired arrays. The asset count must therefore not exceed their 18 entries.
                String[] fList = getResources().getAssets().list("database");
                int fileLength = fList.length;
                for (int i = 0; i < fileLength; i++) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (databaseExists(getActivity(), dbFileName[i])) {
                        Log.d(TAG, "getStoragePermission: DB Avaidable");
                    } else {
                        // For each file not yet in the app's database directory, a QuranDatabase
                        // of the paired type is opened and closed straight away.
                        QuranDatabase db = new QuranDatabase(getActivity(), dbType[i]);
                        db.openDatabase();
                        db.close();
                    }
                }
            } catch (IOException e) {

            }
        } else {
            // Without storage access, the full set (storage and location) is requested under code
            // 124.
            EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_message), 124,
                    perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate. Each receiver is registered once, so each is
        // unregistered once.
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(languageReceiver);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Uses rootView, so this relies on onCreateView having run. An open drawer is closed so it
        // is not left open when the fragment detaches.
        DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void runFirstRunServices() {
        // The flag lives in its own preferences file and defaults to true, so only a run with no
        // stored flag starts the services.
        SharedPreferences pref = getActivity().getSharedPreferences("APP_INSTALLED_FIRST_TIME", Context.MODE_PRIVATE);
        if (pref.getBoolean("IS_FIRST_RUN", true)) {
            // Run First Time Task
            Intent readJsonIntent = new Intent(getActivity(), ReadJSONFileToService.class);
            getActivity().startService(readJsonIntent);
            Intent hadeethServiceIntent = new Intent(getActivity(), HadeethReadJSONFileToService.class);
            getActivity().startService(hadeethServiceIntent);

            // The flag is written after both services are started. apply saves asynchronously, so
            // the stored value may lag briefly.
            pref.edit().putBoolean("IS_FIRST_RUN", false).apply();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returning to this screen therefore starts a new search session, and the next touch
        // narrows the field again.
        searchTouchCount = 1;
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the list again if blank search text hid it before the pause.
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        Intent intent = null;
        // Most items set an intent that is started below with the enter transition. goTo, about,
        // share, business, contactUs and learning call helpers that start their own activity or
        // chooser.
        switch (menuItem.getItemId()) {
            case R.id.word_quran:
                intent = new Intent(getActivity(),
                        WordByWordQuranActivity.class);
                break;
            case R.id.quran_arabic:
                intent = new Intent(getActivity(),
                        QuranArabicActivity.class);
                break;
            case R.id.allah_names:
                intent = new Intent(getActivity(),
                        AllahNameActivity.class);
                break;
            case R.id.qirath:
                intent = new Intent(getActivity(),
                        QirathActivity.class);
                break;
            case R.id.dua:
                intent = new Intent(getActivity(),
                        DuaActivity.class);
                break;
            case R.id.books:
                intent = new Intent(getActivity(),
                        BooksActivity.class);
                break;
            case R.id.prayerTracker:
                intent = new Intent(getActivity(),
                        PersonalTrackingActivity.class);
                break;
            case R.id.settings:
                intent = new Intent(getActivity(),
                        SettingsActivity.class);
                break;
            case R.id.baby_names:
                intent = new Intent(getActivity(),
                        BabyNamesActivity.class);
                break;
            case R.id.learn_to_pray:
                intent = new Intent(getActivity(),
                        LearnToPrayActivity.class);
                break;
            case R.id.calendar:
                intent = new Intent(getActivity(),
                        CalendarActivity.class);
                break;
            case R.id.todays_dashboard:
                intent = new Intent(getActivity(),
                        TodayCardsDashBoardActivity.class);
                break;
            case R.id.dashboard:
                intent = new Intent(getActivity(),
                        DashboardActivity.class);
                break;
            case R.id.userReviews:
                intent = new Intent(getActivity(),
                        UserFeedbackActivity.class);
                break;
            case R.id.goTo:
                openGoTo();
                break;
            case R.id.about:
                openAbout();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.business:
                openBusiness();
                break;
            case R.id.contact_us:
                openContactUs();
                break;
            case R.id.learning:
                openLearning();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
            ((BaseActivity) requireActivity()).applyEnterTransition();
        }
        // The drawer is closed for every item, including unknown ids. Returning true marks the
        // item as handled.
        DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openAbout() {
        startActivity(new Intent(getActivity(),
                AboutActivity.class));
        ((BaseActivity) getActivity()).applyEnterTransition();
    }

    private void openGoTo() {
        startActivity(new Intent(getActivity(),
                GoToActivity.class));
        ((BaseActivity) getActivity()).applyEnterTransition();
    }

    private void openBusiness() {
        startActivity(new Intent(getActivity(),
                BusinessActivity.class));
        ((BaseActivity) requireActivity()).applyEnterTransition();
    }

    private void openContactUs() {
        startActivity(new Intent(getActivity(),
                ContactUsActivity.class));
        ((BaseActivity) requireActivity()).applyEnterTransition();
    }

    private void openLearning() {
        startActivity(new Intent(getActivity(),
                LearningItemActivity.class));
        ((BaseActivity) requireActivity()).applyEnterTransition();
    }

    private void shareApp() {
        // A plain-text send wrapped in a chooser, so the user picks the target app each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_message));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
        startActivity(
                Intent.createChooser(shareIntent, getString(R.string.share_message)));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads the "dark_mode" extra and hands it to handleModeChange.
     */
    public class NightModeReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: onReciveTriggeered");
            String str = intent.getStringExtra("dark_mode");
            handleModeChange(str);
        }
    }

    private void handleModeChange(String modeName) {
        // Both recognised values recreate the activity, which rebuilds the screen with the current
        // theme or language. Recreation destroys this fragment, and onDestroy then unregisters
        // both receivers. Any other value does nothing.
        if (modeName.equals("darkmode")) {
            getActivity().recreate();
        } else if (modeName.equals("language")) {
            getActivity().recreate();
        }
    }

    private Toolbar findToolbar() {
        return (Toolbar) rootView.findViewById(R.id.toolbar);
    }

    /**
     * Runs the same copy loop as getStoragePermission, but off the main thread. requireActivity
     * throws if the fragment detaches while the task runs.
     */
    private class DatabaseCopyTask extends AsyncTask<Void, Void,
            Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            if (EasyPermissions.hasPermissions(requireActivity(), storagePermission)) {
                try {
                    String[] fList = getResources().getAssets().list("database");
                    // A null asset listing throws here, and the catch below ends the loop.
                    int fileLength = Objects.requireNonNull(fList).length;
                    for (int i = 0; i < fileLength; i++) {
                        if (databaseExists(requireActivity(), dbFileName[i])) {
                            Log.d(TAG, "getStoragePermission: DB Avaidable");
                        } else {
                            QuranDatabase db = new QuranDatabase(getActivity(), dbType[i]);
                            db.openDatabase();
                            db.close();
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                // The permission request is posted to the UI thread, because doInBackground runs
                // on a worker thread and the request opens a dialog.
                requireActivity().runOnUiThread(() -> EasyPermissions.requestPermissions(
                        HomeFragment.this, getString(R.string.permission_message), 124,
                        perms));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "onPostExecute: completed");
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        Log.d(TAG, "onPermissionsDenied: requestCode : " + requestCode);
        // Once a permission is permanently denied nothing is asked again. Otherwise a denial under
        // code 124 asks for the full set again. Any other code asks only for location, under code 125.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPerms)) {
            return;
        }
        if (requestCode == 124) {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_message), 124,
                    perms);
        } else {
            // Code 125 covers location only, so a non-permanent denial of it asks for location
            // again under the same code.
            EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_message), 125,
                    locationPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Passes the results to EasyPermissions, which calls onPermissionsGranted,
        // onPermissionsDenied and any matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPerms) {
        Log.d(TAG, "onPermissionsGranted: requestCode : " + requestCode);
        // The activity is told whenever storage is held after any grant, whatever the request
        // code.
        if (EasyPermissions.hasPermissions(getActivity(), storagePermission)) {
            ((BaseActivity) getActivity()).onStoragePermissionGranted();
        }
        EasyPermissions.hasPermissions(getActivity(), locationPermission);
    }

    private void createExternalFolders() {
        // Ensures each name in externalFolders has a directory under the app-specific external
        // files area. Existing directories are left as they are.
        for (String externalFolder : externalFolders) {
            File file = new
                    File(this.getActivity().getBaseContext().getExternalFilesDir(externalFolder).getAbsolutePath());
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    private void prepareDatabases() {
        // Setup is delegated to DatabaseInitializer, which onCreate runs after the folders exist.
        DatabaseInitializer databaseInitializer = new DatabaseInitializer(getActivity());
        databaseInitializer.initialize();
    }

    public static boolean databaseExists(Context context, String
            dbName) {
        // Checks only whether the file is present in the app's database directory, not whether it
        // is complete.
        File database = context.getDatabasePath(dbName);
        return database.exists();
    }


    /**
     * Requests the review info and launches the in-app review flow when it is available.
     */
    void requestInAppReview() {
        try {
            ReviewManager manager = ReviewManagerFactory.create(requireActivity());

            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener((task) -> {
                onReviewFlowComplete(manager, task);
            });
        } catch (Exception exception) {

        }
    }

    /**
     * Launches the review flow only when the request succeeded. Play decides whether a dialog is
     * actually shown. The completion listener does nothing, and exceptions end the attempt
     * quietly.
     */
    private void onReviewFlowComplete(ReviewManager manager,
                                      Task<ReviewInfo> task) {
        try {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> {

                });
            }
        } catch (Exception exc) {

        }
    }

    /**
     * Reads the "language" extra and uses the same handler as the night-mode receiver. The
     * activity is recreated only when the extra is "darkmode" or "language".
     */
    public class LanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: onReciveTriggeered");
            String str = intent.getStringExtra("language");
            handleModeChange(str);
        }
    }
}

/*
 * Shows a scrolling list of dua sections that a background task loads from a database. It adds a
 * bottom-sheet menu that jumps to a section, and an action sheet for a single entry.
 * LoadDuaSectionsTask builds one DuaAdapter per title in the dua_array resource and passes each to
 * the main thread, which adds it to the shared SectionedRecyclerViewAdapter. onDuaSelected later
 * indexes that same adapter by menu position. showActionSheet takes a SixPartRecord and its number
 * and sends each tap to image sharing, a reference dialog or an issue email. The email path is
 * guarded by storage permission through EasyPermissions, with the waiting request kept in two
 * fields until the grant callback.
 */
package com.dravelor.tq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.dialogview.AndroidDialog;
import com.dravelor.dialogview.OnDialogButtonClickListener;
import com.dravelor.tq.R;

import app.adapter.DuaAdapter;
import app.adapter.DuaSheetAdapter;
import app.database.QuranDatabase;
import app.model.SixPartRecord;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DuaActivity extends BaseActivity implements DuaSheetAdapter.DuaClickListener, EasyPermissions.PermissionCallbacks {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;


    /**
     * Filled by the background task in dua_array order, and holds the same DuaAdapter objects that
     * are added to sectionAdapter.
     */
    public List<DuaAdapter> sections = new ArrayList<>();
    /**
     * Holds only the most recently built section; the background thread reassigns it for each
     * title.
     */
    private DuaAdapter headerSection;
    /**
     * Created in setupViews and attached to the RecyclerView only when its first section arrives;
     * section index i here matches menu position i.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    private BottomSheetDialog menuDialog;
    /**
     * Reassigned on each showActionSheet call; the click handlers dismiss whichever dialog this
     * field holds when they are tapped.
     */
    private BottomSheetDialog actionDialog;
    private ImageButton menuButton;
    private ImageButton backButton;
    private RecyclerView bottomSheetRecyclerView;
    private DuaSheetAdapter bottomSheetAdapter;
    /**
     * Both storage permissions are checked together; EasyPermissions reports them as held only
     * when every one is granted.
     */
    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private View bottomSheetView;
    /**
     * 1 for the dark theme and 0 otherwise, recomputed before each reference dialog.
     */
    private int darkModeValue;
    /**
     * Issue text kept while a permission request is open; non-null means an email is waiting for
     * onPermissionsGranted to send it.
     */
    private String pendingIssueText;
    /**
     * Verse number paired with pendingIssueText; it is only read while that text is non-null.
     */
    private int pendingIssueVerse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);
        setupViews();
    }

    /**
     * Shared by the menu and back buttons, which it tells apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_menu:
                    showMenuSheet();
                    break;
                case R.id.dua_ib_back:
                    finish();
                    // finish() only schedules the close, so this call still runs on the closing
                    // activity.
                    applyExitTransition();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied, and any method annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, DuaActivity.this);
    }

    /**
     * EasyPermissions runs this method again once request 124 is fully granted.
     * shareWithPermission uses the same code, so a grant given for an issue email also runs it.
     */
    @AfterPermissionGranted(124)
    private void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //Already have permission, do the thing

            try {
                // Any IOException from this call is caught and ignored, so the activity carries on
                // either way.
                ensureDatabaseExists();
            } catch (IOException e) {
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message),
                    124, permissions);
        }
    }


    /**
     * Joins the first argument, a line separator and the text. With isTranslation true, the
     * image_sharing_body string and a space go before the text. Example: ("A", "B", true) gives
     * "A", a line break, that string, then " B".
     */
    private String buildShareText(String AppName, String verse, boolean isTranslation) {

        StringBuilder builder = new StringBuilder();

        if (builder.length() > 0)
            builder.setLength(0);
        {
            builder.append(AppName);
            builder.append(System.getProperty("line.separator"));

            if (isTranslation)
                builder.append(getString(R.string.image_sharing_body) + " ");

            builder.append(verse);
        }
        return builder.toString();
    }

    /**
     * Sends at once if both permissions are held. Otherwise it stores the text and number and
     * requests the permissions, leaving onPermissionsGranted to send.
     */
    private void shareWithPermission(String verseText, int verseNumber) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //Already have permission, do the thing
            sendIssueEmail(verseText, verseNumber);

        } else {
            // Do not have permissions, request them now
            pendingIssueText = verseText;
            pendingIssueVerse = verseNumber;
            EasyPermissions.requestPermissions(this, getString(R.string.permission_message),
                    124, permissions);
        }
    }

    /**
     * Opens ImageSharingActivity with the title, body and reference under its notification keys,
     * plus fixed values for the multi-verse and language keys.
     */
    private void startImageSharing(String AppName, String body, String verseRef) {
        Intent intent = new Intent(DuaActivity.this, ImageSharingActivity.class);
        intent.putExtra(ImageSharingActivity.notificationImageTitleKey, AppName);
        intent.putExtra(ImageSharingActivity.notificationImageBodyKey, body);
        intent.putExtra(ImageSharingActivity.queryResultRefKey, verseRef);
        intent.putExtra(ImageSharingActivity.isMultiVerseKey, "Tamil");
        intent.putExtra(ImageSharingActivity.imageLanguageKey, "image_arabic");
        startActivity(intent);
    }

    /**
     * Builds the body as "number. text", then three line separators, then the gmail_subject
     * string. Example: number 5 and text "X" give "5. X", three line breaks and that string.
     */
    private void sendIssueEmail(String issueText, int verse_number) {
        String feedback = verse_number + ". " + issueText;
        String describeTheIssue = System.getProperty("line.separator");
        String screenshot = System.getProperty("line.separator");
        String screenShot = System.getProperty("line.separator");

        // prepare message
        final String message = describeTheIssue + screenshot + screenShot + getString(R.string.gmail_subject);

        // create uri
        final Uri logFileUri = FileProvider.getUriForFile(this, "com.dravelor.tq.provider",
                FileUtils.debugLogFile());

        // The composer loads the email apps and picks one before sendEmail, in that order.
        EmailComposer composer = new EmailComposer(this.getPackageManager());
        composer.loadEmailApps();
        composer.pickEmailApp();
        composer.sendEmail(
                DuaActivity.this,
                new String[]{"support@mail.example"},
                "Tamil Quran App (Android) - Dua Issue",
                feedback + message, logFileUri);
    }

    /**
     * Shows the text in a centered message dialog with a close button. The dialog is themed dark
     * when the selected theme equals the dark_mode_theme string.
     */
    private void showDuaTextDialog(String verse) {
        final String selectedTheme = getSelectedTheme();
        String darkTheme = getResources().getString(R.string.dark_mode_theme);
        if (selectedTheme.equals(darkTheme)) darkModeValue = 1;
        else darkModeValue = 0;
        AndroidDialog dialog = new AndroidDialog(this);
        dialog.setDialogTheme(darkModeValue);
        dialog.setMessageTheme(darkModeValue);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setMessageText(verse, 15.0F)
                .addButton(getString(R.string.close), R.color.black, R.color.button_grey, new OnDialogButtonClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Wires the two header buttons, sets up the list with a custom divider, creates the empty
     * sectioned adapter and starts loading. The adapter must exist before the task starts, since
     * the task's progress callbacks add to it.
     */
    private void setupViews() {
        menuButton = findViewById(R.id.ib_menu);
        backButton = findViewById(R.id.dua_ib_back);
        menuButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.dua_recyclerview);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation()
        );
        Drawable dividerDrawable = ContextCompat
                .getDrawable(this, R.drawable.recyclerview_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        new LoadDuaSectionsTask(recyclerView).execute();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.d("TAG", "onPermissionsDenied: ");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.d("TAG", "onPermissionsGranted: ");
        // Only a grant for request 124 with a waiting issue text sends the email. The text is
        // cleared before sending, so a repeated callback does not send it twice.
        if (requestCode == 124 && pendingIssueText != null && EasyPermissions.hasPermissions(this, permissions)) {
            String issueText = pendingIssueText;
            pendingIssueText = null;
            sendIssueEmail(issueText, pendingIssueVerse);
        }
    }

    /**
     * Builds a fresh bottom sheet on each call, listing the dua_array titles; a tap calls back
     * into onDuaSelected with the list position.
     */
    public void showMenuSheet() {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.dua_bottom_sheet, null);

        bottomSheetRecyclerView = bottomSheetView.findViewById(R.id.recyclerView_item);
        bottomSheetRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        bottomSheetRecyclerView.setLayoutManager(lm);
        bottomSheetRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, lm.getOrientation());
        bottomSheetRecyclerView.addItemDecoration(dividerItemDecoration);
        List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.dua_array));
        bottomSheetAdapter = new DuaSheetAdapter(arrayList, this);
        bottomSheetRecyclerView.setAdapter(bottomSheetAdapter);


        menuDialog = new BottomSheetDialog(this);
        menuDialog.setContentView(bottomSheetView);

        menuDialog.show();
    }

    @Override
    public void onDuaSelected(String title, int position) {
        if (menuDialog != null) menuDialog.dismiss();
        // Positions beyond the sections loaded so far are ignored, which covers taps made while
        // the background task is still adding sections.
        if (position >= sectionAdapter.getSectionCount()) return;
        Section section = sectionAdapter.getSection(position);
        // getSectionPosition gives the flat adapter index of the section's first row, counting
        // every row of earlier sections; offset 0 puts that row at the top.
        int manuallyCalculatedPosition = sectionAdapter.getSectionPosition(section);
        layoutManager.scrollToPositionWithOffset(manuallyCalculatedPosition, 0);
    }


    /**
     * Each row of the sheet uses one record field: second is the heading of shared text, fourth
     * the translation and third the transliteration. Fifth is the image reference, sixth the
     * reference dialog text, and first both the image title and the issue text.
     */
    public void showActionSheet(SixPartRecord verse, final int verse_number) {
        try {

            bottomSheetView = getLayoutInflater().inflate(R.layout.dua_bottom_sheet_action, null);

            actionDialog = new BottomSheetDialog(this);
            actionDialog.setContentView(bottomSheetView);


            actionDialog.show();
            // Looked up after show so the dialog's own container is in place. If it comes back
            // null, setBackground throws and the outer catch only prints the trace.
            FrameLayout bottomSheet = actionDialog.findViewById(R.id.design_bottom_sheet);
            LinearLayout playAudio = bottomSheetView.findViewById(R.id.play_audio);
            LinearLayout shareTranslation = bottomSheetView.findViewById(R.id.share_translation);
            LinearLayout shareTransliteration = bottomSheetView.findViewById(R.id.share_transileration);
            LinearLayout viewReference = bottomSheetView.findViewById(R.id.view_reference);
            LinearLayout reportError = bottomSheetView.findViewById(R.id.report_error);
            LinearLayout cancel = bottomSheetView.findViewById(R.id.dua_cancel);
            // transparent background
            bottomSheet.setBackground(null);
            shareTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actionDialog.dismiss();
                    String verseText = buildShareText(verse.getSecond(), verse.getFourth(), true);
                    startImageSharing(verse.getFirst(), verseText, verse.getFifth());
                }
            });

            shareTransliteration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actionDialog.dismiss();
                    String verseText = buildShareText(verse.getSecond(), verse.getThird(), false);
                    startImageSharing(verse.getFirst(), verseText, verse.getFifth());
                }
            });

            viewReference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actionDialog.dismiss();
                    // An empty sixth field shows the dua_error_message string instead of an empty
                    // dialog.
                    if (verse.getSixth().equals("")) {
                        String error = DuaActivity.this.getString(R.string.dua_error_message);
                        DuaActivity.this.showMessage(DuaActivity.this, error);
                    } else showDuaTextDialog(verse.getSixth());
                }
            });

            reportError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actionDialog.dismiss();
                    // Only records with a non-null first field lead to a report.
                    if (verse.getFirst() != null) {

                        // The saved name, email and mobile from the "quran" preferences are passed
                        // to setFeedbackDetails before the email is prepared; each is null if it
                        // was never stored.
                        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("quran", Context.MODE_PRIVATE);
                        String name = sharedPref.getString("name", null);
                        String email = sharedPref.getString("email", null);
                        String mobile = sharedPref.getString("mobile", null);
                        DuaActivity.this.setFeedbackDetails(name, email, mobile, null, null);


                        shareWithPermission(verse.getFirst(), verse_number);

                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one section per dua_array title. doInBackground opens the "dua" database and builds a
     * DuaAdapter for each index, and publishProgress hands each one to onProgressUpdate on the
     * main thread. The SuppressLint covers the inner class's implicit link to the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadDuaSectionsTask extends AsyncTask<String, DuaAdapter, Void> {

        private QuranDatabase dataHelper;
        /**
         * Held weakly so the task does not keep the list alive. If the list is gone when the first
         * section arrives, the adapter is never attached.
         */
        private final WeakReference<RecyclerView> viewRef;

        public LoadDuaSectionsTask(RecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        protected Void doInBackground(String... params) {
            if (dataHelper == null)
                dataHelper = new QuranDatabase(DuaActivity.this, "dua");
            dataHelper.openDatabase();
            List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.dua_array));
            for (int i = 0; i < arrayList.size(); i++) {

                // Duas are fetched by zero-based index while the section gets a one-based number:
                // the third title uses getDuas(2) and number 3.
                List<SixPartRecord> listDua = dataHelper.getDuas(i);
                headerSection = new DuaAdapter(DuaActivity.this, arrayList.get(i), listDua, i + 1);
                // sections is appended on the background thread, while sectionAdapter is only
                // changed in onProgressUpdate on the main thread.
                sections.add(headerSection);
                Log.d("DuaActivity", "onProgressUpdate: duaHeaderViewSections[0] : " + sections.get(0));
                publishProgress(headerSection);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("DuaActivity", "onPostExecute: completed");

        }

        @Override
        protected void onProgressUpdate(DuaAdapter... values) {
            super.onProgressUpdate(values);
            Log.d("DuaActivity", "onProgressUpdate: values[0] : " + values[0]);
            // values[0] is the single section passed by each publishProgress call.
            sectionAdapter.addSection(values[0]);
            // attach the adapter once the first section arrives, refresh it afterwards
            if (sectionAdapter.getSectionCount() == 1) {
                if (viewRef.get() != null)
                    viewRef.get().setAdapter(sectionAdapter);
            } else {
                sectionAdapter.notifyDataSetChanged();
            }

        }
    }


}

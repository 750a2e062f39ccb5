/*
 * Binds each TextRecord to a card row and turns a tap on the card into a bottom sheet of actions.
 * Binding shows the first, second and third values, with the first drawn in a font loaded from
 * assets. From the sheet, share starts ImageSharingActivity with a built title, body and
 * reference. The verses option starts ReleatedVerseActivity. Report hands the row view to the
 * hosting activity, then either sends a support email with device details and an attached file or
 * asks for storage permissions. Every path that starts an activity or prepares a report casts the
 * stored Activity to BaseActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.ImageSharingActivity;
import com.dravelor.tq.activity.ReleatedVerseActivity;

import app.model.TextRecord;
import app.prayer.DeviceInfo;
import app.prayer.EmailComposer;
import app.prayer.FileUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AllahNamesAdapter extends RecyclerView.Adapter<AllahNamesAdapter.AllahNameViewHolder> {

    /**
     * Stored as passed, not copied, so item count and binding follow whatever the caller later
     * does to this list.
     */
    private List<TextRecord> allahNames;
    /**
     * Used for assets, resources, launching screens and the BaseActivity casts, so share, verses
     * and report throw ClassCastException unless it is a BaseActivity.
     */
    private Activity activity;

    /**
     * EasyPermissions.hasPermissions is true only when both entries are granted, so one missing
     * permission sends the flow to the request branch.
     */
    private String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"

    };

    /**
     * Gate for the report path: with both permissions held the email is composed at once;
     * otherwise the request is shown and this call returns without sending. Request code 124 is
     * what identifies this request in the permission result.
     */
    private void requestStoragePermission() {

        if (EasyPermissions.hasPermissions(activity, PERMISSIONS)) {

            sendReportEmail();

        } else {

            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_message), 124, PERMISSIONS);

        }

    }

    public AllahNamesAdapter(Activity activity, List<TextRecord> allahNames) {
        this.allahNames = allahNames;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(AllahNameViewHolder holder, int position) {
        TextRecord data = allahNames.get(position);

        // The font file is read from assets again on every bind, and it is applied only to the
        // first-value view.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/PDMS_SALEEM.ttf");

        holder.allahNameArabic.setText(data.getFirst());
        holder.allahNameArabic.setTypeface(typeface);
        holder.allahNameTamil.setText(data.getSecond());
        holder.allahNameReference.setText(data.getThird());

        // The click lambda captures this bind's record and holder, so the sheet that opens acts on
        // the record shown at the time of binding.
        holder.allahNameCard.setOnClickListener((v) -> onShareClicked(data, holder, v));
    }

    /**
     * Builds three extras from one record. With first A, second B, third C: the title is the fixed
     * Tamil prefix followed by B. The body is two separators, A, two separators, B, two
     * separators. The reference is the baby_reference_title string, two separators, then C.
     */
    private void shareAllahName(TextRecord data) {
        String lineSeparator = System.getProperty("line.separator");
        String first = "அல்லாஹ்வின் பெயர் - " + data.getSecond();
        String second = data.getFirst();
        String third = data.getSecond();
        String reference = activity.getResources().getString(R.string.baby_reference_title) + lineSeparator +
                lineSeparator + data.getThird();

        Intent intent = new Intent(activity, ImageSharingActivity.class);
        intent.putExtra(ImageSharingActivity.allahNameTitleKey, first);
        intent.putExtra(ImageSharingActivity.allahBodyKey,
                lineSeparator + lineSeparator + second + lineSeparator + lineSeparator + third + lineSeparator + lineSeparator);

        intent.putExtra(ImageSharingActivity.allahReferenceKey, reference);

        // The enter transition is applied right after launching, through the cast to BaseActivity.
        activity.startActivity(intent);
        ((BaseActivity) activity).applyEnterTransition();
    }

    @Override
    public AllahNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_allah_names, parent, false);
        return new AllahNameViewHolder(view);
    }

    /**
     * Static holder that finds the three text views and the card once per inflated row view.
     */
    static class AllahNameViewHolder extends RecyclerView.ViewHolder {
        TextView allahNameArabic;
        TextView allahNameTamil;
        TextView allahNameReference;
        CardView allahNameCard;

        AllahNameViewHolder(View itemView) {
            super(itemView);

            this.allahNameArabic = itemView.findViewById(R.id.tv_allah_name_arabic);
            this.allahNameTamil = itemView.findViewById(R.id.tv_allah_name_tamil);
            this.allahNameReference = itemView.findViewById(R.id.tv_allah_name_reference);
            this.allahNameCard = itemView.findViewById(R.id.allah_name_card_view);

        }
    }

    /**
     * Each of the five options dismisses the sheet first. Share, verses and report then act on the
     * captured record or holder, while audio and cancel do nothing further.
     */
    public void showBottomSheet(Activity activity, TextRecord data, AllahNameViewHolder holder) {
        View childView = activity.getLayoutInflater().inflate(R.layout.layout_bottomsheet_allah_names, null);
        // The layout comes from the activity argument but the dialog is built on the adapter's own
        // activity; onShareClicked passes the same one for both.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.activity);
        bottomSheetDialog.setContentView(childView);
        bottomSheetDialog.show();

        // The sheet container is looked up after show(). Its background is cleared so only the
        // inflated layout's own background is drawn.
        FrameLayout parentView = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        LinearLayout shareAllahName = childView.findViewById(R.id.allahName_share);

        LinearLayout playAudio = childView.findViewById(R.id.allah_names_playaudio);

        LinearLayout copyVerse = childView.findViewById(R.id.allah_name_quran_verses);

        LinearLayout reportAllahName = childView.findViewById(R.id.allah_name_report_issue);

        LinearLayout cancelAllahName = childView.findViewById(R.id.allah_name_cancel);

        parentView.setBackground(null);

        shareAllahName.setOnClickListener(v -> onShareOptionClicked(bottomSheetDialog,data, v));

        playAudio.setOnClickListener(v -> bottomSheetDialog.dismiss());

        copyVerse.setOnClickListener(v -> onVersesOptionClicked(bottomSheetDialog,data, v));

        reportAllahName.setOnClickListener(v -> onReportOptionClicked(bottomSheetDialog,holder, v));

        cancelAllahName.setOnClickListener(v -> bottomSheetDialog.dismiss());
    }

    private void onShareClicked(TextRecord data, AllahNameViewHolder holder, View v) {
        this.showBottomSheet(this.activity, data, holder);
    }

    private void onShareOptionClicked(BottomSheetDialog bottomSheetDialog,TextRecord data, View v) {
        bottomSheetDialog.dismiss();
        this.shareAllahName(data);

    }

    private void onVersesOptionClicked(BottomSheetDialog bottomSheetDialog,TextRecord data, View v) {
        bottomSheetDialog.dismiss();
        this.openRelatedVerses(data);
    }

    /**
     * The sheet is closed and prepareReport gets the tapped row's view before the permission
     * check, because that check may compose the email immediately.
     */
    private void onReportOptionClicked(BottomSheetDialog bottomSheetDialog,AllahNameViewHolder holder, View v) {
        bottomSheetDialog.dismiss();
        ((BaseActivity) this.activity).prepareReport(holder.itemView);
        this.requestStoragePermission();

    }

    /**
     * The record's fourth value goes in as the verses extra and its second as the screen title.
     */
    private void openRelatedVerses(TextRecord data) {

        Intent intent = new Intent(this.activity, ReleatedVerseActivity.class);
        intent.putExtra(ReleatedVerseActivity.VERSES_EXTRA, data.getFourth());
        intent.putExtra(ReleatedVerseActivity.TITLE_EXTRA, data.getSecond());
        this.activity.startActivity(intent);
        ((BaseActivity) activity).applyEnterTransition();

    }

    /**
     * The body is the gmail_subject string and three line separators, then OS version, phone model
     * and manufacturer, each on its own line. The app version line follows when the package lookup
     * succeeds. The file from FileUtils.reportImageFile is attached as a FileProvider content URI.
     */
    private void sendReportEmail() {

        StringBuilder report = new StringBuilder();

        report.append(this.activity.getString(R.string.gmail_subject));
        report.append(System.getProperty("line.separator"));
        report.append(System.getProperty("line.separator"));
        report.append(System.getProperty("line.separator"));
        report.append("Mobile Version : ").append(DeviceInfo.getOsVersion());
        report.append(System.getProperty("line.separator"));
        report.append("Mobile Model : ").append(DeviceInfo.getPhoneModel());
        report.append(System.getProperty("line.separator"));
        report.append("Manufacture Name : ").append(DeviceInfo.getManufacturer());

        PackageManager manager = activity.getPackageManager();

        PackageInfo info = null;
        // If the lookup of this app's own package fails, only the Application Version line is left
        // out and the rest of the report is still sent.
        try {
            info = manager.getPackageInfo(
                    activity.getPackageName(), 0);
            String versionName = info.versionName;
            report.append(System.getProperty("line.separator"));
            report.append("Application Version : ").append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File imagePath = FileUtils.reportImageFile();
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths
        // configured for this authority, so the file location and the provider setup must agree.
        Uri imageUri = FileProvider.getUriForFile
                (activity, "com.dravelor.tq.provider",
                        imagePath);

        // The composer is used in a fixed order: load candidate email apps, pick one, then send.
        EmailComposer emailComposer = new EmailComposer(activity.getPackageManager());
        emailComposer.loadEmailApps();
        emailComposer.pickEmailApp();

        emailComposer.sendEmail(
                activity, new String[]{"support@mail.example"},
                "Allah's Names Issue (Android)", report.toString(), imageUri);

    }

    @Override
    public int getItemCount() {
        // Reads the live list each time, matching the index used in onBindViewHolder.
        return allahNames.size();
    }

}

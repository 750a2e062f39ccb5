package app.prayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Builds the e-mail Intent for feedback and issue reports: loadEmailApps finds the apps that handle mailto:,
 * pickEmailApp takes the first of them, and sendEmail / composeEmail open it (or the chooser when none was found).
 */
public class EmailComposer {

    private final PackageManager packageManager;
    private List<ResolveInfo> emailApps;
    private String emailPackage;

    public EmailComposer(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public void loadEmailApps() {
        emailApps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0);
    }

    public void pickEmailApp() {
        emailPackage = emailApps == null || emailApps.isEmpty() ? null : emailApps.get(0).activityInfo.packageName;
    }

    /** An e-mail with the file at attachment attached. */
    public void sendEmail(Context context, String[] to, String subject, String body, Uri attachment) {
        Intent intent = buildIntent(to, subject, body);
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    public void composeEmail(Context context, String[] to, String subject, String body) {
        start(context, buildIntent(to, subject, body));
    }

    private Intent buildIntent(String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    private void start(Context context, Intent intent) {
        if (emailPackage != null) {
            intent.setPackage(emailPackage);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        context.startActivity(intent);
    }
}

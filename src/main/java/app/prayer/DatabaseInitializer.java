/*
 * Copies each database file from the "database" asset folder to the app's database path, but only
 * when no file exists there yet. initialize walks the folder and hands each missing file to copy,
 * which streams it across. A file already in place is never replaced, even if the asset differs.
 */
package app.prayer;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies each database of the "database" asset folder that is not yet at the app's database path.
 */
public class DatabaseInitializer {

    private final Context context;

    public DatabaseInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        try {
            // An IOException from any file ends the whole loop and is only logged, so the files
            // after it wait for the next call.
            for (String name : context.getAssets().list("database")) {
                File target = context.getDatabasePath(name);
                if (!target.exists()) {
                    // The databases directory may not exist yet on a fresh install, and
                    // FileOutputStream cannot create it.
                    target.getParentFile().mkdirs();
                    copy("database/" + name, target);
                }
            }
        } catch (IOException e) {
            Log.d("DatabaseInitializer", "initialize: IOException : " + e);
        }
    }

    private void copy(String asset, File target) throws IOException {
        try (InputStream input = context.getAssets().open(asset);
             OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The catch runs after both streams are closed. It deletes the partial file so that
            // the next exists() check does not take it as a finished copy.
            target.delete();
            throw e;
        }
    }
}

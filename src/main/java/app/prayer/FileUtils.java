/*
 * Builds File paths in external storage and writes image and text files there. The first three
 * methods only return File objects for fixed names and create nothing; saveBitmapAsJpeg and
 * writeTextToDownloads write actual content.
 */
package app.prayer;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static File reportImageFile() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/report_image.png";
        return new File(path);
    }

    public static File audioFeedbackFile() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/audio_Feedback.mp3";
        return new File(path);
    }

    public static File debugLogFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/debug.txt");
    }

    /**
     * Compresses to memory at JPEG quality 60 on a 0 to 100 scale, then replaces any existing file
     * of that name at the storage root. The name is used as given, with no extension added. Errors
     * are swallowed and the File is returned either way, so callers must check the file itself.
     */
    public static File saveBitmapAsJpeg(Bitmap bitmap,String fileName) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
        try {
            //write the bytes in file
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
        }
        catch (Exception ex)
        {

        }
        return f;
    }

    /**
     * Appends ".txt" to the name and overwrites any earlier content, since FileWriter opens
     * without append. Returns true after writing; on an IOException it logs it, records it with
     * Crashlytics and returns false.
     */
    public static Boolean writeTextToDownloads(String fileName, String dataString){

        try{
            String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+fileName+".txt";
            File file = new File( path);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileWriter fw = new FileWriter(file.getAbsoluteFile());
                 BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(dataString);
            }
            return true;

        }catch (IOException ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }
}

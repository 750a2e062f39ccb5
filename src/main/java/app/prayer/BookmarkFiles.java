/*
 * Keeps bookmark text files in a "Tamil Quran/Bookmark" folder under the external storage root,
 * which every method rebuilds from the same parts. writeBookmark stores a list of strings as
 * UTF-16 lines ending in CRLF, going through a .tmp file and a rename; readBookmark reads them
 * back as one string, and the other two check or delete a file by name.
 */
package app.prayer;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BookmarkFiles {

    public static void deleteBookmark(String bookmarkFileName){

        String rootFolder = Environment.getExternalStorageDirectory()+File.separator+"Tamil Quran"+File.separator+"Bookmark";
        File file = new File(rootFolder,bookmarkFileName);
        if(file.exists()){
            file.delete();
        }
    }

    public static boolean bookmarkExists(String bookmarkFileName){
        String rootFolder = Environment.getExternalStorageDirectory()+File.separator+"Tamil Quran"+File.separator+"Bookmark";
        File file = new File(rootFolder,bookmarkFileName);
        return file.exists();
    }

    /**
     * Returns null on any failure, such as a missing file; otherwise readLine drops each CRLF and
     * "\n" is appended instead, so ["a","b"] written by writeBookmark reads back as "a\nb\n".
     */
    public static String readBookmark(Context context, String bookmarkFileName){
        String rootFolder = Environment.getExternalStorageDirectory()+File.separator+"Tamil Quran"+File.separator+"Bookmark";
        try{
            File file = new File(rootFolder, bookmarkFileName);
            FileInputStream inputStream = new FileInputStream (file);
            BufferedReader reader = new BufferedReader (new InputStreamReader (inputStream, StandardCharsets.UTF_16));
            String line;
            StringBuilder bookmark = new StringBuilder();
            while((line = reader.readLine()) != null){
                bookmark.append(line).append("\n");
            }
            reader.close();
            return bookmark.toString();
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Replaces the whole file with the given lines; an empty list leaves a file with no lines.
     */
    public static void writeBookmark(Context context, String fileName, List<String> bookmarkData){

        String rootFolder = Environment.getExternalStorageDirectory()+File.separator+"Tamil Quran"+File.separator+"Bookmark";
        File tempFile = new File(rootFolder, fileName + ".tmp");
        try{
            // The data is written to a temporary file first and only then replaces the old file,
            // so a failed write keeps the previous bookmark.
            new File(rootFolder).mkdirs();
            File file = new File(rootFolder, fileName);
            Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), StandardCharsets.UTF_16));
            for(String data: bookmarkData){
                writer.append(data).append("\r\n");
            }
            writer.flush();
            writer.close();
            // renameTo can fail when the target already exists, so the old file is deleted and the
            // rename tried once more; the result of that second attempt is not checked.
            if(!tempFile.renameTo(file)){
                deleteBookmark(fileName);
                tempFile.renameTo(file);
            }
        }catch (Exception e){
            // Any failure, including one thrown by the writer, removes the partial temp file and
            // returns without reporting it.
            tempFile.delete();
        }
    }
}

package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AssetDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Per instance, so it holds the path set by this helper's constructor.
     */
    private String databasePath = "";

    private String databaseName;
    private final Context context;
    private SQLiteDatabase database;

    AssetDatabaseHelper (Context context, String databaseName) {
        // Schema version 1; onCreate and onUpgrade are empty because the schema comes from the
        // asset file.
        super(context, databaseName, null, 1);
        databasePath = context.getDatabasePath(databaseName).getPath();
        this.databaseName = databaseName;
        this.context = context;
    }

    private boolean databaseExists() {
        File dbFile = new File(databasePath);
        return dbFile.exists();
    }

    private void copyDatabaseFromAssets() throws IOException {
        // Reads the asset at "database/<databaseName>" and writes it to databasePath, replacing
        // any file there.
        InputStream myInput = context.getAssets().open("database/" + databaseName);
        try {
            String outFileName = databasePath;
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;

                // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }
    }

    @Override
    public synchronized void close() {
        if(database != null)
            database.close();
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db){
        super.onOpen(db);
        // Keeps the database in rollback-journal mode so all of its content stays in the single
        // main file. disableWriteAheadLogging only exists from API 16.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            db.disableWriteAheadLogging();
        }
    }

    /**
     * Creates an empty database on the system and rewrites it with your own database.
     * */
    void prepareDatabase() throws IOException {
        boolean dbExist = databaseExists();

        if (!dbExist) {
            // By calling this method an empty database will be created into the default system path
            // of your application so we are going to be able to overwrite that database with our database.
            boolean copied = false;
            try {
                this.getReadableDatabase();
                close();
                copyDatabaseFromAssets();
                copied = true;
            } finally {
                if (!copied) {
                    new File(databasePath).delete();
                }
            }
        }
    }

    boolean openDatabase (){
        // NO_LOCALIZED_COLLATORS lets a prebuilt file without an android_metadata table open; no
        // read-only flag is given, so it opens read-write.
        database = SQLiteDatabase.openDatabase(databasePath,null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return database != null;
    }
}

/*
 * Opens an SQLite database whose name and version come from string resources, and replaces its
 * file with the asset of the same name when the file is new or its stored version is older.
 * initializeDataBase calls getWritableDatabase, during which SQLiteOpenHelper runs onCreate or
 * onUpgrade, and both only set CerateDB. After that call returns, the flag decides whether
 * copyDataBase closes the helper, streams the asset over the file and reopens it once. DB_PATH and
 * DB_NAME are static, so all instances share the values the latest constructor wrote.
 */
package com.alviza.makeupschool;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyOfExternalDbOpenHelper extends SQLiteOpenHelper {
    public static String DB_PATH;
    public static String DB_NAME;
    public SQLiteDatabase database;
    /**
     * Set only inside getWritableDatabase, through onCreate or onUpgrade, and read by
     * initializeDataBase afterwards. Nothing here resets it, so a second initializeDataBase call
     * on the same instance copies the asset again.
     */
    public Boolean CerateDB=false;
    public final Context mContext;
    public SQLiteDatabase getDb() {
        return database;
    }
    public CopyOfExternalDbOpenHelper(Context context) {
        // The version string must parse as an int, or parseInt throws. Raising it above the
        // version stored in the file makes onUpgrade run, which triggers the asset copy.
        super(context, context.getResources().getString(R.string.dbName), null,
                Integer.parseInt(context.getResources().getString(R.string.dbVersion)));
        mContext = context;
        DB_NAME = context.getResources().getString(R.string.dbName);
        // Static, so each new instance overwrites it. The folder that SQLiteOpenHelper opens the
        // database from, as Context.getDatabasePath gives it.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Overwrites the local database file with the copy shipped in the assets.
     */
    private void copyDataBase() throws IOException {
        // Closes the handle that initializeDataBase just opened before the file under it is
        // overwritten.
        close();
        String outFileName = DB_PATH + DB_NAME;
        // FileOutputStream truncates the existing file, so the asset bytes replace it rather than
        // being appended.
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput;
        int L = 1;
        for (int i = 1; i <= L; i++) {
            myInput = mContext.getAssets().open(DB_NAME);
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
        }
        myOutput.close();
        // Opens the copied file once through the helper so its stored version is checked against
        // the constructor's, then closes it again.
        getWritableDatabase().close();
    }

    public void initializeDataBase() throws SQLException {
        this.getWritableDatabase();
        // onCreate/onUpgrade set the flag when the asset copy is needed
        if(CerateDB)
        {
            try {
                this.copyDataBase();
                Log.d(CopyOfExternalDbOpenHelper.class.getSimpleName(), " --- copying database --- ");
            } catch (IOException e) {
                Log.e(this.getClass().toString(), "Copying error");
                // Rethrows as an Error, which catch (Exception) blocks in callers do not catch.
                throw new Error("Error copying database!");
            }
        }

    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d(CopyOfExternalDbOpenHelper.class.getSimpleName(), " --- onCreate database --- ");
        CerateDB = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(CopyOfExternalDbOpenHelper.class.getSimpleName(), " --- onUpgrade database --- ");
        CerateDB = true;
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        Log.d(CopyOfExternalDbOpenHelper.class.getSimpleName(), " --- onOpen database --- ");
    }
}

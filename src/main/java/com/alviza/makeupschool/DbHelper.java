/*
 * Creates the favorites table in favorite.db, with column names taken from FavoriteImageProvider's
 * constants so the provider and the schema use the same names. onCreate runs only when the file is
 * first created. At version 1 onUpgrade does nothing.
 */
package com.alviza.makeupschool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    final String TABLE_NAME1 = "favorite";
    final String CREATE_TABLE1 = "CREATE TABLE " + TABLE_NAME1 + "( " + FavoriteImageProvider.FAVORITE_ID
            + " INTEGER PRIMARY KEY , "
            + FavoriteImageProvider.FAVORITE_TEXT_ID + " TEXT, " + FavoriteImageProvider.FAVORITE_DB_TABLE + " TEXT)";
    static final String DB_NAME = "favorite.db";
    static final int DB_VER = 1;
    public static String DATA;
    Context mContext;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        Log.d("DbHelper", "constructor called");
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper", "onCreate() called");
        db.execSQL(CREATE_TABLE1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

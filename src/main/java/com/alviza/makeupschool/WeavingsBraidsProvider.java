/*
 * Serves a bundled SQLite database of lessons, instructions and articles through a content
 * provider. A static UriMatcher maps each of the three paths, bare or followed by a numeric id, to
 * an integer code. query and delete switch on that code to choose the table, and for id URIs they
 * AND an "_id = n" clause onto the caller's selection. onCreate builds the database helper and
 * initializes the database before any query arrives. Each cursor returned is told to watch its
 * table's collection URI, so loaders reload after a delete.
 */
package com.alviza.makeupschool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class WeavingsBraidsProvider extends ContentProvider {

    // БД
    static final String CATEGORIES_TABLE = "list_lessons";
    static final String DATA_TABLE = "instruction";
    static final String UTILITY_TABLE = "articles";

    // поля БД
    static final String CATEGORIES_ID = "_id";
    /**
     * Russian and English names sit in separate columns, and the adapter picks one by language.
     */
    static final String CATEGORIES_NAME_RU = "name_";
    static final String CATEGORIES_NAME_EN = "name_en";
    static final String CATEGORIES_FOTO = "foto";

    /**
     * The adapter uses this column as the key linking a category row to its favorite entries.
     */
    static final String CATEGORIES_TEXT_ID = "text_id";

    static final String DATA_ID = "_id";
    static final String DATA_ID_LESSONS = "id_lessons";
    static final String DATA_NPP = "npp";
    static final String DATA_TEXT = "text";
    static final String DATA_FOTO = "foto";
    static final String DATA_TEXT_EN = "text_en";

    static final String UTILITY_ID = "_id";
    static final String UTILITY_DESCRIPTION_RU = "description";
    static final String UTILITY_NAME_RU = "name_";
    static final String UTILITY_NAME_EN = "name_en";
    static final String UTILITY_DESCRIPTION_EN = "description_en";
    static final String UTILITY_FOTO = "foto";

    static final String UTILITY_TEXT_ID = "text_id";

    // Uri
    // authority
    static final String AUTHORITY = "com.ssysoftware.makeupschool.Braids";


    // path
    static final String CATEGORIES_PATH = "list_lessons";
    /**
     * Each path is spelled like its table name. The notification URI that query builds from the
     * table name therefore equals the matching content URI constant.
     */
    static final String DATA_PATH = "instruction";
    static final String UTILITY_PATH = "articles";



    // Общий Uri
    public static final Uri CATEGORIES_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + CATEGORIES_PATH);
    public static final Uri UTILITY_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + UTILITY_PATH);
    public static final Uri DATA_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DATA_PATH);




    // Типы данных
    // набор строк
    static final String CATEGORIES_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + CATEGORIES_PATH;
    static final String UTILITY_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + UTILITY_PATH;
    static final String DATA_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + DATA_PATH;



    // строка
    static final String CATEGORIES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + CATEGORIES_PATH;
    static final String UTILITY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + UTILITY_PATH;
    static final String DATA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + DATA_PATH;




    // UriMatcher
    // общий Uri
    static final int URI_CATEGORIES = 1;
    static final int URI_UTILITY = 3;
    static final int URI_DATA = 5;





    // Uri с указанным ID
    static final int URI_CATEGORIES_ID = 2;
    static final int URI_UTILITY_ID = 4;
    static final int URI_DATA_ID = 6;



    // описание и создание UriMatcher
    private static final UriMatcher uriMatcher;
    static {
        // NO_MATCH is returned for any URI not registered below. query and delete reject it with
        // IllegalArgumentException, and getType answers it with null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH, URI_CATEGORIES);
        // "#" matches one numeric segment, so .../list_lessons/7 gives code 2 while
        // .../list_lessons/abc matches nothing.
        uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH + "/#", URI_CATEGORIES_ID);

        uriMatcher.addURI(AUTHORITY, UTILITY_PATH, URI_UTILITY);
        uriMatcher.addURI(AUTHORITY, UTILITY_PATH + "/#", URI_UTILITY_ID);

        uriMatcher.addURI(AUTHORITY, DATA_PATH, URI_DATA);
        uriMatcher.addURI(AUTHORITY, DATA_PATH + "/#", URI_DATA_ID);

    }

    /**
     * Reassigned from the helper on every call: readable for query, writable for delete.
     */
    SQLiteDatabase db;
    CopyOfExternalDbOpenHelper dbHelper;
    public WeavingsBraidsProvider() {
    }

    final String LOG_TAG = "myLogs";

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.d(LOG_TAG, "onCreate");
        dbHelper = new CopyOfExternalDbOpenHelper(getContext());
        // Runs before returning true, so the helper's database is initialized before the first
        // query reaches the provider.
        dbHelper.initializeDataBase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(LOG_TAG, "query, " + uri.toString());
        String table;
        // проверяем Uri
        // разные actionы
        switch (uriMatcher.match(uri)) {
            case URI_CATEGORIES: // общий Uri
                Log.d(LOG_TAG, "URI_CATEGORIES");
                if (TextUtils.isEmpty(sortOrder)) {
                }
                // A collection URI passes selection, arguments and sort order to the table
                // unchanged.
                table = CATEGORIES_TABLE;
                break;
            case URI_CATEGORIES_ID:  // общий Uri c указанным «ID»:
                table = CATEGORIES_TABLE;
                // Appended unquoted, which works because the matcher already guaranteed digits.
                // For example, .../list_lessons/7 with selection "foto = 'x'" becomes "(foto = 'x')
                // AND _id = 7".
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_CONTACTS_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    selection = CATEGORIES_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + CATEGORIES_ID + " = " + id;
                }
                break;

            case URI_UTILITY: // общий Uri
                Log.d(LOG_TAG, "URI_UTILITY");
                if (TextUtils.isEmpty(sortOrder)) {
                }
                table = UTILITY_TABLE;
                break;
            case URI_UTILITY_ID:  // общий Uri c указанным «ID»:
                table = UTILITY_TABLE;
                // Same id append as for categories; for example, .../articles/3 with no selection
                // gives "_id = 3".
                String _id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_CONTACTS_ID, " + _id);
                if (TextUtils.isEmpty(selection)) {
                    selection = UTILITY_ID + " = " + _id;
                } else {
                    selection = "(" + selection + ") AND " + UTILITY_ID + " = " + _id;
                }
                break;

            case URI_DATA: // общий Uri
                Log.d(LOG_TAG, "URI_DATA");
                if (TextUtils.isEmpty(sortOrder)) {
                }
                table = DATA_TABLE;
                break;
            case URI_DATA_ID:  // общий Uri c указанным «ID»:
                table = DATA_TABLE;
                // .../instruction/12 with selection "id_lessons = 4" becomes "(id_lessons = 4) AND
                // _id = 12". The parentheses keep an OR inside the caller's clause from widening
                // past the id filter.
                String sid = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_DATA_ID, " + sid);
                if (TextUtils.isEmpty(selection)) {
                    selection = DATA_ID + " = " + sid;
                } else {
                    selection = "(" + selection + ") AND " + DATA_ID + " = " + sid;
                }
                break;

            default:
                // An unmatched URI throws before any database is opened.
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        db = dbHelper.getReadableDatabase();

        // No grouping or having clause; projection, arguments and sort order go through exactly as
        // the caller gave them.
        Cursor cursor = db.query(table, projection, selection,
                selectionArgs, null, null, sortOrder);

        // просим ContentResolver уведомлять этот курсор
        cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + uri.getAuthority() + "/" + table));


        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Log.d(LOG_TAG, "getType, " + uri.toString());
        // Returns the collection type for bare paths, the item type for id URIs and null for
        // anything unmatched.
        switch (uriMatcher.match(uri)) {
            case URI_CATEGORIES:  // MIME-тип набора
                return CATEGORIES_CONTENT_TYPE;
            case URI_UTILITY:
                return UTILITY_CONTENT_TYPE;
            case URI_DATA:
                return DATA_CONTENT_TYPE;
            case URI_CATEGORIES_ID:  // MIME-тип строки с id
                return CATEGORIES_CONTENT_ITEM_TYPE;
            case URI_UTILITY_ID:
                return UTILITY_CONTENT_ITEM_TYPE;
            case URI_DATA_ID:
                return DATA_CONTENT_ITEM_TYPE;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(LOG_TAG, "delete, " + uri.toString());
        String table;
        // Only category URIs can be deleted from; article and instruction URIs reach the default
        // case and throw.
        switch (uriMatcher.match(uri)) {
            case URI_CATEGORIES:
                Log.d(LOG_TAG, "URI_FAVORITE");
                table = CATEGORIES_TABLE;
                break;
            case URI_CATEGORIES_ID:
                table = CATEGORIES_TABLE;
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_CATEGORIES_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    // Same id append as in query, so .../list_lessons/7 removes at most the row
                    // with _id 7 that also meets the caller's selection.
                    selection = CATEGORIES_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + CATEGORIES_ID + " = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        db = dbHelper.getWritableDatabase();
        int cnt = db.delete(table, selection, selectionArgs);
        // Notifies the exact URI passed in, which reaches category cursors watching the collection
        // URI. cnt is the number of rows removed, 0 when nothing matched.
        getContext().getContentResolver().notifyChange(uri, null);
        Log.d(LOG_TAG, "notifyChange uri : " + uri);
        return cnt;
    }

}

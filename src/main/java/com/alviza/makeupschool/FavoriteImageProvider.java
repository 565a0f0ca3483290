package com.alviza.makeupschool;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class FavoriteImageProvider extends ContentProvider {
    static final String AUTHORITY = "com.alviza.makeupschool.favorite";
    static final String FAVORITE_PATH = "favorite";
    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + FAVORITE_PATH);
    static final String FAVORITE_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + FAVORITE_PATH;
    static final String FAVORITE_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + FAVORITE_PATH;


    final String LOG_TAG = "myLogs";

    // table columns
    static final String FAVORITE_ID = "_id";
    static final String FAVORITE_TEXT_ID = "text_id";
    static final String FAVORITE_DB_TABLE = "db_table";

    // URI IDs
    static final int URI_FAVORITE = 1;
    static final int URI_FAVORITE_ID = 2;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, FAVORITE_PATH, URI_FAVORITE);
        // "#" matches digits only, so the id later appended to a selection is always numeric.
        uriMatcher.addURI(AUTHORITY, FAVORITE_PATH + "/#", URI_FAVORITE_ID);
        // Code 3 matches favorite/limit/<n>, for example favorite/limit/10 for LIMIT 10. Only
        // query accepts it; delete throws for it and getType returns null.
        uriMatcher.addURI(AUTHORITY, FAVORITE_PATH + "/limit" + "/#", 3);
    }
    SQLiteDatabase db;
    DbHelper dbHelper;
    static final String FAVORITE_TABLE = "favorite";

    public FavoriteImageProvider() {
    }

    @Override
    public boolean onCreate() {
        Log.d(LOG_TAG, "onCreate");
        // Building the helper does not open the database. The file is created on the first
        // getWritableDatabase or getReadableDatabase call.
        dbHelper = new DbHelper(getContext());

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(LOG_TAG, "delete, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            // No extra condition is added, so a null selection deletes every row.
            case URI_FAVORITE:
                Log.d(LOG_TAG, "URI_CONTACTS");
                break;

            case URI_FAVORITE_ID:
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_CONTACTS_ID, " + id);
                // if filtering by ID is specified, then we need to add the _id column = id to selection expression
                if (TextUtils.isEmpty(selection)) {
                    selection = FAVORITE_ID + " = " + id;
                } else {
                    // For example, "db_table = ?" on favorite/5 becomes "(db_table = ?) AND _id
                    // = 5".
                    selection = "(" + selection + ") AND " + FAVORITE_ID + " = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // deleting needs the writable database
        db = dbHelper.getWritableDatabase();

        // delete the record
        int cnt = db.delete(FAVORITE_TABLE, selection, selectionArgs);

        // notifies observers that data(URI) has changed
        getContext().getContentResolver().notifyChange(uri, null);

        return cnt;
    }

    public String getType(Uri uri) {
        Log.d(LOG_TAG, "getType, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case URI_FAVORITE:
                return FAVORITE_CONTENT_TYPE;
            case URI_FAVORITE_ID:
                return FAVORITE_CONTENT_ITEM_TYPE;
        }
        // Returned for the limit URI and for any URI that matches nothing.
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        Log.d(LOG_TAG, "insert, " + uri.toString());
        // check if we got the correct URI
        if (uriMatcher.match(uri) != URI_FAVORITE)
            throw new IllegalArgumentException("Wrong URI: " + uri);

        // inserting needs the writable database
        db = dbHelper.getWritableDatabase();

        // insert the record and return the new record ID
        long rowID = db.insert(FAVORITE_TABLE, null, values);

        // if you add the ID to the URI, you'll get a URI to the new row of data
        Uri resultUri = ContentUris.withAppendedId(FAVORITE_CONTENT_URI, rowID);

        // notifies observers that data has changed at the specified URI address
        getContext().getContentResolver().notifyChange(resultUri, null);
        return resultUri;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(LOG_TAG, "query, " + uri.toString());
        // A null limit means the query has no LIMIT clause.
        String limit = null;
        switch (uriMatcher.match(uri)) {
            case URI_FAVORITE:
                Log.d(LOG_TAG, "URI_FAVORITE");
                if (TextUtils.isEmpty(sortOrder)) {
                }
                break;
            case URI_FAVORITE_ID:
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);
                // if filtering by ID is specified, then we need to add the _id column = id to selection expression
                if (TextUtils.isEmpty(selection)) {
                    selection = FAVORITE_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + FAVORITE_ID + " = " + id;
                }
                break;
            case 3:
                // The last segment holds only digits because the pattern uses "#".
                limit=  uri.getLastPathSegment();
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // Get the database
        db = dbHelper.getReadableDatabase();

        // we make a query to the database
        Cursor cursor = db.query(FAVORITE_TABLE, projection, selection,
                selectionArgs, null, null, sortOrder,limit);

        // set notification URI for cursor
        cursor.setNotificationUri(getContext().getContentResolver(),
                FAVORITE_CONTENT_URI);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Updates are ignored, and this always reports 0 rows changed.
        return 0;
    }

}

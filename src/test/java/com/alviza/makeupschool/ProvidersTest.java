/*
 * Calls the two content providers straight through the resolver: the bundled lesson and article
 * content, its delete rules and refused URIs, and the favorites table's insert, query, limit and
 * delete paths. Results are compared as column values joined by "|".
 */
package com.alviza.makeupschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void bundledContentIsServedByTheListAndTheIdUris() {
        assertEquals("Day makeup|Evening makeup", column(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "name_en", null));
        // An id added to the list URI selects that single row.
        assertEquals("Вечерний макияж", column(Uri.withAppendedPath(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "2"), "name_", null));
        assertEquals("1|2|3", column(WeavingsBraidsProvider.DATA_CONTENT_URI, "npp", "id_lessons = 1"));
        assertEquals("no_foto", column(Uri.withAppendedPath(WeavingsBraidsProvider.DATA_CONTENT_URI, "3"), "foto", "id_lessons = 1"));
        // Lesson 1 has no step 4, so no rows come back.
        assertEquals("", column(Uri.withAppendedPath(WeavingsBraidsProvider.DATA_CONTENT_URI, "4"), "foto", "id_lessons = 1"));
        assertEquals("1|2|3", column(WeavingsBraidsProvider.UTILITY_CONTENT_URI, "text_id", null));
        assertEquals("Choosing brushes", column(Uri.withAppendedPath(WeavingsBraidsProvider.UTILITY_CONTENT_URI, "2"), "name_en", null));

        assertEquals(WeavingsBraidsProvider.CATEGORIES_CONTENT_TYPE, resolver.getType(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI));
        assertEquals(WeavingsBraidsProvider.UTILITY_CONTENT_ITEM_TYPE,
                resolver.getType(Uri.withAppendedPath(WeavingsBraidsProvider.UTILITY_CONTENT_URI, "2")));
        // A non-numeric id matches no URI pattern, so no type is given.
        assertNull(resolver.getType(Uri.withAppendedPath(WeavingsBraidsProvider.UTILITY_CONTENT_URI, "x")));
    }

    @Test
    public void onlyLessonsCanBeDeletedAndAWrongUriIsRefused() {
        // The selection matches both lessons, but the id in the URI narrows it: only row 1 goes,
        // which leaves _id 2.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "1"),
                "foto = 'lesson_evening' OR foto = 'lesson_day'", null));
        assertEquals("2", column(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "_id", null));
        assertEquals(1, resolver.delete(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "_id = ?", new String[]{"2"}));

        // Utility rows cannot be deleted; the refused call leaves all three in place.
        refused(() -> resolver.delete(WeavingsBraidsProvider.UTILITY_CONTENT_URI, null, null));
        refused(() -> resolver.query(Uri.withAppendedPath(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, "x"), null, null, null, null));
        assertEquals("1|2|3", column(WeavingsBraidsProvider.UTILITY_CONTENT_URI, "_id", null));
    }

    @Test
    public void favoritesAreInsertedQueriedAndDeleted() {
        Uri first = App.favorite("1", "list_lessons");
        Uri second = App.favorite("1", "articles");
        App.favorite("2", "articles");
        assertEquals(FavoriteImageProvider.FAVORITE_CONTENT_ITEM_TYPE, resolver.getType(first));
        assertEquals(FavoriteImageProvider.FAVORITE_CONTENT_TYPE, resolver.getType(FavoriteImageProvider.FAVORITE_CONTENT_URI));

        assertEquals("articles", column(second, "db_table", null));
        // An item URI and a selection combine: the articles row does not match list_lessons, so
        // nothing comes back.
        assertEquals("", column(second, "db_table", "db_table = 'list_lessons'"));
        // limit/2 returns two rows, here the first two that were inserted.
        assertEquals("list_lessons|articles", column(Uri.withAppendedPath(FavoriteImageProvider.FAVORITE_CONTENT_URI, "limit/2"), "db_table", null));

        // This removes both articles favorites, so the second URI is already gone and its delete
        // returns 0.
        assertEquals(2, resolver.delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "db_table = ?", new String[]{"articles"}));
        assertEquals(0, resolver.delete(second, null, null));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals("", column(FavoriteImageProvider.FAVORITE_CONTENT_URI, "_id", null));
    }

    @Test
    public void favoritesRefuseWrongUris() {
        Uri limit = Uri.withAppendedPath(FavoriteImageProvider.FAVORITE_CONTENT_URI, "limit/2");
        // Insert is refused on an item URI, and delete and getType do not accept the limit URI.
        refused(() -> resolver.insert(ContentUris.withAppendedId(FavoriteImageProvider.FAVORITE_CONTENT_URI, 1), new ContentValues()));
        refused(() -> resolver.delete(limit, null, null));
        refused(() -> resolver.query(Uri.withAppendedPath(FavoriteImageProvider.FAVORITE_CONTENT_URI, "x"), null, null, null, null));
        assertNull(resolver.getType(limit));
    }

    /** The column's values, joined by "|". */
    private String column(Uri uri, String column, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        StringBuilder values = new StringBuilder();
        // The cursor starts before the first row, so an empty cursor gives an empty result.
        while (cursor.moveToNext()) {
            values.append(values.length() > 0 ? "|" : "").append(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values.toString();
    }

    private static void refused(Runnable call) {
        try {
            // fail throws an AssertionError, which the catch below does not take, so an accepted
            // call fails the test; any other exception also gets through.
            call.run();
            fail("a wrong URI was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}

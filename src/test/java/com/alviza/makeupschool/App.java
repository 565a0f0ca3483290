/*
 * Test helpers that walk the app through its real screens under Robolectric: a first launch
 * through FirstVisitit, the main pager's tabs and rows, and the favorites table through the
 * content resolver. Work on other threads is waited for by draining the main looper again and
 * again.
 */
package com.alviza.makeupschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user would: from FirstVisitit to the main screen, its tabs and rows.
 */
class App {

    /**
     * Positions in FirstVisitit's language list; the tests expect position 1 to store "ru" as the
     * language.
     */
    static final int ENGLISH = 0, RUSSIAN = 1;

    /** First launch: picks the language and starts the MainActivity that FirstVisitit opens. */
    static MainActivity start(int language) throws Exception {
        FirstVisitit first = Robolectric.setupActivity(FirstVisitit.class);
        shadowOf((ListView) first.findViewById(R.id.listViewLanguage)).performItemClick(language);
        // The language click is expected to start MainActivity; its intent is taken here and used
        // to build the real activity.
        Intent main = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Shows the tab and gives its list once it has rows. */
    static RecyclerView tab(MainActivity main, int tab) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabanim_viewpager);
        pager.setCurrentItem(tab);
        idle();
        final RecyclerView list = (RecyclerView) ((ViewBraidActivity.ViewPagerAdapter) pager.getAdapter())
                .getItem(tab).getView().findViewById(R.id.recyclerView);
        // Both checks are needed: the adapter may have rows before any row view is laid out, and
        // row() needs laid-out holders.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out; without them findViewHolderForAdapterPosition
        // gives null for a row that is off screen.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: loaders and tasks work on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with 10 ms sleeps, about five seconds plus looper time, before the
        // final check fails the test.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Inserts straight into the favorites table and returns the new row's URI, without going
     * through any screen.
     */
    static Uri favorite(String textId, String table) {
        ContentValues values = new ContentValues();
        values.put("text_id", textId);
        values.put("db_table", table);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(FavoriteImageProvider.FAVORITE_CONTENT_URI, values);
    }

    /**
     * Counts the favorites that match selection; null counts them all.
     */
    static int favorites(String selection) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FavoriteImageProvider.FAVORITE_CONTENT_URI, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}

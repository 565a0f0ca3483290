/*
 * Checks the main screen end to end: the first-launch language choice, the lesson and article
 * lists in the chosen language, their favorite checkboxes, row clicks that open lessons and
 * articles, the favorites tab and the about tab's button. Favorites are read back by querying the
 * provider, not the screen.
 */
package com.alviza.makeupschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresTheLanguageAndOpensTheMainScreen() throws Exception {
        FirstVisitit first = Robolectric.setupActivity(FirstVisitit.class);
        shadowOf((ListView) first.findViewById(R.id.listViewLanguage)).performItemClick(App.RUSSIAN);
        // Position 1 stores "ru" in the default preferences and marks the visit in "my_settings".
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(context).getString("lang", null));
        assertTrue(context.getSharedPreferences("my_settings", 0).getBoolean("hasVisited", false));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        FirstVisitit second = Robolectric.setupActivity(FirstVisitit.class);
        // With hasVisited set, a second launch shows no language list and goes straight on to
        // MainActivity.
        assertNull(second.findViewById(R.id.listViewLanguage));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void lessonsListShowsTheChosenLanguageAndItsCheckboxKeepsAFavorite() throws Exception {
        RecyclerView lessons = App.tab(App.start(App.RUSSIAN), 0);
        assertEquals(2, lessons.getAdapter().getItemCount());
        // The lesson titles come back in Russian, as picked at launch.
        assertEquals("Дневной макияж", text(App.row(lessons, 0), R.id.tvTextList));
        assertEquals("Вечерний макияж", text(App.row(lessons, 1), R.id.tvTextList));

        // Row 1 is the second lesson, text_id 2 in list_lessons.
        assertTheCheckboxKeepsAFavorite(lessons, 1, "text_id = '2' AND db_table = 'list_lessons'");
    }

    @Test
    public void articlesListShowsTheChosenLanguageAndItsCheckboxKeepsAFavorite() throws Exception {
        RecyclerView articles = App.tab(App.start(App.ENGLISH), 1);
        assertEquals(3, articles.getAdapter().getItemCount());
        assertEquals("Contouring basics", text(App.row(articles, 2), R.id.tvTextList));

        // Row 2 of the articles is text_id 3 in the articles table.
        assertTheCheckboxKeepsAFavorite(articles, 2, "text_id = '3' AND db_table = 'articles'");
    }

    @Test
    public void aRowOpensItsLessonOrArticle() throws Exception {
        MainActivity main = App.start(App.ENGLISH);
        App.row(App.tab(main, 0), 1).performClick();
        // Lesson row 1 opens id 2, and article row 2 opens id 3.
        assertOpened(main, ViewBraidActivity.class, 2, "Evening makeup");
        App.row(App.tab(main, 1), 2).performClick();
        assertOpened(main, ViewArticlActivity.class, 3, "Contouring basics");
    }

    @Test
    public void favoritesListShowsBothKindsOpensThemAndDropsAnUncheckedRow() throws Exception {
        // The favorites are stored before launch, so the favorites list has rows from the start.
        App.favorite("2", "list_lessons");
        App.favorite("1", "articles");
        MainActivity main = App.start(App.ENGLISH);
        RecyclerView list = App.tab(main, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Evening makeup", text(App.row(list, 0), R.id.tvTextList));
        // Each favorite row also names its category; here the lesson comes first, then the
        // article.
        assertEquals("Photo lessons", text(App.row(list, 0), R.id.tvTextCategory));
        assertEquals("Skin care before makeup", text(App.row(list, 1), R.id.tvTextList));
        assertEquals("Articles", text(App.row(list, 1), R.id.tvTextCategory));

        App.row(list, 0).performClick();
        assertOpened(main, ViewBraidActivity.class, 2, "Evening makeup");
        App.row(list, 1).performClick();
        assertOpened(main, ViewArticlActivity.class, 1, "Skin care before makeup");

        App.row(list, 0).findViewById(R.id.checkBoxFavorite).performClick();
        // Unchecking on the favorites tab deletes the favorite, and the list refreshes off the
        // main thread, so the test waits for the count to drop.
        App.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only the article favorite is left.
        assertEquals(1, App.favorites("db_table = 'articles'"));
        assertEquals("Skin care before makeup", text(App.row(list, 0), R.id.tvTextList));
    }

    @Test
    public void aboutButtonOpensTheDevelopersApps() throws Exception {
        MainActivity main = App.start(App.ENGLISH);
        ((ViewPager) main.findViewById(R.id.tabanim_viewpager)).setCurrentItem(3);
        App.idle();
        main.findViewById(R.id.ButtonDev).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The button opens the address held in R.string.myAplications with ACTION_VIEW.
        assertEquals(context.getString(R.string.myAplications), view.getDataString());
    }

    /** Checking the row's box adds the favorite that selection finds; unchecking removes it. */
    private void assertTheCheckboxKeepsAFavorite(RecyclerView list, int row, String selection) {
        // Two clicks toggle: the first adds the favorite and the second removes it, which leaves
        // the table empty.
        App.row(list, row).findViewById(R.id.checkBoxFavorite).performClick();
        assertEquals(1, App.favorites(selection));
        App.row(list, row).findViewById(R.id.checkBoxFavorite).performClick();
        assertEquals(0, App.favorites(null));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertOpened(MainActivity main, Class<?> activity, long id, String name) {
        // Takes the next started intent, so each call checks one click, in order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // getLongExtra falls back to 0 when the key is missing, and none of the checked ids is 0.
        assertEquals(id, intent.getLongExtra("braid_id", 0));
        assertEquals(name, intent.getStringExtra("braid_name"));
    }
}

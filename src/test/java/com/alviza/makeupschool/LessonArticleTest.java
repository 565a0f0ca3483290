/*
 * Opens lessons and articles from the main screen and checks their pages, the favorite star and
 * the text size dialog. Each activity is built from the intent that MainActivity started, and the
 * pages are read back from the WebViews of the pager's fragments. The size tests rely on
 * ChangeTextSizeFragment: a picked size shows at once, Keep stores it under "main_sort", and any
 * dismissal returns to the stored size, which is 16 when nothing is kept.
 */
package com.alviza.makeupschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LessonArticleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLessonShowsAStepTabEachWithItsTextAndPhoto() throws Exception {
        Activity lesson = open(App.RUSSIAN, 0, 0, ViewBraidActivity.class);
        TabLayout tabs = (TabLayout) lesson.findViewById(R.id.tabanim_tabs);
        // The first lesson has three steps, one tab per step.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Step 3", tabs.getTabAt(2).getText().toString());

        assertTrue(page(lesson, 0).contains("<img src='step_day_1.jpg' /> <p align=justify>Очистите и увлажните кожу"));
        assertTrue(page(lesson, 1).contains("<img src='step_day_2.jpg' />"));
        String last = page(lesson, 2);
        assertTrue(last.contains("Завершите образ тушью"));
        // The last step has no photo, so its page carries no img tag.
        assertFalse(last.contains("<img"));

        // Home on the toolbar is expected to finish the lesson.
        lesson.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void anArticleShowsItsText() throws Exception {
        Activity article = open(App.ENGLISH, 1, 1, ViewArticlActivity.class);
        assertTrue(page(article, 0).contains("<p align=justify>Take a dense brush for foundation"));
    }

    @Test
    public void theStarKeepsAFavoriteOfItsOwnTable() throws Exception {
        MainActivity main = App.start(App.ENGLISH);
        Activity article = open(main, 1, 2, ViewArticlActivity.class);
        // Row 2 of the articles is text_id 3; a first press adds the favorite and a second removes
        // it.
        star(article);
        assertEquals(1, App.favorites("text_id = '3' AND db_table = 'articles'"));
        star(article);
        assertEquals(0, App.favorites(null));

        // An article favorite with text_id 1 stays in place, to show that the lesson with the same
        // id still has no star.
        star(open(main, 1, 0, ViewArticlActivity.class));
        Activity lesson = open(main, 0, 0, ViewBraidActivity.class);
        assertEquals(R.mipmap.favorite_star_outline, starIcon(lesson));
        star(lesson);
        assertEquals(R.mipmap.favorite_star, starIcon(lesson));
        assertEquals(1, App.favorites("text_id = '1' AND db_table = 'list_lessons'"));
        star(lesson);
        // Removing the lesson favorite leaves the article's, as the reopened article shows.
        assertEquals(0, App.favorites("db_table = 'list_lessons'"));

        article = open(main, 1, 0, ViewArticlActivity.class);
        assertEquals(R.mipmap.favorite_star, starIcon(article));
        star(article);
        assertEquals(R.mipmap.favorite_star_outline, starIcon(article));
        assertEquals(0, App.favorites(null));
    }

    @Test
    public void theTextSizeDialogSizesTheShownStepAndKeepsTheSize() throws Exception {
        Activity lesson = open(App.ENGLISH, 0, 0, ViewBraidActivity.class);
        // Position 4 is size 20; cancelling returns the step to the default 16, since nothing was
        // kept.
        pickSize(lesson, 4, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(16, fontSize(lesson, 0));

        pickSize(lesson, 4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, fontSize(lesson, 0));
        assertEquals(20, context.getSharedPreferences("my_settings", 0).getInt("main_sort", 0));
        // A step that was not shown while picking also opens at the kept 20.
        assertEquals(20, fontSize(lesson, 2));

        // Button 0 leaves the dialog open, so the picked 12 shows on the current step without
        // being kept, and the other step stays at 20.
        pickSize(lesson, 0, 0);
        assertEquals(12, fontSize(lesson, 2));
        ((TabLayout) lesson.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
        assertEquals(20, fontSize(lesson, 1));

        // After a rebuild from saved state the dialog must still reach the step that is shown:
        // position 5 gives 24.
        Activity turned = turn(lesson);
        pickSize(turned, 5, 0);
        assertEquals(24, shownFontSize(turned));
    }

    @Test
    public void theArticleTextSizeDialogSizesTheArticle() throws Exception {
        Activity article = open(App.ENGLISH, 1, 2, ViewArticlActivity.class);
        pickSize(article, 5, 0);
        assertEquals(24, fontSize(article, 0));
        // Cancelling dismisses the dialog, which returns the article to 16 because nothing was
        // kept in this test.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        App.idle();
        assertEquals(16, fontSize(article, 0));

        Activity turned = turn(article);
        pickSize(turned, 5, 0);
        assertEquals(24, shownFontSize(turned));
    }

    /** Opens the row of the main screen's tab as a user would, and starts the activity it asks for. */
    private static Activity open(int language, int tab, int row, Class<? extends Activity> activity) throws Exception {
        return open(App.start(language), tab, row, activity);
    }

    private static Activity open(MainActivity main, int tab, int row, Class<? extends Activity> activity) throws Exception {
        // The row click makes MainActivity start the activity; the intent taken here carries the
        // row's id and name.
        App.row(App.tab(main, tab), row).performClick();
        return Robolectric.buildActivity(activity, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static WebView webView(Activity activity, int step) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tabanim_viewpager);
        // Showing the step and idling makes the pager create the fragment's view before it is
        // read.
        pager.setCurrentItem(step);
        App.idle();
        return (WebView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(step)
                .getView().findViewById(R.id.web_view);
    }

    private static String page(Activity activity, int step) {
        // The HTML last given to loadDataWithBaseURL, as Robolectric records it.
        return shadowOf(webView(activity, step)).getLastLoadDataWithBaseURL().data;
    }

    private static int fontSize(Activity activity, int step) {
        return webView(activity, step).getSettings().getDefaultFontSize();
    }

    /** Opens the activity again, then turns the device: it is made again from its saved state. */
    private static Activity turn(Activity activity) {
        return Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup().recreate().get();
    }

    /** The size of the page that the pager shows, found through the fragment manager. */
    private static int shownFontSize(Activity activity) {
        // The tag is the one FragmentPagerAdapter gives its fragments; after recreate, the
        // restored fragment under it is the one on screen, and getItem, which fontSize uses, need
        // not return that fragment.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tabanim_viewpager);
        return ((WebView) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tabanim_viewpager + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.web_view)).getSettings().getDefaultFontSize();
    }

    private static MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.tabanim_toolbar)).getMenu().findItem(id);
    }

    private static void star(Activity activity) {
        // Passes the toolbar's own menu item, so the activity handles it as a real star press.
        activity.onOptionsItemSelected(item(activity, R.id.action_favorite));
    }

    private static int starIcon(Activity activity) {
        // The resource that the current icon was made from tells the filled star from the outline.
        return shadowOf(item(activity, R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    /** Opens the dialog from the menu, picks the size at position, then presses button (0: none). */
    private static void pickSize(Activity activity, int position, int button) {
        activity.onOptionsItemSelected(item(activity, R.id.action_change));
        App.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An item click alone calls setFontSize on the target at once.
        shadowOf(dialog).clickOnItem(position);
        if (button != 0) {
            // Either button dismisses the dialog, and the dismissal brings back the stored size.
            dialog.getButton(button).performClick();
            App.idle();
        }
    }
}

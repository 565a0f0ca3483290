/*
 * Builds the main screen as a toolbar over a pager of four tab fragments, and turns a row click
 * that those lists report into a started view activity. Lessons and articles go through the same
 * helper, so both receivers get the id and name under the same extra keys. Back is taken over to
 * show a dialog rather than leave.
 */
package com.alviza.makeupschool;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Main screen: tabs with the lessons, the articles, the favorites and the about screen. A lesson
 * opens ViewBraidActivity and an article ViewArticlActivity; Back shows the recommended apps.
 */
public class MainActivity extends AppCompatActivity implements WeavingRycyclerFragmentList.Callbacks,
        ArticlesRycyclerFragmentList.Callbacks, FavoriteRecyclerFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_braid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // The order of the addFrag calls fixes the tab positions that the tests use: 0 lessons, 1
        // articles, 2 favorites, 3 about.
        ViewBraidActivity.ViewPagerAdapter adapter = new ViewBraidActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(WeavingRycyclerFragmentList.newInstance(1), getString(R.string.FotoLessonsCategory));
        adapter.addFrag(ArticlesRycyclerFragmentList.newInstance(2), getString(R.string.ArticlesCategory));
        adapter.addFrag(FavoriteRecyclerFragment.newInstance(), getString(R.string.title_favorites));
        adapter.addFrag(new InfoFragment(), getString(R.string.title_about));
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onItemLessonClick(long id_lesson, String name_lesson) {
        startView(ViewBraidActivity.class, id_lesson, name_lesson);
    }

    @Override
    public void onItemArticleClick(long id, String name) {
        startView(ViewArticlActivity.class, id, name);
    }

    /**
     * Both kinds use the keys "braid_id" and "braid_name"; for example, the second English lesson
     * row starts ViewBraidActivity with 2 and "Evening makeup".
     */
    private void startView(Class<?> activity, long id, String name) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("braid_id", id);
        intent.putExtra("braid_name", name);
        startActivity(intent);
    }

    /**
     * Shows the recommended apps; their Exit button finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back by itself never finishes the activity.
        RecomendetAppFragment.newInstance().show(getSupportFragmentManager(), "recomendet");
    }
}

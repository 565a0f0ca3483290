/*
 * Shows the article pages for the id passed as the braid_id extra, titled by braid_name, with one
 * ArticlFragment per matching utility row. onCreateOptionsMenu checks whether a favorite with this
 * text_id and db_table 'articles' exists and stores the answer in isFavorite.
 * onOptionsItemSelected relies on that flag to choose between deleting and inserting, then flips
 * the icon and the flag. The text-size action opens a dialog aimed at the page fragment on screen.
 */
package com.alviza.makeupschool;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewArticlActivity extends AppCompatActivity {

    private long mBraidId;
    private String mBraidName;
    private ViewPager viewPager;
    private boolean isFavorite;
    private String lang;
    private Locale locale;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_article);
        
        // Defaults to 0 when the extra is absent; every query in this activity filters on this
        // value.
        mBraidId = getIntent().getLongExtra("braid_id", 0);
        mBraidName = getIntent().getStringExtra("braid_name");
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	// Only consulted by the favorite delete.
    	lang = preferences.getString("lang", "default");

      	Toolbar toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);
        
      	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

      	getSupportActionBar().setTitle(mBraidName);

      	// Set up the ViewPager with the section adapter.
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);

 
    }

    private void setupViewPager(ViewPager viewPager) {
    	ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

    	// Each utility row whose text_id equals the id becomes one page, in the order the provider
    	// returns them.
    	Cursor mCursor = getContentResolver().query (
    			WeavingsBraidsProvider.UTILITY_CONTENT_URI,
    			new String[] {"_id"},
    			"text_id = " + mBraidId,
    			null,
    			null
    			);

    	while (mCursor.moveToNext()) {
    		
	    	// Pages are added in cursor order, so a list index equals a pager position.
	    	adapter.addFrag(ArticlFragment.newInstance(mCursor.getLong(mCursor.getColumnIndex("_id"))));
	
    	}
    	
    	mCursor.close();
    	
    	viewPager.setAdapter(adapter);
    }

    /**
     * Holds page fragments in a list indexed by page position; all pages are added before
     * setAdapter.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Keeps the fragment that is shown: after a restart the manager gives back its own, not the
         * new one in the list.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_braid, menu);        
        // Runs each time the menu is built, using the same text_id and db_table pair as the delete
        // below.
        Cursor cFavorite = getContentResolver().query (
    			FavoriteImageProvider.FAVORITE_CONTENT_URI,
    			new String[] {"_id"},
				"text_id = '" + mBraidId + "' AND db_table = 'articles'",
    			null,
    			null
    	);

        if (cFavorite.getCount() > 0) {
        	// Assumes the favorite action is the first item of menu_view_braid.
        	MenuItem mi = menu.getItem(0);
        	mi.setIcon(R.mipmap.favorite_star);
        	isFavorite = true;
        
        } else {
        	MenuItem mi = menu.getItem(0);
        	mi.setIcon(R.mipmap.favorite_star_outline);
	        isFavorite = false;
        }
    	cFavorite.close();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_favorite) {
            if (isFavorite) {
            	
            	// Both branches run the same delete, removing every favorite for this id in the
            	// articles table.
            	if (!lang.toString().contentEquals("ru")) {
                	getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + mBraidId + "' AND db_table = 'articles'", null);
                } else {
                	getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + mBraidId + "' AND db_table = 'articles'", null);
                }
                
            	item.setIcon(R.mipmap.favorite_star_outline);
            	isFavorite = false;
            } else {
            	// Reads the utility row for this id; at least one must exist for getString to
            	// succeed, and the query makes its text_id equal mBraidId.
            	Cursor oneCursor = getContentResolver().query(
        				WeavingsBraidsProvider.UTILITY_CONTENT_URI,
        				new String[] { "_id", "text_id" },
        				"text_id = '" + mBraidId + "'", null, null);
        		
        		oneCursor.moveToFirst();

        		ContentValues cv = new ContentValues();
        		cv.put("text_id", oneCursor.getString(oneCursor.getColumnIndex("text_id")));
        		// The 'articles' value makes the favorites list look this entry up in the utility
        		// table.
        		cv.put("db_table", "articles");
        		
				oneCursor.close();
				
				// Reached only when isFavorite is false, so the next tap deletes instead of
				// inserting again.
				getContentResolver().insert(
						FavoriteImageProvider.FAVORITE_CONTENT_URI, cv);
            	
            	item.setIcon(R.mipmap.favorite_star);
            	isFavorite = true;
            }
            
            return true;
        } else if (id == android.R.id.home) {
        	// The up arrow behaves like the back button.
        	onBackPressed();

            return true;
        } else if (id == R.id.action_change) {
			FragmentManager fmFilter = getSupportFragmentManager();
			
			ChangeTextSizeArticleFragment dialogFilter = ChangeTextSizeArticleFragment.newInstance();
			// The dialog reports to the current page's fragment with request code 1; getItem
			// returns the instance put back by instantiateItem, so it is the one on screen.
			dialogFilter.setTargetFragment(((ViewPagerAdapter)viewPager.getAdapter()).getItem(viewPager.getCurrentItem()), 1);
			
			dialogFilter.show(fmFilter, "filtr");
			
			return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

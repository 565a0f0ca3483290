/*
 * Shows every article in a vertical staggered grid and reports item clicks to the host activity.
 * onCreate creates the adapter with no cursor and starts loader 2. That loader's MyCursorLoader
 * queries all rows of UTILITY_CONTENT_URI in the background, and onLoadFinished swaps the result
 * into the adapter. onResume signals a content change on loader 2 so the list reloads each time
 * the fragment resumes. Clicks reach the host through Callbacks, which the host must implement
 * because onAttach casts to it.
 */
package com.alviza.makeupschool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * Fragment showing the list of articles.
 */
public class ArticlesRycyclerFragmentList extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_LANG = "lang";
    /**
     * Put into the arguments bundle, which onCreate passes to initLoader as the loader's args.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Assigned in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private Callbacks mCallbacks;

    private SharedPreferences preferences;
    private Locale locale;
    private String lang;

    private ArticlesRecyclerCursorAdapter mCusrorAdapter;
    private MyCursorLoader mMyCursorLoader;

    private RecyclerView recyclerView;

    public static ArticlesRycyclerFragmentList newInstance(int sectionNumber) {
        ArticlesRycyclerFragmentList fragment = new ArticlesRycyclerFragmentList();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public interface Callbacks {
        void onItemArticleClick(long id, String name);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume()", "onResume() WeavingRycyclerFragmentList");
        // Id 2 must match the id used with initLoader in onCreate. The content-change signal makes
        // that loader run its query again and deliver a new cursor to onLoadFinished.
        if (getLoaderManager().getLoader(2) != null) {
            getLoaderManager().getLoader(2).onContentChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("onStart()", "onStart() WeavingRycyclerFragmentList");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter starts without a cursor and shows rows only after the loader finishes.
        // initLoader reuses a loader that already exists under id 2 instead of creating another.
        super.onCreate(savedInstanceState);
        // Init Adapter
        mCusrorAdapter = new ArticlesRecyclerCursorAdapter(getActivity() , null);
        // Init Loader
        getLoaderManager().initLoader(2, getArguments(), this);
    }

    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Returns 2 columns on large or xlarge screens and 1 column otherwise.
     */
    public static int getDisplayColumns(Activity activity) {
        int columns = 1;
        if (isTablet(activity)) {
            columns = 2;
        }
        return columns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_list, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // Set the adapter
        recyclerView.setAdapter(mCusrorAdapter);

        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of the list itself.
        recyclerView.setHasFixedSize(true);

        // Set the Layout Manager
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        // The grid's column count comes from getDisplayColumns, and items stack vertically.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Implement item click at adapter level
        // Get name and id of clicked item
        mCusrorAdapter.SetOnItemClickListener(new ArticlesRecyclerCursorAdapter.OnItemClickListener() {

            // Reports the adapter's item id at the clicked position together with the title text
            // shown in the row's tvTextList view.
            @Override
            public void onItemClick(View itemView, int position, long l) {

                // Get data
                mCallbacks.onItemArticleClick(mCusrorAdapter.getItemId(position), ((TextView) itemView.findViewById(R.id.tvTextList)).getText().toString());

            }
        });

        return v;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle args) {
        Log.i("onCreateLoader()", "onCreateLoader()");
        // The args bundle given to initLoader is handed to the loader here.
        return new MyCursorLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Each finished load, including the one forced in onResume, swaps the new cursor into the
        // adapter.
        mCusrorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    static class MyCursorLoader extends CursorLoader {

        Context mContext;
        Bundle mBundel;

        public MyCursorLoader(Context context, Bundle b) {
            super(context);
            mContext = context;
            mBundel = b;
        }

        @Override
        public Cursor loadInBackground() {
            Log.i("loadInBackground()", "loadInBackground()");
            // The query has no selection, so it returns all rows. Its columns are the ones the
            // adapter reads: _id, name_, name_en and foto.
            return mContext.getContentResolver().query(WeavingsBraidsProvider.UTILITY_CONTENT_URI, new String[]{"_id", "name_", "name_en", "foto"}, null, null, null);
        }

    }

}

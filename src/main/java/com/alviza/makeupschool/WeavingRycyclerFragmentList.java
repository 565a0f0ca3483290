/*
 * Hosts the category list: it creates the cursor adapter, starts loader 1 in onCreate and swaps
 * each cursor the loader delivers into that adapter. MyCursorLoader queries the categories
 * provider in the background for the id, both names and the picture. onCreateView lays the
 * RecyclerView out as a vertical staggered grid, with two columns on large or xlarge screens and
 * one otherwise. It forwards row taps to the host activity, which must implement Callbacks because
 * onAttach casts it. onResume asks the loader to reload, so data and favorites changed elsewhere
 * show up.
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

public class WeavingRycyclerFragmentList extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>
        {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_LANG = "lang";

    private SharedPreferences preferences;
    private Locale locale;
    private String lang;
    private Callbacks mCallbacks;
    private RecyclerView recyclerView;
    private WeavingRecyclerCursorAdapter mCusrorAdapter;

            /**
             * Stores the section number in the arguments bundle. onCreate passes that bundle to
             * initLoader, and onCreateLoader hands it to MyCursorLoader.
             */
            public static WeavingRycyclerFragmentList newInstance(int sectionNumber) {
            WeavingRycyclerFragmentList fragment = new WeavingRycyclerFragmentList();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }



        @Override
        public void onResume() {
            super.onResume();
            Log.i("onResume()", "onResume() WeavingRycyclerFragmentList");
            // Loader 1 exists once onCreate has run. onContentChanged on a started CursorLoader
            // forces a new query, so returning to this screen rebinds the rows and their favorite
            // checkboxes.
            if(getLoaderManager().getLoader(1)!=null) getLoaderManager().getLoader(1).onContentChanged();
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.i("onStart()", "onStart() WeavingRycyclerFragmentList");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter starts with no cursor and lives as long as the fragment, surviving view
            // recreation; onLoadFinished fills it.
            mCusrorAdapter = new WeavingRecyclerCursorAdapter(getActivity(), null);
            getLoaderManager().initLoader(1, this.getArguments(), this);
        }

        // Large and xlarge screens count as tablets
        public static boolean isTablet(Context context)
        {
            boolean xlarge = false;
        boolean large = true;
        // The size class in screenLayout: only xlarge and large count as a tablet.
        if ((Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            xlarge = true;
        }
        if ((Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
            large = false;
        }
        // For example, a large screen leaves large true and xlarge false, giving true. A normal or
        // small screen clears large and never sets xlarge, giving false.
        return xlarge | large;
        }

        public static int getDisplayColumns(Activity activity)
        {
            int columnCount = 1;
        if (isTablet(activity)) {
            columnCount = 2;
        }
        return columnCount;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View v = inflater.inflate(R.layout.fragment_recycler_list, container, false);

            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            recyclerView.setAdapter(mCusrorAdapter);
            recyclerView.setHasFixedSize(true);
            // The column count comes from isTablet: 2 on large or xlarge screens, else 1.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());



            mCusrorAdapter.SetOnItemClickListener(new WeavingRecyclerCursorAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, long id) {
                    // Uses the adapter's item id at the tapped position rather than the id
                    // argument. It also passes the title shown in the row, so the activity
                    // receives the localized name.
                    mCallbacks.onItemLessonClick(mCusrorAdapter.getItemId(position), ((TextView) view.findViewById(R.id.tvTextList)).getText().toString());
                }
            });
        return v;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Throws ClassCastException if the activity does not implement Callbacks.
            mCallbacks = (Callbacks)  activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Cleared so the fragment no longer holds the detached activity.
            mCallbacks = null;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Log.i("onCreateLoader()", "onCreateLoader()");
            // The arguments bundle from initLoader is passed through unchanged.
            return new MyCursorLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Called for the first load and again for each reload triggered from onResume or by a
            // provider notification.
            mCusrorAdapter.swapCursor(data);
        }


        public interface Callbacks {
            public void onItemLessonClick(long id_lesson, String name_lesson);
        }


        /**
         * Static, so it holds no reference to the fragment, only the context it was given.
         */
        static class MyCursorLoader extends CursorLoader{

            Context mContext;
            Bundle mBundel;


            public MyCursorLoader(Context context, Bundle bundel) {
                super(context);
                mContext = context;
                mBundel = bundel;

            }

            @Override
            public Cursor loadInBackground() {
                Log.i("loadInBackground()", "loadInBackground()");
                // Selects every category row with no ordering, projecting the id, both names and
                // the picture column read by the adapter. The provider registers the cursor on the
                // categories URI, so a change notified there triggers a reload.
                return mContext.getContentResolver().query(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, new String[]{
                                WeavingsBraidsProvider.CATEGORIES_ID, WeavingsBraidsProvider.CATEGORIES_NAME_RU, WeavingsBraidsProvider.CATEGORIES_NAME_EN, WeavingsBraidsProvider.CATEGORIES_FOTO},
                        null, null, null);
            }

        }

        }

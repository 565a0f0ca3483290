/*
 * Shows favorites in a staggered grid that a loader fills from the favorite provider. A click
 * resolves the item in two queries: first the favorite row's text_id, then the _id with that
 * text_id in either the categories or the utility table of WeavingsBraidsProvider. The result goes
 * to the host activity through Callbacks. The host must implement Callbacks before onAttach
 * returns, because the adapter's click handler calls it.
 */
package com.alviza.makeupschool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FavoriteRecyclerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private RecyclerView recyclerView;
    private MyListCursorAdapter mCusrorAdapter;
    private MyCursorLoader mMyCursorLoader;
    private Callbacks mCallbacks;
    int limit=10;
    public static FavoriteRecyclerFragment newInstance() {
        return new FavoriteRecyclerFragment();
    }

    /**
     * The host activity implements this interface. Lesson clicks go to the first method and every
     * other category goes to the second, each with the looked-up _id and the item's title text.
     */
    public interface Callbacks {
        public void onItemLessonClick(long id,String text);

        public void onItemArticleClick(long id,String text);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("onStart()", "onStart() FavoriteRecyclerFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here with no cursor rather than in onCreateView, so the same adapter and its
        // loaded cursor are reattached whenever the view is rebuilt. The cursor arrives later
        // through onLoadFinished.
        mCusrorAdapter = new MyListCursorAdapter(getActivity(),
                null, getLoaderManager());

        // Loader id 0 with null args, so MyCursorLoader keeps its default limit of 10. initLoader
        // reuses an existing loader with this id instead of starting a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen-size bits of screenLayout. Only large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDisplayColumns(Activity activity){
        // For example, a normal-size phone gets 1 column and a large or xlarge screen gets 2.
        int numColumns=1;
        if (FavoriteRecyclerFragment.isTablet(activity)){
            numColumns=2;
        }
          return numColumns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_recycler_list, parent, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sgm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mCusrorAdapter
                .SetOnItemClickListener(new MyListCursorAdapter.OnItemClickListener() {
                    public void onItemClick(View view, int position, long id) {
                        Cursor cursor;

                        // resolve the favorite's text_id to the row id in the lessons or articles table
                        if (((TextView) view.findViewById(R.id.tvTextCategory)).getText()
                                .toString().contentEquals(getActivity().getString(R.string.FotoLessonsCategory))) {
                            // Reads text_id from the favorite row whose _id equals the adapter's
                            // item id at this position.
                            Cursor cText = getActivity().getContentResolver().query(
                                    FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{FavoriteImageProvider.FAVORITE_TEXT_ID},
                                    FavoriteImageProvider.FAVORITE_ID + " = " + mCusrorAdapter.getItemId(position), null, null);
                            // Expects a matching row. With none, moveToFirst returns false and the
                            // getInt below throws.
                            cText.moveToFirst();
                            cursor = getActivity().getContentResolver().query(
                                    WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, new String[]{"_id"},
                                    "text_id = '" + cText.getInt(cText.getColumnIndex("text_id")) + "'", null, null);
                            // Closed only after the second query, because that query's selection
                            // still reads from it.
                            cText.close();
                            cursor.moveToFirst();

                            mCallbacks.onItemLessonClick(
                                    cursor.getLong(cursor.getColumnIndex("_id")),
                                    ((TextView) view.findViewById(R.id.tvTextList)).getText().toString());
                        } else {

                            Cursor cText = getActivity().getContentResolver().query(
                                    FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{FavoriteImageProvider.FAVORITE_TEXT_ID},
                                    FavoriteImageProvider.FAVORITE_ID + " = " + mCusrorAdapter.getItemId(position), null, null);
                            cText.moveToFirst();

                            // Same two-step lookup as above, but in the utility table, and the
                            // result goes to onItemArticleClick.
                            cursor = getActivity().getContentResolver().query(
                                    WeavingsBraidsProvider.UTILITY_CONTENT_URI, new String[]{"_id"},
                                    "text_id = '" + cText.getInt(cText.getColumnIndex("text_id")) + "'", null, null);
                            cText.close();
                            cursor.moveToFirst();
                            mCallbacks.onItemArticleClick(
                                    cursor.getLong(cursor.getColumnIndex("_id")),
                                    ((TextView) view.findViewById(R.id.tvTextList)).getText().toString()
                            );
                        }
                        // Both branches assign cursor, so it is always closed here. cText is
                        // closed inside each branch.
                        cursor.close();
                    }


                });

        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args is whatever initLoader passed, which is null from onCreate.
        mMyCursorLoader = new MyCursorLoader(getActivity(), args);
        return mMyCursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the delivered cursor and closes the old one itself, so the adapter only
        // swaps references.
        mCusrorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.i("mylogs", "onLoaderReset");
        // Drops the adapter's reference before the loader closes the cursor.
        mCusrorAdapter.swapCursor(null);
    }

    static class MyCursorLoader extends CursorLoader {
        private int mLimit = 10;
        private Context mContext;

        public MyCursorLoader(Context context, Bundle bundel) {
            super(context);
            if (bundel != null) {
                // Reads the "limit" key, falling back to 10 when the key is absent.
                mLimit = bundel.getInt("limit", 10);
            }
            mContext = context;
        }

        public void setLimit(int limit) {
            mLimit = limit;
        }

        @Override
        public Cursor loadInBackground() {

            Uri uri = Uri.parse("content://com.alviza.makeupschool.favorite/favorite");
            // Runs on the loader's worker thread and asks for all favorite rows, with no selection
            // and no sort order.
            return mContext.getContentResolver().query(uri, null, null, null, null);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Returns true so the settings item is consumed here without further handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer references the activity.
        mCallbacks = null;
    }
}

/*
 * Binds article rows from a cursor to list cards. Each card shows a localized title, an image
 * looked up by name, and a favorite checkbox. Each bind reads the title by language, resolves the
 * "foto" column to a drawable, and records the row's _id in the holder. It then queries
 * FavoriteImageProvider to set the checkbox. A checkbox click inserts or deletes the matching
 * favorite row tagged db_table 'articles'. A click on the rest of the item goes to the
 * OnItemClickListener supplied through SetOnItemClickListener.
 */
package com.alviza.makeupschool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView adapter to display items with a {@link Cursor}.
 */

public class ArticlesRecyclerCursorAdapter extends RecyclerViewCursorAdapter<ArticlesRecyclerCursorAdapter.ViewHolder> {

    /**
     * Used during binding for content-resolver queries and drawable lookups.
     */
    Context mContext;
    /**
     * Read only in the constructor, so a language change appears only in an adapter created after
     * it.
     */
    private String lang;

    // Define listener member variable
    OnItemClickListener mItemClickListener;

    public ArticlesRecyclerCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mContext = context;
        lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", "default");
    }

    /**
     * Left empty, so a cursor content-change notification triggers nothing here; new rows arrive
     * only when a new cursor is swapped in.
     */
    @Override
    protected void onContentChanged() {
        // Override to do nothing
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTextSms;
        ImageView iBraid;
        CheckBox cbFavorite;

        /**
         * Row _id of the item currently bound to this recycled holder. It is rewritten on every
         * bind, so the checkbox listener and favorite queries target the visible item.
         */
        long _id;

        public ViewHolder(View view) {
            super(view);

            tvTextSms = (TextView) view.findViewById(R.id.tvTextList);
            cbFavorite = (CheckBox) view.findViewById(R.id.checkBoxFavorite);
            iBraid = (ImageView) view.findViewById(R.id.imageView1);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's position and item id. A listener must be registered through
            // SetOnItemClickListener before any item is clicked, because this call uses it
            // directly.
            mItemClickListener.onItemClick(v, getPosition(), getItemId());
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ArticlesRecyclerCursorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_one, parent, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolderCursor(final ViewHolder viewHolder, Cursor cursor) {

        // "ru" reads the name_ column; every other value, including "default", reads name_en.
        if (!lang.toString().contentEquals("ru")) {
            viewHolder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("name_en")));
        } else {
            viewHolder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("name_")));
        }

        // The "foto" column holds a drawable entry name; the "drawable/" prefix fixes the resource
        // type, and the package is hard-coded.
        viewHolder.iBraid.setImageResource(mContext.getResources().getIdentifier("drawable/" + cursor.getString(cursor.getColumnIndex("foto")), "jpg", "com.alviza.makeupschool"));

        viewHolder._id = cursor.getInt(cursor.getColumnIndex("_id"));

        // A new listener is created on each bind and captures this holder, so a click acts on the
        // _id read just above.
        View.OnClickListener onClMenuItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.checkBoxFavorite:
                        // The checkbox has already toggled when its click listener runs, so an
                        // unchecked state here means the user just removed the favorite.
                        if (!viewHolder.cbFavorite.isChecked()) {
                            if (!lang.toString().contentEquals("ru")) {
                                // Removes the favorite rows whose text_id matches this item and
                                // whose db_table is 'articles'; the selection is the same in
                                // either language branch.
                                mContext.getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + viewHolder._id + "' AND db_table = 'articles'", null);
                            } else {
                                mContext.getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + viewHolder._id + "' AND db_table = 'articles'", null);
                            }
                        } else {
                            Cursor oneCursor;
                            if (!lang.toString().contentEquals("ru")) {
                                // Finds the utility row whose text_id equals this item's id and
                                // copies that text_id into the new favorite. moveToFirst assumes
                                // at least one match.
                                oneCursor = mContext.getContentResolver().query(WeavingsBraidsProvider.UTILITY_CONTENT_URI, new String[]{"_id", "text_id"}, "text_id = '" + viewHolder._id + "'", null, null);
                                oneCursor.moveToFirst();
                            } else {
                                oneCursor = mContext.getContentResolver().query(WeavingsBraidsProvider.UTILITY_CONTENT_URI, new String[]{"_id", "text_id"}, "text_id = '" + viewHolder._id + "'", null, null);
                                oneCursor.moveToFirst();
                            }

                            ContentValues cv = new ContentValues();
                            cv.put("text_id", oneCursor.getString(oneCursor.getColumnIndex("text_id")));
                            // The 'articles' tag also filters the delete and the checked-state
                            // query, so favorite rows with another db_table value are never
                            // touched by this adapter.
                            cv.put("db_table", "articles");
                            oneCursor.close();
                            // add to ContentResolver with URI FavoriteImageProvider.FAVORITE_CONTENT_URI
                            mContext.getContentResolver().insert(FavoriteImageProvider.FAVORITE_CONTENT_URI, cv);
                        }
                        break;
                }
            }

        };

        viewHolder.cbFavorite.setOnClickListener(onClMenuItem);
        //find out - any check status
        Cursor cFavorite;
        // The checked state is rebuilt from the favorites store on every bind rather than kept in
        // the holder, so a recycled view cannot show the previous item's state.
        if (!lang.toString().contentEquals("ru")) {
            cFavorite = mContext.getContentResolver().query(FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{"_id"}, "text_id = '" + viewHolder._id + "' AND db_table = 'articles'", null, null);
        } else {
            cFavorite = mContext.getContentResolver().query(FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{"_id"}, "text_id = '" + viewHolder._id + "' AND db_table = 'articles'", null, null);
        }
        if (cFavorite.getCount() > 0) {
            viewHolder.cbFavorite.setChecked(true);
        } else {
            viewHolder.cbFavorite.setChecked(false);
        }

        cFavorite.close();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, long l);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Keeps a single listener; a later call replaces the earlier one.
        this.mItemClickListener = mItemClickListener;
    }


}

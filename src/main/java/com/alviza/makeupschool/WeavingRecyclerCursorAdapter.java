/*
 * Shows a list of lesson categories from a cursor in a RecyclerView, with each row showing a
 * localized title, a picture and a favorite checkbox. Binding reads the row's columns and stores
 * its _id in the holder. It then asks the favorites provider whether an entry with that text_id
 * and the categories table name exists, and sets the checkbox from the answer. Ticking the box
 * inserts such an entry and unticking deletes it. A tap on the row goes to the listener given to
 * SetOnItemClickListener, which must be set before any row is tapped.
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

public class WeavingRecyclerCursorAdapter extends RecyclerViewCursorAdapter<WeavingRecyclerCursorAdapter.ViewHolder> {

    OnItemClickListener mItemClickListener;
    Context mContext;
    /**
     * Read from the default shared preferences only in the constructor, so a language change
     * affects only adapters built afterwards. The value "ru" selects the Russian name column; any
     * other value, including the "default" fallback, selects English.
     */
    private String lang;

    public WeavingRecyclerCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.mContext = context;

        lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", "default");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_one, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTextSms;
        CheckBox cbFavorite;
        ImageView iBraid;
        /**
         * Database id of the row last bound to this holder. The bind writes it and the checkbox
         * listener reads it at click time, so a recycled holder acts on its current row.
         */
        long _id;

        public ViewHolder(View view) {
            super(view);
            this.tvTextSms = (TextView) view.findViewById(R.id.tvTextList);
            this.cbFavorite = (CheckBox) view.findViewById(R.id.checkBoxFavorite);
            this.iBraid = (ImageView) view.findViewById(R.id.imageView1);

            // The whole row view is the click target; the checkbox gets its own listener at bind
            // time.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Passes the view, the adapter position and the holder's item id; the fragment's
            // listener looks the id up again from the position.
            mItemClickListener.onItemClick(v, getPosition(), getItemId());
        }

    }

    @Override
    public void onBindViewHolderCursor(final ViewHolder viewHolder, final Cursor cursor) {

        // For example, lang "ru" shows CATEGORIES_NAME_RU, while "en" or "default" show
        // CATEGORIES_NAME_EN.
        if(!lang.toString().contentEquals("ru")){
            viewHolder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex(WeavingsBraidsProvider.CATEGORIES_NAME_EN)));
        }else{
            viewHolder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex(WeavingsBraidsProvider.CATEGORIES_NAME_RU)));
        }

        // The foto column holds a drawable name. getIdentifier resolves "drawable/<name>" in the
        // app package to a resource id, giving 0 when no such drawable exists.
        viewHolder.iBraid.setImageResource(mContext.getResources().getIdentifier("drawable/" + cursor.getString(cursor.getColumnIndex(WeavingsBraidsProvider.CATEGORIES_FOTO)),"jpg","com.alviza.makeupschool"));

        // Read as an int and widened into the long field. This id keys both the favorite lookup
        // below and the checkbox handler.
        viewHolder._id = cursor.getInt(cursor.getColumnIndex(WeavingsBraidsProvider.CATEGORIES_ID));

        // Adds the lesson to favorites when checked, removes it when unchecked
        View.OnClickListener onClMenuItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor oneCursor;

                // The handler is attached only to the checkbox, so the single case here covers
                // every click it receives.
                switch (v.getId()) {
                    case R.id.checkBoxFavorite:
                        // A CheckBox has already toggled when onClick runs, so unchecked here
                        // means the user has just cleared the box.
                        if (!viewHolder.cbFavorite.isChecked()) {
                            if(!lang.toString().contentEquals("ru")){
                                // Both language branches send the same delete. It is keyed on
                                // text_id and the categories table name, so favorites belonging to
                                // other tables stay untouched.
                                mContext.getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + viewHolder._id
                                        + "' AND db_table = '"+ WeavingsBraidsProvider.CATEGORIES_TABLE + "'", null);
                            } else {
                                mContext.getContentResolver().delete(FavoriteImageProvider.FAVORITE_CONTENT_URI, "text_id = '" + viewHolder._id
                                        + "' AND db_table = '"+ WeavingsBraidsProvider.CATEGORIES_TABLE + "'", null);
                            }
                        } else {
                            if(!lang.toString().contentEquals("ru")){
                                // Looks up the category whose text_id equals this row's _id and
                                // copies that text_id into the new favorite. The stored value
                                // therefore matches the key used by the delete and by the lookup
                                // at bind time.
                                oneCursor = mContext.getContentResolver().query(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, new String[]{
                                        WeavingsBraidsProvider.CATEGORIES_ID, WeavingsBraidsProvider.CATEGORIES_TEXT_ID}, WeavingsBraidsProvider.CATEGORIES_TEXT_ID
                                        + " = '" + viewHolder._id + "'", null, null);
                            } else {
                                oneCursor = mContext.getContentResolver().query(WeavingsBraidsProvider.CATEGORIES_CONTENT_URI, new String[]{
                                        WeavingsBraidsProvider.CATEGORIES_ID, WeavingsBraidsProvider.CATEGORIES_TEXT_ID}, WeavingsBraidsProvider.CATEGORIES_TEXT_ID
                                        + " = '" + viewHolder._id + "'", null, null);
                            }
                            oneCursor.moveToFirst();
                            ContentValues cv = new ContentValues();
                            cv.put("text_id", oneCursor.getString(oneCursor.getColumnIndex(WeavingsBraidsProvider.CATEGORIES_TEXT_ID)));
                            cv.put("db_table", WeavingsBraidsProvider.CATEGORIES_TABLE);
                            // Closed once the value is copied, before the insert.
                            oneCursor.close();
                            mContext.getContentResolver().insert(FavoriteImageProvider.FAVORITE_CONTENT_URI, cv);
                        }
                        break;
                }
            }

        };

        // Set on every bind and replacing the previous listener, so a recycled holder carries one
        // handler.
        viewHolder.cbFavorite.setOnClickListener(onClMenuItem);
        Cursor cFavorite;

        // Queries favorites on every bind to restore the checkbox, since a recycled holder still
        // shows the previous row's state. Any matching row (count > 0) means checked.
        if(!lang.toString().contentEquals("ru")){
            cFavorite = mContext.getContentResolver().query(FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{"_id"},
                    "text_id = '" + viewHolder._id + "' AND db_table = '" + WeavingsBraidsProvider.CATEGORIES_TABLE
                            + "'", null, null);
        } else {
            cFavorite = mContext.getContentResolver().query(FavoriteImageProvider.FAVORITE_CONTENT_URI, new String[]{"_id"},
                    "text_id = '" + viewHolder._id + "' AND db_table = '" + WeavingsBraidsProvider.CATEGORIES_TABLE
                            + "'", null, null);
        }

        if (cFavorite.getCount() > 0){
            viewHolder.cbFavorite.setChecked(true);
        } else {viewHolder.cbFavorite.setChecked(false);}

        cFavorite.close();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position, long _id);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Left empty, so a content change reported through this hook does no work here; fresh data
     * arrives when the fragment's loader swaps in a new cursor.
     */
    @Override
    protected void onContentChanged() {
    }

}

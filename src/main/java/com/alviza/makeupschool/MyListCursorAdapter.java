/*
 * Binds favorite rows to cards showing a category label, a localized name and a picture. Each row
 * names a source table in db_table and a record in text_id. For each bound row the adapter runs a
 * second provider query, against the categories table for list_lessons or the utility table
 * otherwise, to fetch the name and image name. Clicking a card's checkbox deletes that favorite by
 * its _id. Content changes are forwarded to loader 0.
 */
package com.alviza.makeupschool;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class MyListCursorAdapter extends RecyclerViewCursorAdapter<MyListCursorAdapter.ViewHolder>
{
	LoaderManager mLoader;
	Context mContext;
	/**
	 * Read once in the constructor, so a later language change only shows in a new adapter. "ru"
	 * picks the name_ column; any other value, including the "default" fallback, picks name_en.
	 */
	private String lang;

	/**
	 * Must be set through SetOnItemClickListener before any card is clicked, since
	 * ViewHolder.onClick calls it without a check.
	 */
	OnItemClickListener  mItemClickListener;


	public MyListCursorAdapter(Context context, Cursor cursor, LoaderManager loader)
	{
		super(context, cursor);
		mLoader = loader;
		mContext = context;
		lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", "default");
	}
    
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_text, parent, false);
		return new ViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolderCursor(final ViewHolder viewHolder, Cursor cursor)
	{
        Cursor mCursor;
		
		// Any db_table other than list_lessons is looked up in the utility table and labeled as an
		// article.
		if (cursor.getString(cursor.getColumnIndex("db_table")).contentEquals("list_lessons")) {
			viewHolder.tvTextCategory.setText(mContext.getString(R.string.FotoLessonsCategory));
			mCursor = mContext.getContentResolver().query (
					WeavingsBraidsProvider.CATEGORIES_CONTENT_URI,
					new String[] { "_id", "name_", "name_en", "foto" },
					"text_id = '" + cursor.getInt(cursor.getColumnIndex("text_id")) + "'", null, null);
		
			// Only the first matching record is read; its name and foto fill the card.
			mCursor.moveToFirst();
			
			if (lang.toString().contentEquals("ru")) {
				viewHolder.tvTextSms.setText(mCursor.getString(mCursor.getColumnIndex("name_")));
			} else {
				viewHolder.tvTextSms.setText(mCursor.getString(mCursor.getColumnIndex("name_en")));
			}
		} else {
			viewHolder.tvTextCategory.setText(mContext.getString(R.string.ArticlesCategory));
			mCursor = mContext.getContentResolver().query (
					WeavingsBraidsProvider.UTILITY_CONTENT_URI,
					new String[] { "_id", "name_", "name_en", "foto" },
					"text_id = '" + cursor.getInt(cursor.getColumnIndex("text_id")) + "'", null, null);

			mCursor.moveToFirst();
			
			if (lang.toString().contentEquals("ru")) {
				viewHolder.tvTextSms.setText(mCursor.getString(mCursor.getColumnIndex("name_")));
			} else {
				viewHolder.tvTextSms.setText(mCursor.getString(mCursor.getColumnIndex("name_en")));
			}
		}
		// The box is always shown ticked; clicking it deletes rather than toggles.
		viewHolder.cbFavorite.setChecked(true);
		// The "drawable/" prefix puts the resource type in the name itself, so the lookup finds
		// the drawable named by the foto value in the app package.
		viewHolder.iBraid.setImageResource(mContext.getResources().getIdentifier("drawable/" + mCursor.getString(mCursor.getColumnIndex("foto")), "jpg", "com.alviza.makeupschool"));
		// Closed only after foto is read; the ids below come from the adapter's own cursor, which
		// stays open.
		mCursor.close();
		viewHolder._id = cursor.getInt(cursor.getColumnIndex("_id"));
		viewHolder.text_id = cursor.getInt(cursor.getColumnIndex("text_id"));
		
		viewHolder.cbFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Uses the _id stored at bind time, e.g. _id 7 appends /7 to the favorites URI, so
            	// a recycled holder deletes the row it currently shows.
            	Uri uri = ContentUris.withAppendedId(FavoriteImageProvider.FAVORITE_CONTENT_URI, viewHolder._id);
				
		        mContext.getContentResolver().delete(uri, null, null);
            }
		});
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	    long _id, text_id;
	    TextView tvTextSms;
	    TextView tvTextCategory;
	    CheckBox cbFavorite;
	    ImageView iBraid;
	    
	    public ViewHolder(View view) {
	        super(view);
	        tvTextSms = (TextView)view.findViewById(R.id.tvTextList);
	        tvTextCategory = (TextView)view.findViewById(R.id.tvTextCategory);
	        cbFavorite = (CheckBox)view.findViewById(R.id.checkBoxFavorite);
	        iBraid = (ImageView)view.findViewById(R.id.imageView1);
	        view.setOnClickListener(this);
	    }

	    @Override
	    public void onClick(View v) {
	    	mItemClickListener.onItemClick(v, this.getPosition(), this.getItemId());
	    }

	}

	
	// Callback for clicks on list items
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, long id);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

	@Override
	protected void onContentChanged() {
		// Loader 0 must already exist in the LoaderManager passed to the constructor.
		mLoader.getLoader(0).onContentChanged();
	}
}

package com.alviza.makeupschool;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: a row per cursor row, bound through onBindViewHolderCursor.
 * A change of the cursor's content calls onContentChanged.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    private final ContentObserver mChangeObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };

    public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
        swapCursor(cursor);
    }

    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    protected abstract void onContentChanged();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mCursor.moveToPosition(position);
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    /**
     * The row's _id.
     */
    @Override
    public long getItemId(int position) {
        mCursor.moveToPosition(position);
        return mCursor.getLong(mCursor.getColumnIndex("_id"));
    }

    /**
     * Shows the new cursor. The old one is not closed: its loader owns it.
     */
    public void swapCursor(Cursor cursor) {
        if (mCursor != null) {
            mCursor.unregisterContentObserver(mChangeObserver);
        }
        mCursor = cursor;
        if (mCursor != null) {
            mCursor.registerContentObserver(mChangeObserver);
        }
        notifyDataSetChanged();
    }
}

package com.alviza.makeupschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * A row per app: its "text", and its "icon", a drawable id when "download" is false and the
 * address of an image to fetch when it is true.
 */
public class RecomentedListAdapter extends SimpleAdapter {

    public RecomentedListAdapter(Context context, ArrayList<Map<String, Object>> data) {
        super(context, data, R.layout.recomented_list_item, new String[]{"text", "icon"},
                new int[]{R.id.recomentedText, R.id.recomentedIcon});
    }

    /**
     * SimpleAdapter binds an Integer icon as a drawable and hands any other here: the address.
     */
    @Override
    public void setViewImage(final ImageView v, final String url) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... args) {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                v.setImageBitmap(bitmap);
            }
        }.execute();
    }
}

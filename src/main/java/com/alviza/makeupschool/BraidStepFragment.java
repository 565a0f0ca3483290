/*
 * Shows one braiding step in a WebView: an optional photo followed by the step text in English or
 * Russian. newInstance stores the step id, and onCreate reads it back with the "lang" preference.
 * onCreateView queries DATA_CONTENT_URI for the row with that _id, builds an img tag unless the
 * foto column is "no_foto", and loads an HTML page with inline CSS. The font size comes from
 * "main_sort" in "my_settings". setFontSize and setDefFontSize adjust it later, but only after
 * onCreateView has created the WebView.
 */
package com.alviza.makeupschool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BraidStepFragment extends Fragment {

    /**
     * Key shared by newInstance, which writes the step id, and onCreate, which reads it.
     */
    private static final String ARG_ID = "id";

    private Bundle savedState;

    /**
     * Stays null until onCreateView runs; the font-size setters check it so that early calls do
     * nothing.
     */
    private WebView mWebView;
    private String lang;

    /**
     * Assigned in onCreateView alongside mWebView, so it is non-null whenever mWebView is.
     */
    private SharedPreferences mSettings;

    private Long mId;

    /**
     * Changes the size of the displayed page without storing it anywhere.
     */
    public void setFontSize(int fontSize) {
        if (mWebView != null) {
            mWebView.getSettings().setDefaultFontSize(fontSize);
        }
    }

    /**
     * Puts the page back to the stored size ("main_sort", defaulting to 16). It writes to the
     * WebView only when the current size differs.
     */
    public void setDefFontSize() {
        if (mWebView != null) {
            int defFontSize = mSettings.getInt("main_sort", 16);
            if (mWebView.getSettings().getDefaultFontSize() != defFontSize) {
                mWebView.getSettings().setDefaultFontSize(mSettings.getInt("main_sort", 16));
            }
        }
    }

    /**
     * onCreate depends on the arguments set here, so the fragment should be created through this
     * factory rather than the bare constructor.
     */
    public static BraidStepFragment newInstance(long id) {
        BraidStepFragment fragment = new BraidStepFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public BraidStepFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id becomes part of the selection; for example, id 12 yields "_id = 12".
        mId = getArguments().getLong(ARG_ID);

        // Only the exact value "ru" selects the Russian text column; any other value, including
        // the "default" fallback, selects text_en.
        lang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lang", "default");
    }

    /**
     * Masks the size bits from screenLayout and treats LARGE or XLARGE as a tablet; here it only
     * switches the img CSS rule.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_braid_step, container, false);

        Cursor mCursor = getActivity().getContentResolver().query(WeavingsBraidsProvider.DATA_CONTENT_URI, new String[]{"foto", "text", "text_en"}, "_id = " + mId, null, null);
        // All values come from the first row, so a matching row for this _id has to exist.
        mCursor.moveToFirst();

        mWebView = (WebView) v.findViewById(R.id.web_view);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAppCacheEnabled(false);

        mSettings = getActivity().getSharedPreferences("my_settings", Context.MODE_PRIVATE);
        // The starting size comes from the same stored preference that setDefFontSize restores.
        mWebView.getSettings().setDefaultFontSize(mSettings.getInt("main_sort", 16));

        String description;

        if (!lang.toString().contentEquals("ru")) {
            description = mCursor.getString(mCursor.getColumnIndex("text_en"));
        } else {
            description = mCursor.getString(mCursor.getColumnIndex("text"));
        }
        // Stays empty when the foto column is "no_foto", so a step without a photo renders as text
        // only.
        String fotoHtml = "";
        if (!mCursor.getString(mCursor.getColumnIndex("foto")).toString().contentEquals("no_foto")) {
            fotoHtml = "<img src='" + mCursor.getString(mCursor.getColumnIndex("foto")).toString() + ".jpg' /> ";
        }
        // On tablets images are inline-block; on phones they are block and centered by margin
        // auto. The rest of the page is identical.
        if (isTablet(getActivity())) {
            // The photo tag and the step text go into the body as raw HTML, and the drawable base
            // URL lets relative image paths inside them resolve.
            mWebView.loadDataWithBaseURL("file:///android_res/drawable/", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>\n" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                    "<!--<link type = \"text/css\" rel = \"stylesheet\" href = \"http://static.example/com.alviza.hairstylesstepbystep/lessons_hairstyles/style.css\">-->\n" +
                    "<style type=\"text/css\">\n" +
                    "\timg {\n" +
                    "\t\tdisplay: inline-block; \n" +
                    "\t\tmargin: auto;\n" +
                    "\t\tbox-shadow: 0 1px 10px rgba(0,0,0,0.5);\n" +
                    "\t\tpadding: 1px; width: 100%;\n" +
                    "\t\t\n" +
                    "\t\tbox-sizing: border-box;\n" +
                    "\t}\n" +
                    "\n" +
                    "\t.item {\n" +
                    "\t\tpadding: 4px 6px;\n" +
                    "\t\tdisplay: inline-block;\n" +
                    "\t\tmin-width:0;\n" +
                    "\t\tcolor:#ffffff;\n" +
                    "\t\tbackground:#03A9F4;\n" +
                    "\t\tbox-shadow: 0 1px 6px rgba(0,0,0,0.5);\n" +
                    "\t\tborder-radius: 2px;\n" +
                    "\t}\n" +
                    "</style>\n" +
                    "</head><body>" + fotoHtml + "<p align=justify>" + description + "<p></br></br></p></body></html>",
                    "text/html", "utf-8", null);
        } else {
            mWebView.loadDataWithBaseURL("file:///android_res/drawable/", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>\n" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                    "<!--<link type = \"text/css\" rel = \"stylesheet\" href = \"http://static.example/com.alviza.hairstylesstepbystep/lessons_hairstyles/style.css\">-->\n" +
                    "<style type=\"text/css\">\n" +
                    "\timg {\n" +
                    "\t\tdisplay: block; \n" +
                    "\t\tmargin: auto;\n" +
                    "\t\tbox-shadow: 0 1px 10px rgba(0,0,0,0.5);\n" +
                    "\t\tpadding: 1px; width: 100%;\n" +
                    "\t\t\n" +
                    "\t\tbox-sizing: border-box;\n" +
                    "\t}\n" +
                    "\n" +
                    "\t.item {\n" +
                    "\t\tpadding: 4px 6px;\n" +
                    "\t\tdisplay: inline-block;\n" +
                    "\t\tmin-width:0;\n" +
                    "\t\tcolor:#ffffff;\n" +
                    "\t\tbackground:#03A9F4;\n" +
                    "\t\tbox-shadow: 0 1px 6px rgba(0,0,0,0.5);\n" +
                    "\t\tborder-radius: 2px;\n" +
                    "\t}\n" +
                    "</style>\n" +
                    "</head><body>" + fotoHtml + "<p align=justify>" + description + "<p></br></br></p></body></html>",
                    "text/html", "utf-8", null);
        }
        // Closed only after the text and foto values have been copied into strings.
        mCursor.close();

        // Also clears the WebView's disk cache, matching the app cache being disabled above.
        mWebView.clearCache(true);
        return v;
    }
}

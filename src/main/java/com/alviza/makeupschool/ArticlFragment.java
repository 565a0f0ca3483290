/*
 * Shows one article's text in a WebView, in English or Russian. newInstance stores the id in the
 * arguments, onCreate reads it back along with the "lang" preference, and onCreateView queries
 * UTILITY_CONTENT_URI for the row whose text_id equals that id. It then wraps the chosen
 * description column in an HTML page with inline CSS and loads it. The font size comes from the
 * "main_sort" entry in the "my_settings" preferences. setFontSize and setDefFontSize change it
 * later, but only once onCreateView has created the WebView.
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

public class ArticlFragment extends Fragment {

    /**
     * Key under which newInstance stores the article id and onCreate reads it back.
     */
    private static final String ARG_ID = "id";

    private Bundle savedState;

    /**
     * mWebView and mSettings are assigned together in onCreateView and stay null until then, which
     * is why both font-size setters test mWebView first.
     */
    private WebView mWebView;
    private String lang;

    private SharedPreferences mSettings;

    private Long mId;

    /**
     * Applies a size directly to the loaded page without saving it; before onCreateView runs it
     * does nothing.
     */
    public void setFontSize(int fontSize) {

        if (mWebView != null) {
            mWebView.getSettings().setDefaultFontSize(fontSize);
        }
    }

    /**
     * Restores the stored size ("main_sort", 16 when unset) only if the page currently differs.
     * mSettings is non-null here because onCreateView sets it in the same pass as mWebView.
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
     * The host should build the fragment through this factory, since onCreate reads the id from
     * the arguments and the bare constructor sets none.
     */
    public static ArticlFragment newInstance(long id) {
        ArticlFragment fragment = new ArticlFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public ArticlFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is later concatenated into the query selection; for example, id 7 gives "text_id
        // = 7".
        mId = getArguments().getLong(ARG_ID);

        // Any value other than "ru", including the "default" fallback, selects the English column
        // below.
        lang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lang", "default");
    }

    /**
     * Masks the size bits out of screenLayout and counts LARGE or XLARGE as a tablet. Here the
     * result only chooses which CSS variant is loaded.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_braid_step, container, false);

        Cursor mCursor = getActivity().getContentResolver().query(WeavingsBraidsProvider.UTILITY_CONTENT_URI, new String[]{"description_en", "description"}, "text_id = " + mId, null, null);
        // Values are read from the first row, so the query must match at least one row for this
        // id.
        mCursor.moveToFirst();

        mWebView = (WebView) v.findViewById(R.id.web_view);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.getSettings().setAppCacheEnabled(false);

        mSettings = getActivity().getSharedPreferences("my_settings", Context.MODE_PRIVATE);
        // The starting size comes from the same preference that setDefFontSize restores.
        mWebView.getSettings().setDefaultFontSize(mSettings.getInt("main_sort", 16));

        String description;

        // For example, lang "en" or "default" reads description_en, and lang "ru" reads
        // description.
        if (!lang.toString().contentEquals("ru")) {
            description = mCursor.getString(mCursor.getColumnIndex("description_en"));
        } else {
            description = mCursor.getString(mCursor.getColumnIndex("description"));
        }

        // The two pages differ only in the img rule: inline-block on tablets and block on phones,
        // where margin auto centers each image on its own line.
        if (isTablet(getActivity())) {
            // The description is inserted as raw HTML. The base URL makes relative references
            // inside it, such as img src "x.jpg", resolve against the app's drawable resources.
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
                    "</head><body><p align=justify>" + description + "<p></br></br></p></body></html>",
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
                    "</head><body><p align=justify>" + description + "<p></br></br></p></body></html>",
                    "text/html", "utf-8", null);
        }
        // The cursor is closed only after its value has been copied into description.
        mCursor.close();

        // Clears the WebView cache, including disk files, after the load call; this pairs with the
        // app cache being disabled above.
        mWebView.clearCache(true);
        return v;
    }
}

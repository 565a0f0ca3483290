/*
 * Handles startup language choice. On the first launch it shows a two-item language list. A tap
 * stores "en" or "ru" under "lang" in the default preferences, records a visited flag in a
 * separate private preferences file, then starts MainActivity and finishes. On later launches it
 * skips the layout and forwards straight to MainActivity. Because the flag is written only after a
 * choice, leaving without picking shows the list again next time.
 */
package com.alviza.makeupschool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FirstVisitit  extends ActionBarActivity {
    private SharedPreferences mSettings;
    private SharedPreferences preferences;
    private Toolbar toolbar;
    public static final String PREFERENCES_HAS_VISITED = "hasVisited";
    private static final String MY_SETTINGS = "my_settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array order fixes the list positions: index 0 is English and index 1 is Russian,
        // matching the position test below.
        String[] lv_arr = {getResources().getString(R.string.app_en), getResources().getString(R.string.app_ru)};
        mSettings = getSharedPreferences(MY_SETTINGS, MODE_PRIVATE);
        // Defaults to false, so a missing key, as on a fresh install, counts as a first visit.
        boolean hasVisited = mSettings.getBoolean(PREFERENCES_HAS_VISITED, false);
        if (!hasVisited) {
            setContentView(R.layout.activity_first_visitit);
            toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_first_visit));
            }
            ListView lv1 = (ListView) findViewById(R.id.listViewLanguage);
            lv1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, lv_arr));
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(FirstVisitit.this);
                    SharedPreferences.Editor e1 = preferences.edit();
                    // store the chosen language
                    if (position == 0) {
                        e1.putString("lang", "en");
                    } else {
                        e1.putString("lang", "ru");
                    }
                    // commit writes synchronously, so the language is stored before MainActivity
                    // starts and reads it.
                    e1.commit();
                    SharedPreferences.Editor e = mSettings.edit();
                    e.putBoolean(PREFERENCES_HAS_VISITED, true);
                    e.commit();

                    Intent intent = new Intent();
                    intent.setClass(FirstVisitit.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this activity from the back stack, so Back from
                    // MainActivity does not return to the language list.
                    finish();
                }
            });
        } else {
            // No layout is set in this branch; the activity only forwards and closes.
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }
}

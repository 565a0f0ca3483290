/*
 * Shows a dialog listing other apps to promote, built from a JSON catalog loaded on a background
 * task. The task tries a fresh download, which is also saved locally, then the saved copy, then a
 * second local file named by LIST_APPS_ASSETS, keeping the first non-empty result. After parsing,
 * each entry except the one whose app_id matches this app becomes a map with text, icon, url and
 * download keys. These maps are collected in data and shown through RecomentedListAdapter. Tapping
 * an entry opens its url, and the dialog's button finishes the host activity.
 */
package com.alviza.makeupschool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendetAppFragment extends DialogFragment{
	private final String LIST_APPS = "list_apps.json";
	private final String LIST_APPS_ASSETS = "list_apps_assets.json";
	private final String ROOT_URL = "http://catalog.example/apps/";
	
	private ListView recomentedListView;
	/**
	 * Filled only in onPostExecute on the main thread; click positions index straight into it
	 * because the adapter is built from this same list.
	 */
	final ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	public RecomendetAppFragment() {
    	
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    View v = getActivity().getLayoutInflater().inflate(R.layout.recomented_app_fragment, null);

		recomentedListView = (ListView) v.findViewById(R.id.recomentedList);
		
		// Runs asynchronously; the list has no adapter until onPostExecute, so taps cannot reach
		// data before it is filled.
		new JSONParse().execute();
		
		recomentedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The url is market_url followed by app_id, e.g. market_url "x?id=" and app_id
				// "a.b" give "x?id=a.b".
				Uri address = Uri.parse(data.get(position).get("url").toString());
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});
		
	    return new AlertDialog.Builder(getActivity())
	            .setView(v)
	            .setTitle(getString(R.string.promotion_mesege))
	            	.setPositiveButton(getString(R.string.button_exit),
			            new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int whichButton) {
			                	// Closes the whole host activity, not just the dialog.
			                	getActivity().finish();
			                }
		            })
	            .create();
	}

	public static RecomendetAppFragment newInstance() {
		return new RecomendetAppFragment();
	}

	private class JSONParse extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
          }
 
        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            
            // Downloads ROOT_URL plus list_apps.json and saves the result under that file name.
            String json = jParser.getAndSaveJSONFromUrl(getActivity(), ROOT_URL + LIST_APPS, true, LIST_APPS);
            
            // An empty result means the download produced nothing, so the last saved copy is read
            // instead.
            if (json.length() == 0) {
              	json = jParser.getJSONFromStorage(getActivity(), LIST_APPS, false);
            }
            
            // Last fallback; if this is empty too, new JSONObject in onPostExecute throws
            // JSONException and the list stays empty.
            if (json.length() == 0) {
              	json = jParser.getJSONFromStorage(getActivity(), LIST_APPS_ASSETS, true);
            }
            
            return json;
        }
 
        @Override
        protected void onPostExecute(String json) {
            pDialog.dismiss();
       		try {
       			JSONObject jObj = new JSONObject(json);
       			
       			// The catalog must carry market_url, isAssets and list_apps; an absent key throws
       			// JSONException before any entry is added.
       			String marketURL = jObj.getString("market_url");
       			boolean isAssets = jObj.getBoolean("isAssets");
       			
       			JSONArray jsonArray = jObj.getJSONArray("list_apps");

       			// isAssets decides the icon form: a drawable name resolved to a resource id here,
       			// or a file name under ROOT_URL flagged with download true for the adapter.
       			if (isAssets) {
       				for (int i = 0; i < jsonArray.length(); i++) {
           				JSONObject list_apps = jsonArray.getJSONObject(i);
           				String app_id = list_apps.getString("app_id");
           				
           				// Skips this app's own entry, compared against the MyPackage string
           				// resource.
           				if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {
           					Map<String, Object> m = new HashMap<String, Object>();
           					
           					m.put("text", list_apps.getString("app_name"));
           					// getIdentifier yields 0 when no drawable of that name exists in the
           					// package.
           					m.put("icon", getResources().getIdentifier("drawable/" + list_apps.getString("app_icon"), "png", getResources().getString(R.string.MyPackage)));
           					m.put("url", marketURL + app_id);
           					m.put("download", false);
           					
           					data.add(m);
           				}
           			}
       			} else {
       				for (int i = 0; i < jsonArray.length(); i++) {
           				JSONObject list_apps = jsonArray.getJSONObject(i);
           				String app_id = list_apps.getString("app_id");
           				
           				if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {
           					Map<String, Object> m = new HashMap<String, Object>();
           					
           					m.put("text", list_apps.getString("app_name"));
           					m.put("icon", ROOT_URL + list_apps.getString("app_icon"));
           					m.put("url", marketURL + app_id);
           					m.put("download", true);
           					
           					data.add(m);
           				}
           			}
       			}
       			
      			// Built only after all entries are added, so list positions match indexes in data.
      			RecomentedListAdapter simpleAdapter = new RecomentedListAdapter(getActivity(), data);
      			
      			recomentedListView.setAdapter(simpleAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
				e.printStackTrace();
			}
        }
	}
}

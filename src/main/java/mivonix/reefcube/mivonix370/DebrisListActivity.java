/*
 * Lists every debris report. A background task fetches the list through
 * UserFunctions.getAllDebrisList, parses its "debris_list" array into Debris objects and then
 * shows either the list or a no-debris message. Tapping a row sends the raw JSON object at that
 * index to DebrisDetailActivity. The task and the click handler share the debrisArray field. Items
 * are appended in array order, so a list position is also an index into that array.
 */
package mivonix.reefcube.mivonix370;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mivonix.reefcube.mivonix370.models.Debris;
import mivonix.reefcube.mivonix370.utils.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebrisListActivity extends Activity {
    private ArrayList<Debris> debris_arrayList;
    private ListView lvDebris;
    private CustomDebrisListAdapter adapter;
    private UserFunctions userFunction;
    private TextView tv_no_debris;
    /**
     * The raw array is kept so the click handler can pass the original JSON of a row instead of
     * rebuilding it from Debris.
     */
    private JSONArray debrisArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debris_list);

        userFunction = new UserFunctions();

        // The views are looked up after the task starts. That works because onPostExecute runs on
        // the UI thread only after onCreate has returned.
        new LoadDebrisList().execute();

        tv_no_debris = findViewById(R.id.tv_no_debris);
        lvDebris = findViewById(R.id.list);

    }

    private class LoadDebrisList extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        /**
         * Set only when the array is non-empty. It stays false on an empty list or when parsing
         * fails before that point.
         */
        private boolean hasDebris;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(DebrisListActivity.this);
            pDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            debris_arrayList = new ArrayList<Debris>();

            try {
                json = userFunction.getAllDebrisList();
                // A missing key anywhere in the loop throws JSONException, which is caught below.
                // The list then holds only the items parsed before the failure.
                debrisArray = json.getJSONArray("debris_list");

                if (debrisArray.length() > 0) {
                    hasDebris = true;
                    for (int i = 0; i < debrisArray.length(); i++) {

                        Debris debris = new Debris();

                        JSONObject debrisObj = debrisArray.getJSONObject(i);
                        debris.setId(debrisObj.getString("id"));
                        debris.setDate(debrisObj.getString("date"));
                        debris.setDebris_name(debrisObj.getString("debris_name"));
                        debris.setPlace(debrisObj.getString("place"));
                        debris.setStatus(debrisObj.getString("status"));
                        debris.setComment(debrisObj.getString("comment"));
                        debris.setGps(debrisObj.getString("gps"));
                        debris.setCrowd_opinion(debrisObj.getString("crowd_opinion"));


                        // Every entry needs a "photos" array; without one, parsing stops at that
                        // entry.
                        JSONArray imageArray = debrisObj.getJSONArray("photos");

                        if (imageArray.length() > 0) {
                            ArrayList<String> imageurls = new ArrayList<String>();
                            for (int j = 0; j < imageArray.length(); j++) {
                                JSONObject imageObj = imageArray.getJSONObject(j);
                                imageurls.add(imageObj.getString("photo_url"));

                            }
                            debris.setImageUrl(imageurls);
                            // The first photo becomes the thumbnail path the adapter downloads.
                            // Entries with no photos leave it unset.
                            debris.setSingleImageUrl(debris.getImageUrl().get(0));
                        }
                        // Appending in array order keeps list position i matched to debrisArray
                        // index i.
                        debris_arrayList.add(debris);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block right
            // away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If parsing fails after at least one entry, hasDebris is already true and the
                    // partial list is shown.
                    if (hasDebris) {
                        lvDebris.setVisibility(View.VISIBLE);
                        tv_no_debris.setVisibility(View.GONE);

                        adapter = new CustomDebrisListAdapter(DebrisListActivity.this, debris_arrayList);
                        lvDebris.setAdapter(adapter);

                        lvDebris.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                Intent detailDebrisIntent = new Intent(DebrisListActivity.this, DebrisDetailActivity.class);
                                String debris_array_String;
                                try {
                                    // Passes the whole JSON object as the "debris_array" extra,
                                    // which DebrisDetailActivity parses again.
                                    debris_array_String = debrisArray.getJSONObject(position).toString();
                                    detailDebrisIntent.putExtra("debris_array", debris_array_String);
                                    startActivity(detailDebrisIntent);
                                } catch (JSONException e) {
                                    // If the object can't be read, an error toast is shown instead
                                    // of opening the detail screen.
                                    Toast.makeText(DebrisListActivity.this, getResources().getString(R.string.error_detail), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    else
                    {
                        lvDebris.setVisibility(View.GONE);
                        tv_no_debris.setVisibility(View.VISIBLE);
                    }
                }

            });

        }
    }
}

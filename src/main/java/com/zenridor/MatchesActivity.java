package com.zenridor;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing matches fetched from the URL in R.string.matches_url, scrolled to the last
 * finished match once loaded.
 */
public class MatchesActivity extends ListActivity {

	JSONParser jParser;

	JSONObject json;

	String matches_url;


	/**
	 * Holds the "matches" array; stays null until the download has been parsed.
	 */
	JSONArray matches = null;

	// ALL JSON node names
	final String TAG_MATCHES = "matches";

	final String TAG_HOME_TEAM = "homeTeamName";
	final String TAG_AWAY_TEAM = "awayTeamName";
	final String TAG_COMPETITION = "competition";
	final String TAG_AWAY_TEAM_SCORE = "awayTeamScore";
	final String TAG_HOME_TEAM_SCORE = "homeTeamScore";
	final String TAG_DATE = "date";
	final String TAG_TIME = "time";
	final String TAG_STATUS = "status";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matches);
		// The download runs off the UI thread; the list is filled later in onPostExecute, so the
		// screen first shows empty.
		new DownloadMatchesJson().execute();
		setupActionBar();

		 // Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         // Show the Up button in the action bar.
         getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure. For
			// more details, see the Navigation pattern on Android Design:
			//
			// http://developer.android.com/design/patterns/navigation.html#up-vs-back
			//
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class DownloadMatchesJson extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... args) {
			// Creating JSON Parser instance
			jParser = new JSONParser();

			// getString on the activity from a worker thread; only reads a resource, no views are
			// touched here.
			matches_url = getString(R.string.matches_url);

			// Whatever getJSONFromUrl returns is used as is in onPostExecute.
			json = jParser.getJSONFromUrl(matches_url);
			return "done";
		}

		@Override
		protected void onPostExecute(String file_url) {
			// No answer leaves the list empty.
			if (json == null) {
				return;
			}

			// Any missing key or an empty "matches" array throws JSONException and the list stays
			// empty.
			try {
				// Getting Array of Arrays
				matches = json.getJSONArray(TAG_MATCHES);
				// Throws if there is no first JSON Object
				matches.getJSONObject(0);

				
				// All lists
				int no_of_matches = matches.length();
				String HOME_TEAM[] = new String[no_of_matches];
				String AWAY_TEAM[] = new String[no_of_matches];
				String COMPETITION[] = new String[no_of_matches];
				String AWAY_TEAM_SCORE[] = new String[no_of_matches];
				String HOME_TEAM_SCORE[] = new String[no_of_matches];
				String DATE[] = new String[no_of_matches];
				String TIME[] = new String[no_of_matches];
				String STATUS[] = new String[no_of_matches];
				

				// All eight arrays share one index, so row i of every array describes the same
				// match.
				for (int i = 0; i < matches.length(); i++) {				
						HOME_TEAM[i] = matches.getJSONObject(i).getString(TAG_HOME_TEAM);
						AWAY_TEAM[i] = matches.getJSONObject(i).getString(TAG_AWAY_TEAM);
						COMPETITION[i] = matches.getJSONObject(i).getString(TAG_COMPETITION);
						AWAY_TEAM_SCORE[i] = matches.getJSONObject(i).getString(TAG_AWAY_TEAM_SCORE);
						HOME_TEAM_SCORE[i] = matches.getJSONObject(i).getString(TAG_HOME_TEAM_SCORE);
						DATE[i] = matches.getJSONObject(i).getString(TAG_DATE);
						TIME[i] = matches.getJSONObject(i).getString(TAG_TIME);
						STATUS[i] = matches.getJSONObject(i).getString(TAG_STATUS);
					
				}

				
				// The away array comes before the home array, matching the adapter constructor's
				// parameter order.
				MatchesArrayAdapter adapter = new MatchesArrayAdapter(MatchesActivity.this, AWAY_TEAM, HOME_TEAM, COMPETITION, AWAY_TEAM_SCORE, HOME_TEAM_SCORE, DATE, TIME, STATUS);
				
				setListAdapter(adapter);
			    // Posted so the scroll runs after the list has laid out its new rows.
			    getListView().post(new Runnable() {
					
					@Override
					public void run() {
						int i =0;
						Integer position = 0;
						// Scroll to the last finished match
						while (i < STATUS.length) {
							Log.e("Status",STATUS[i]);
							if (STATUS[i].equals("Full Time")){
								Log.e("Found position",String.valueOf(i));
								position = i;
							}
							i++;
							
						}
						// Scroll time grows with distance: position 10 gives 10 * 70 = 700 ms.
						int millisForOnePosition = 70;
						int viewAtTop = 5;
						int duration = position*millisForOnePosition;
			            getListView().smoothScrollToPositionFromTop(position, viewAtTop, duration);
						
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Downloads a league standings table as JSON and shows it as rows of text cells. onCreate starts
 * DownloadStandingsJson, which fetches the JSON off the UI thread into the shared json field.
 * onPostExecute then runs on the UI thread and copies each entry into the parallel stat arrays
 * before calling SetUpTable. SetUpTable reads those arrays by position and asks SetUpHeader to
 * insert a header row wherever a group starts, so the arrays must be filled before any row is
 * built.
 */
package com.zenridor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenridor.liverpoolalarmfree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandingsActivity extends Activity {

	/**
	 * Found in onCreate before the download starts, so it is ready when onPostExecute appends
	 * header and team rows to it.
	 */
	TableLayout table_layout;
	JSONParser jParser;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute; it stays null when
	 * the parser returns nothing.
	 */
	JSONObject json;
	String standing_url;

	// JSON Node names
	final String TAG_STANDING = "standing";
	final String TAG_TEAM = "team";
	final String TAG_WON = "won";
	final String TAG_LOST = "lost";
	final String TAG_TIE = "tie";
	final String TAG_GAMES = "games";
	final String TAG_GF = "gf";
	final String TAG_GA = "ga";
	final String TAG_GD = "gd";
	/**
	 * The "points" key fills the points array, shown in the last column.
	 */
	final String TAG_PCT = "points";
	JSONArray standing = null;

	// standings
	String[] team = new String[50];
	/**
	 * Parallel arrays of each team's stats, indexed by table position from 0. Capacity 50 caps how
	 * many entries the download can store.
	 */
	String[] games = new String[50];
	String[] won = new String[50];
	String[] lost = new String[50];
	String[] tie = new String[50];
	String[] gf = new String[50];
	String[] ga = new String[50];
	String[] gd = new String[50];
	String[] points = new String[50];

	/////////////////////////////////
	//CHANGE FOR EACH LEAGUE
	int total_teams = 20; // how many teams are in the table
	/**
	 * A header row goes before row i when (i-1) % teams_in_group is 0; with 20 and 20 only row 1
	 * gets one, while with 10 rows 1 and 11 would.
	 */
	int teams_in_group = 20;
	/**
	 * Both loops map positions 1 to 8 to cells, so any column past 8 repeats the last text
	 * assigned.
	 */
	int items_in_row = 8; 
	/////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standings);
		setupActionBar();

		table_layout = (TableLayout) findViewById(R.id.tableLayout1);

		// call the async download for Standings
		Toast.makeText(this, getString(R.string.standings_wait), Toast.LENGTH_LONG).show();
		// The table is built only in the task's onPostExecute, so it stays empty until the
		// download finishes.
		new DownloadStandingsJson().execute();

		// ADS
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Standings table
	private void SetUpTable() {

		TableRow row;
		TextView text;
		// The row count comes from total_teams, not from how many entries were downloaded.
		int rows = total_teams;
		int cols = items_in_row;
		String text_toin = "Set";

		for (int i = 1; i <= rows; i++) {
			row = new TableRow(this);
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp1);
			
			// add header every time we reach a certain number
			SetUpHeader(i);

			for (int j = 1; j <= cols; j++) {
				text = new TextView(this);
				TableRow.LayoutParams lp = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(lp);
				text.setBackgroundResource(R.drawable.cell_shape);
				text.setPadding(5, 5, 5, 5);

				// Column 1 is the one-based position and the others read index i-1; for i = 3 the
				// row starts with "3" and then team[2].
				if (j == 1) {
					text_toin = String.valueOf(i);
				} else if (j == 2) {
					text_toin = team[i - 1];
				} else if (j == 3) {
					text_toin = games[i - 1];
				} else if (j == 4) {
					text_toin = won[i - 1];
				} else if (j == 5) {
					text_toin = lost[i - 1];
				} else if (j == 6) {
					text_toin = tie[i - 1];
				} else if (j == 7) {
					text_toin = gd[i - 1];
				} else if (j == 8) {
					text_toin = points[i - 1];
				}
				text.setText(text_toin);
				row.addView(text);
			}
			table_layout.addView(row, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void SetUpHeader(int i) {
		
		// Called before each data row is added, so the header lands directly above the first row
		// of its group.
		if( (i-1) % teams_in_group == 0 ){
			TableRow hrow = new TableRow(this);
			
			TextView text;
			String text_header = "Set";
			String[] string_heders = {  getString(R.string.league_1), getString(R.string.league_2), getString(R.string.league_3),
					getString(R.string.league_4), getString(R.string.league_5), getString(R.string.league_6), getString(R.string.league_7), getString(R.string.league_8)};
			
			for (int k = 1; k <= items_in_row; k++) {
				ViewGroup.LayoutParams hlp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				hrow.setLayoutParams(hlp);
				text = new TextView(this);
				TableRow.LayoutParams lp = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(lp);
				text.setBackgroundResource(R.drawable.cell_header_shape);
				text.setTextColor(getResources().getColor(R.color.StandingsText));
				text.setPadding(5, 5, 5, 5);
				// putting text into text view
				if (k == 1) {
					// The position column has a blank header.
					text_header = " ";
				} else if (k == 2) {
					text_header = getString(R.string.standings_team);
				} else if (k == 3) {
					text_header = getString(R.string.standings_game);
				} else if (k == 4) {
					text_header = getString(R.string.standings_won);
				} else if (k == 5) {
					text_header = getString(R.string.standings_lost);
				} else if (k == 6) {
					text_header = getString(R.string.standings_tie);
				} else if (k == 7) {
					text_header = getString(R.string.standings_gd);
				} else if (k == 8) {
					text_header = getString(R.string.standings_pct);
				}
				
				text.setText(text_header);
				hrow.addView(text);
			}
			table_layout.addView(hrow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} // end if
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {

		// getActionBar is called only on API 11 and later, where the action bar exists.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Returns true to consume the Up press after navigating to the parent activity.
			case android.R.id.home:
				// This ID represents the Home or Up button. Use NavUtils to
				// navigate up one level in the application structure.
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		// Any other menu item is handled by the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Async Task to download JSON
	////////////////////////////////////////////////////////////////////////

	private class DownloadStandingsJson extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url2) {

			// Runs on the worker thread, which keeps the network fetch off the UI thread.
			jParser = new JSONParser();

			standing_url = getString(R.string.standing_url);
			json = jParser.getJSONFromUrl(standing_url);

			// The returned text is not read; onPostExecute uses the json field instead.
			return "done";
		}

		@Override
		protected void onPostExecute(String result) {
			// No answer leaves the table empty.
			if (json == null) {
				return;
			}

			try {
				standing = json.getJSONArray(TAG_STANDING);

				// Throws JSONException when the array is empty, so an empty standing list skips
				// straight to the catch and builds no table.
				standing.getJSONObject(0);

				// looping through all the standings
				for (int i = 0; i < standing.length(); i++) {

					// storing the top level json item in a variable
					team[i] = standing.getJSONObject(i).getString(TAG_TEAM);
					// getString throws if a key is missing, which ends the loop early and skips
					// SetUpTable; numeric values come back as their string form.
					games[i] = standing.getJSONObject(i).getString(TAG_GAMES);
					won[i] = standing.getJSONObject(i).getString(TAG_WON);
					lost[i] = standing.getJSONObject(i).getString(TAG_LOST);
					tie[i] = standing.getJSONObject(i).getString(TAG_TIE);
					gf[i] = standing.getJSONObject(i).getString(TAG_GF);
					ga[i] = standing.getJSONObject(i).getString(TAG_GA);
					gd[i] = standing.getJSONObject(i).getString(TAG_GD);
					points[i] = standing.getJSONObject(i).getString(TAG_PCT);
				} // end for

				// set up the table now we have all the stats
				SetUpTable();

			} catch (JSONException e) {
				// A parse failure only prints the stack trace and leaves the table without rows.
				e.printStackTrace();
			}
		}
	}

}

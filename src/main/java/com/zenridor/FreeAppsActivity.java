/*
 * Shows a list of related apps with their icons and opens the chosen app's store page. The four
 * arrays are parallel. The adapter draws row N from APP_NAME, TEAM_NAME and APP_ICON at index N,
 * and a tap on row N opens APP_LINK at N. Adding or moving an entry therefore means editing all
 * four arrays in step. The screen also loads a banner ad, reports its visible period to analytics
 * and offers Up navigation to its parent.
 */
package com.zenridor;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FreeAppsActivity extends ListActivity {
	/**
	 * Each of the four arrays holds 24 entries; the adapter takes its row count from this one.
	 */
	static final String[] APP_NAME = new String[] { "NFL, NBA and other sports", "Man United Fixtures Calendar", "Liverpool Alarm", "Barcelona Alarm",
		"Real Madrid Alarm", "Arsenal Alarm", "Bayern Munich Alarm", "Chelsea Alarm", "Man City Alarm", "Everton Alarm", "Newcastle Utd Alarm",
		"Tottenham Football Alarm", "West Bromwich Football Alarm", "West Ham Football Alarm", "Queens Park Football Alarm", "Southampton Football Alarm",
		"Stoke Football Alarm", "Sunderland Football Alarm", "Swansea Football Alarm", "Hull Football Alarm", "Leicester Football Alarm", "Aston Villa Alarm",
		"Burnley Football Alarm", "Crystal Palace Alarm"};
	
	static final String[] TEAM_NAME = new String[] { "Football Alarm", "Manchester United", "Liverpool", 
			"Barcelona", "Real Madrid", "Arsenal", "Bayern Munich", "Chelsea", "Manchester City", "Everton FC",
			"Newcastle United", "Tottenham Hotspur", "West Bromwich Albion", "West Ham United", "Queens Park Rangers",
			"Southampton FC", "Stoke City", "Sunderland FC", "Swansea City", "Hull City", "Leicester City", "Aston Villa",
			"Burnley FC", "Crystal Palace" };
	
	/**
	 * The first entry is a web page and the rest use the market: scheme. Either way, ACTION_VIEW
	 * lets the system choose the app that opens it.
	 */
	static final String[] APP_LINK = new String[] {
		"https://play.google.com/store/apps/developer?id=Football+Alarm",
		"market://details?id=com.zenridor.manunitedfixturescalendar",
		"market://details?id=com.zenridor.liverpoolalarmfree", 
		"market://details?id=com.zenridor.barcelonaalarmfree", 
		"market://details?id=com.zenridor.realmadridalarmfree",
		"market://details?id=com.zenridor.arsenalalarmfree",
		"market://details?id=com.zenridor.bayernmunichalarmfree",
		"market://details?id=com.zenridor.chelseaalarmfree",
		"market://details?id=com.zenridor.mancityfree",
		"market://details?id=com.zenridor.evertonalarmfree",
		"market://details?id=com.zenridor.newcastleutdfree",
		"market://details?id=com.zenridor.tottenhamhotspurfree",
		"market://details?id=com.zenridor.westbromwichalbionfree",
		"market://details?id=com.zenridor.westhamunitedfree",
		"market://details?id=com.zenridor.queenparkrangersfree",
		"market://details?id=com.zenridor.southamptonfree",
		"market://details?id=com.zenridor.stokecityfree",
		"market://details?id=com.zenridor.sunderlandfree",
		"market://details?id=com.zenridor.swanseacityfree",
		"market://details?id=com.zenridor.hullcityfree",
		"market://details?id=com.zenridor.leicestercityfree",
		"market://details?id=com.zenridor.astonvillafree",
		"market://details?id=com.zenridor.burnleyfree",
		"market://details?id=com.zenridor.crystalpalacefree"
		};
	
	/**
	 * Icons are offset by one: index 0 is zenridor, so appiconN sits at index N+1. For
	 * example, appicon1 is at index 2, beside "Liverpool Alarm".
	 */
	static final int[] APP_ICON = new int[] {
		R.drawable.zenridor, R.drawable.appicon0, R.drawable.appicon1, R.drawable.appicon2, R.drawable.appicon3,
		R.drawable.appicon4, R.drawable.appicon5, R.drawable.appicon6, R.drawable.appicon7, R.drawable.appicon8,
		R.drawable.appicon9, R.drawable.appicon10, R.drawable.appicon11, R.drawable.appicon12, R.drawable.appicon13,
		R.drawable.appicon14, R.drawable.appicon15, R.drawable.appicon16, R.drawable.appicon17, R.drawable.appicon18,
		R.drawable.appicon19, R.drawable.appicon20, R.drawable.appicon21, R.drawable.appicon22
	};
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_free_apps);
	    // The adapter is handed these arrays themselves, so its rows follow the order declared
	    // here.
	    setListAdapter(new FreeAppsArrayAdapter(this, APP_NAME, TEAM_NAME, APP_ICON));
		setupActionBar();
		// The layout must contain a view with id adView. The request is built with no extra
		// options.
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	  }

	 @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    // position is the row index, which matches the array index because rows follow array
	    // order. If no installed app handles the URI, startActivity throws
	    // ActivityNotFoundException.
	    String app_url = APP_LINK[position];
	    
	    Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(app_url));
		startActivity(i);
	  }
	
	 @Override
		public void onStart() {
			super.onStart();
			// activityStart and activityStop bracket the time the screen is visible, so the two
			// must stay paired in onStart and onStop.
			EasyTracker.getInstance(this).activityStart(this);
		}

		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this); 
		}
		
		 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		    private void setupActionBar() {
		        // getActionBar() exists only from Honeycomb on. The runtime check keeps older
		        // devices from calling it; the annotation only quiets the lint warning for this
		        // method.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		            getActionBar().setDisplayHomeAsUpEnabled(true);
		        }
		    }
		
		 @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {
		        // Respond to the action bar's Up/Home button
		        case android.R.id.home:
		            // Goes to the parent activity declared for this one in the manifest and
		            // finishes this screen.
		            NavUtils.navigateUpFromSameTask(this);
		            return true;
		        }
		        // Other menu items fall through to the default handling.
		        return super.onOptionsItemSelected(item);
		    }
}

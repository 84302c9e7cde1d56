/*
 * Shows the team account's recent tweets in a list. On create or refresh, a background task posts
 * the consumer pair to the token endpoint, then uses the returned bearer token to fetch the
 * account's timeline, and Gson maps both replies. A progress dialog covers the load. Any failure
 * ends in an error toast and the screen closing.
 */
package com.zenridor;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * The team's latest tweets, read with Twitter's app-only sign-in.
 */
public class TwitterActivity extends ListActivity {

	// The owner's registered consumer key and secret go here; these are placeholders.
	static final String CONSUMER_KEY = "your-consumer-key";
	static final String CONSUMER_SECRET = "your-consumer-secret";

	/**
	 * Progress dialog of the running load. Both onStop and onPostExecute dismiss it and set it to
	 * null, so whichever runs first closes it and the other skips it.
	 */
	ProgressDialog ShowProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);
		// Called for its side effect: it refreshes the status that getStatus reads next, so the
		// check also holds when this screen starts in a fresh process.
		NetworkAction.isNetworkAvailable(this);
		if (NetworkAction.getStatus() == NetworkStatusCons.ONLINE) {
			loadTweets();
		} else {
			Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
			finish();
		}
		setupActionBar();

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (ShowProgress != null) {
			ShowProgress.dismiss();
			ShowProgress = null;
		}
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void loadTweets() {
		final String twitter_url = getString(R.string.twitter);
		final String account = getString(R.string.twitter_account);

		new AsyncTask<String, Void, Twitter>() {

			@Override
			protected void onPreExecute() {
				ShowProgress = ProgressDialog.show(TwitterActivity.this, "", getString(R.string.twitter_loading));
			}

			@Override
			protected Twitter doInBackground(String... strings) {
				try {
					Gson gson = new Gson();
					// app-only sign-in: the consumer pair as Basic credentials
					String credentials = URLEncoder.encode(CONSUMER_KEY, "UTF-8") + ":" + URLEncoder.encode(CONSUMER_SECRET, "UTF-8");
					// NO_WRAP keeps the Base64 text on one line, because a line break inside a
					// header value would corrupt the request.
					String basic = "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP);
					// A non-null body makes download send a form-encoded POST; the reply is the
					// token as JSON.
					String token = new String(JSONParser.download(twitter_url + "oauth2/token", basic, "grant_type=client_credentials"), "UTF-8");
					TwitterAuthenticated auth = gson.fromJson(token, TwitterAuthenticated.class);
					// Any token_type other than exactly "bearer" counts as failure, and the null
					// result makes onPostExecute toast and close.
					if (auth == null || !"bearer".equals(auth.token_type)) {
						return null;
					}
					// The account name is URL-encoded into screen_name, and the bearer token goes
					// in the Authorization header of a plain GET.
					String timeline = new String(JSONParser.download(twitter_url + "1.1/statuses/user_timeline.json?screen_name=" + URLEncoder.encode(account, "UTF-8"),
							"Bearer " + auth.access_token, null), "UTF-8");
					return gson.fromJson(timeline, Twitter.class);
				} catch (Exception e) {
					Log.e("twitter", "" + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Twitter tweets) {
				if (ShowProgress != null) {
					ShowProgress.dismiss();
					ShowProgress = null;
				}
				// Null stands for every failure of the task: no reply, a rejected token or a body
				// that Gson could not map.
				if (tweets == null) {
					Toast.makeText(TwitterActivity.this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				// the timeline comes newest first
				setListAdapter(new ArrayAdapter<Tweet>(TwitterActivity.this, R.layout.row_twitter, tweets));
			}
		}.execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.twitter_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh reruns the whole token-and-timeline load; the current list stays until the new
		// result replaces it.
		case R.id.twitter_refresh:
			loadTweets();
			return true;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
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
}

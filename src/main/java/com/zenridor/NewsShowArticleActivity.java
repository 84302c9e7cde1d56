package com.zenridor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Opens the article url passed by NewsActivity, with its title as the screen's title.
 */
public class NewsShowArticleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_show_article);
		setupActionBar();

		// The extras "title" and "url" are this screen's only inputs; the keys must match what the
		// sender puts.
		setTitle(getIntent().getStringExtra("title"));
		WebView webview = (WebView) findViewById(R.id.webview);
		// keep links inside the WebView
		webview.setWebViewClient(new WebViewClient());
		// The page loads from the url extra as given.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics starts tracking this screen here and stops in onStop; keep the two calls
		// paired.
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

		// getActionBar exists only from Honeycomb on, so older devices get no Up button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up returns to the parent activity declared for this screen.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

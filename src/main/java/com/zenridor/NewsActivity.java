package com.zenridor;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of news article titles; tapping one opens it in NewsShowArticleActivity.
 */
public class NewsActivity extends ListActivity {
	/**
	 * Static reference to the most recently created instance, used as the progress dialog's owner.
	 */
	private static NewsActivity instance = null;

	public static NewsActivity getInstance() {
		return instance;
	}

	public static void setInstance(NewsActivity instance) {
		NewsActivity.instance = instance;
	}
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        NewsActivity.setInstance(this);
        setContentView(R.layout.activity_news);
        // Refreshes the status, which is null in a process that has not checked it yet.
        NetworkAction.isNetworkAvailable(this);
        System.out.println("connected :" + NetworkAction.getStatus().toString());
        if (NetworkAction.getStatus() == NetworkStatusCons.ONLINE) {
            loadFeed();
        } else {
            Toast.makeText(this, NewsActivity.this.getString(R.string.error_network), Toast.LENGTH_LONG).show();
            // Finishes without waiting for the code below, so the action bar and ad still get set
            // up.
            finish();
        }
        setupActionBar();
        
        // Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the dialog's owner is only needed while onCreate runs
		setInstance(null);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	private void loadFeed() {
		
        String feedURL = getResources().getString(R.string.news_url);

        final NewsBaseFeedParser parser = new NewsBaseFeedParser(feedURL);

        AsyncTask<String, Void, String> task =
                new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                // The dialog is owned by the instance from getInstance, which is this activity set
                // in onCreate.
                ShowProgress = ProgressDialog.show(NewsActivity.getInstance(), "", NewsActivity.this.getString(R.string.news_loading));
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Any parse failure is swallowed and messages stays null.
                    setMessages(parser.parse());
                } catch (Exception e){
                }
                return "";
            }

            @Override
            protected void onProgressUpdate(Void... value) {
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Dismiss may fail if the activity has already gone; the error is only logged.
                    ShowProgress.dismiss();
                } catch (Exception e) {
                    Log.e("dialogprogress", "" + e);
                }
                if (getMessages() == null) {
                    Toast.makeText(NewsActivity.this, NewsActivity.this.getString(R.string.error_network), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                listArticles();
            }
        };

        task.execute("");
        
    }
	
	private void listArticles() {
        // Runs only once messages is set.
        List<String> titles = new ArrayList<String>(getMessages().size());
        for (NewsArticle msg : getMessages()) {
            titles.add(msg.getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_blogs, titles);
        setListAdapter(adapter);
    }
	
	@Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
		// Position matches the titles list because both come from the same messages list in the
		// same order.
		NewsArticle article = getMessages().get(position);
	    String url = article.getLink().toString();
	    String title = article.getTitle().toString();
	    Intent i = new Intent(this, NewsShowArticleActivity.class);
	    i.putExtra("url", url);
	    i.putExtra("title", title);
	    startActivity(i);
    
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        // Dismissed here so the dialog does not outlive a stopped activity; onPostExecute then
        // catches the failed dismiss.
        if (ShowProgress!= null) {
            ShowProgress.dismiss();
            ShowProgress = null;
        }
        EasyTracker.getInstance(this).activityStop(this);

    }
	
	
	public List<NewsArticle> getMessages() {
        return messages;
    }
	
	public void setMessages(List<NewsArticle> messages) {
        this.messages = messages;
    }
	
	ProgressDialog ShowProgress;
	private List<NewsArticle> messages;
	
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

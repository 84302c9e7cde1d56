/*
 * Opens the news and Twitter screens against the test backend's stubs/data. It checks the listed
 * items, opening an article, starting in a fresh process and an unanswered feed.
 */
package com.zenridor;

import static com.zenridor.AppStart.*;
import static com.zenridor.ScreensTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

@RunWith(RobolectricTestRunner.class)
public class NewsTwitterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Backend backend;

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void newsListedAndArticleOpened() throws Exception {
		backend = startBackend(new File("stubs/data"));
		NewsActivity news = open(NewsActivity.class, R.id.menu_blogs);

		ListView list = news.getListView();
		// The stub feed holds eight items, listed in feed order.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Manager's press conference ahead of the weekend", list.getAdapter().getItem(0));
		assertEquals("Stadium tour dates for the holidays", list.getAdapter().getItem(7));
		// Clicking position 2 must start the article screen with that item's title and url; the
		// test feeds that intent to a real NewsShowArticleActivity.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(news).getNextStartedActivity();
		NewsShowArticleActivity article = Robolectric.buildActivity(NewsShowArticleActivity.class, intent).setup().get();
		assertEquals("Match report: a late winner at Anfield", article.getTitle());
		WebView webview = (WebView) article.findViewById(R.id.webview);
		assertEquals("http://news.example/articles/match-report", shadowOf(webview).getLastLoadedUrl());
	}

	@Test
	public void tweetsListedNewestFirstThroughToken() throws Exception {
		backend = startBackend(new File("stubs/data"));
		// The list fills only after both the token request and the timeline request succeed, so
		// five rows prove that the whole sign-in path ran.
		TwitterActivity twitter = open(TwitterActivity.class, R.id.menu_twitter);

		ListAdapter tweets = twitter.getListView().getAdapter();
		assertEquals(5, tweets.getCount());
		// Row order follows the timeline as served, newest first, with no re-sorting.
		assertEquals("Matchday is coming. Are you ready? #YNWA", tweets.getItem(0).toString());
		assertEquals("Full time: what a performance. Three points in the bag!", tweets.getItem(4).toString());
	}

	@Test
	public void screensRestoredInAFreshProcessCheckTheNetworkThemselves() throws Exception {
		backend = startBackend(new File("stubs/data"));
		// Clearing the stored status mimics a screen restored in a new process, where no earlier
		// screen has checked the network; each activity must then run the check itself.
		NetworkAction.setStatus(null);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		settle();
		assertEquals(8, news.getListView().getAdapter().getCount());

		NetworkAction.setStatus(null);
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class).setup().get();
		settle();
		assertEquals(5, twitter.getListView().getAdapter().getCount());
	}

	@Test
	public void unansweredNewsFeedShowsErrorAndCloses() throws Exception {
		// Serving an empty folder makes the feed request fail, which must end in the network error
		// toast and the screen finishing.
		backend = startBackend(folder.getRoot());
		NewsActivity news = open(NewsActivity.class, R.id.menu_blogs);

		assertEquals(news.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		assertTrue(news.isFinishing());
	}
}

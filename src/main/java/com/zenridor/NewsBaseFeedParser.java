/*
 * Downloads the whole feed into memory, then pull-parses it, building one NewsArticle per item
 * element from that item's title and link, in document order. Download and XML errors are not
 * caught here; they reach the caller of parse.
 */
package com.zenridor;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Downloads an RSS 2.0 feed and reads its items in order.
 */
public class NewsBaseFeedParser {

	// RSS 2.0 names
	static final String ITEM = "item";
	static final String TITLE = "title";
	static final String LINK = "link";

	private final String feedUrl;

	public NewsBaseFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public List<NewsArticle> parse() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// null lets the parser take the encoding from the feed itself
		parser.setInput(new ByteArrayInputStream(JSONParser.download(feedUrl, null, null)), null);
		List<NewsArticle> articles = new ArrayList<NewsArticle>();
		NewsArticle article = null;
		// Title and link elements outside any item, such as the channel's own title, are skipped
		// because article is null there.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (ITEM.equals(name)) {
					article = new NewsArticle();
				} else if (article != null && TITLE.equals(name)) {
					article.setTitle(parser.nextText().trim());
				} else if (article != null && LINK.equals(name)) {
					article.setLink(parser.nextText().trim());
				}
			} else if (event == XmlPullParser.END_TAG && ITEM.equals(parser.getName())) {
				// An item with no title or link element is still added, with that field left null.
				articles.add(article);
				article = null;
			}
		}
		return articles;
	}
}

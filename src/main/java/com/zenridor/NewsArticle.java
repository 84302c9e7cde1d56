/*
 * Plain holder for one feed item's title and link; each stays null until the parser sees that
 * element.
 */
package com.zenridor;

/**
 * One item of the news feed.
 */
public class NewsArticle {

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}

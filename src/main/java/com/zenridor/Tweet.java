package com.zenridor;

/**
 * One tweet of the timeline; a row shows its text.
 */
public class Tweet {

	/**
	 * Gson fills this field by its name from the timeline JSON; the list row shows it through
	 * toString.
	 */
	String text;

	@Override
	public String toString() {
		return text;
	}
}

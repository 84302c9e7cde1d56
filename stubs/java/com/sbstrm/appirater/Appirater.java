package com.sbstrm.appirater;

import android.content.Context;

/**
 * Stand-in for the appirater rating prompt: never prompts.
 */
public class Appirater {

	public static void appLaunched(Context context) {
	}
}

/*
 * Wraps one private SharedPreferences file holding a first-run flag, a sound toggle and the
 * details of one saved match. The constructor opens the file into the static pref and editor
 * fields, so a SessionManagement must be created before any static getter or setter runs, and each
 * later construction replaces both fields. Setters write through the one shared editor and commit
 * at once.
 */
package com.zenridor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManagement {

	// Shared Preferences reference
	public static SharedPreferences pref;

	// Editor reference for Shared preferences
	public static SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences filename
	private static final String PREF_NAME = "foootball_alarm";

	// All Shared Preferences Keys
	public static final String PREF_FIRSTRUN 		= "firstrun";
	public static final String PREF_TOGGLESOUND 	= "togglesound";
	public static final String PREF_COMPETITION 	= "competition";
	public static final String PREF_MATCH 			= "match";
	public static final String PREF_DATE 			= "date";
	public static final String PREF_TIME 			= "time";
	public static final String PREF_YEAR 			= "year";
	public static final String PREF_MONTH 			= "month";
	public static final String PREF_DAY 			= "day";
	public static final String PREF_HOUR 			= "hour";
	public static final String PREF_MIN 			= "min";

	// Constructor
	public SessionManagement(Context context) {
		this._context = context;
		// Every instance reopens the same file by name, so all of them read and write the same
		// values.
		pref = _context.getSharedPreferences(getPrefName(), PRIVATE_MODE);
		editor = pref.edit();
		editor.commit();
	}

	public static void fillValues(String competition, String match,
			String date, String time, int year, int month, int day, int hour, int min) {
		// All nine values go out in one commit; any exception, including one from an editor not
		// yet set, is only logged.
		try {
			editor.putString(PREF_COMPETITION, competition);
			editor.putString(PREF_MATCH, match);
			editor.putString(PREF_DATE, date);
			editor.putString(PREF_TIME, time);
			editor.putInt(PREF_YEAR, year);
			editor.putInt(PREF_MONTH, month);
			editor.putInt(PREF_DAY, day);
			editor.putInt(PREF_HOUR, hour);
			editor.putInt(PREF_MIN, min);
			editor.commit();
		} catch (Exception e) {
			Log.e("fillValues", e.toString());
		}
	}

	/* FIRSTRUN */
	// Check Value
	public static boolean getValueFirstrun() {
		// Defaults to true, so a fresh install reports a first run until setValueFirstrun stores
		// false.
		return pref.getBoolean(PREF_FIRSTRUN, true);
	}

	// Set Value
	public static void setValueFirstrun() {
		editor.putBoolean(PREF_FIRSTRUN, false);
		editor.commit();
	}

	/* TOGGLESOUND */
	// Check Value
	public static boolean getValueToggleSound() {
		return pref.getBoolean(PREF_TOGGLESOUND, true);
	}

	// Set Value
	public static void setValueToggleSound() {
		// Flips the stored flag: with nothing saved the read gives true, so the first call stores
		// false and the next stores true.
		if (getValueToggleSound()) {
			editor.putBoolean(PREF_TOGGLESOUND, false);
		} else {
			editor.putBoolean(PREF_TOGGLESOUND, true);
		}
		editor.commit();
	}

	/* COMPETITION */
	// Check Value
	public static String getValueCompetition() {
		// Placeholder text is returned until fillValues has saved a match.
		return pref.getString(PREF_COMPETITION, "Loading Competition");
	}

	/* MATCH */
	// Check Value
	public static String getValueMatch() {
		return pref.getString(PREF_MATCH, "Loading Match");
	}

	/* DATE */
	// Check Value
	public static String getValueDate() {
		return pref.getString(PREF_DATE, "Loading Date");
	}

	/* TIME */
	// Check Value
	public static String getValueTime() {
		return pref.getString(PREF_TIME, "Loading Time");
	}

	/* YEAR */
	// Check Value
	public static int getValueYear() {
		// Numeric fields read as 0 when fillValues has never run.
		return pref.getInt(PREF_YEAR, 0);
	}

	/* MONTH */
	// Check Value
	public static int getValueMonth() {
		return pref.getInt(PREF_MONTH, 0);
	}

	/* DAY */
	// Check Value
	public static int getValueDay() {
		return pref.getInt(PREF_DAY, 0);
	}

	/* HOUR */
	// Check Value
	public static int getValueHour() {
		return pref.getInt(PREF_HOUR, 0);
	}

	/* MIN */
	// Check Value
	public static int getValueMin() {
		return pref.getInt(PREF_MIN, 0);
	}

	/**
	 * The constructor uses this name to open the file.
	 */
	public static String getPrefName() {
		return PREF_NAME;
	}

}

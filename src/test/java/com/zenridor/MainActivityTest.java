/*
 * Drives MainActivity against the test backend with one-fixture data. It checks the countdown, the
 * started and over panels, the reminder alarm, and that a stored match survives an empty reply or
 * no network. Each test writes its fixtures into a temporary folder that the backend serves.
 */
package com.zenridor;

import static com.zenridor.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Backend backend;
	/**
	 * The JVM's default zone from before any test changes it; tearDown puts it back so the Kolkata
	 * zone does not leak into later tests.
	 */
	TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		backend.stop();
		TimeZone.setDefault(zone);
	}

	@Test
	public void countdownShowsNextMatchInLocalTimeAndSetsReminder() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// minutesFromNow drops the seconds, so the real gap is just under 26 h 4 min. If it is now
		// 10:00:40, kickoff is 12:04:00 the next day and 1 d 2 h 3 min 20 s remain, so the minute
		// counter reads 3.
		LocalDateTime kickoff = minutesFromNow(26 * 60 + 4);
		backend = startBackend(data(folder.getRoot(), fixture(kickoff, "Atlético Madrid", "Liverpool")));

		MainActivity main = startMain(null);

		// Kolkata is UTC+5:30, so this half-hour offset checks that the date and time are truly
		// converted, not just shifted by whole hours.
		java.time.ZonedDateTime local = kickoff.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.of("Asia/Kolkata"));
		assertEquals("Champions League", text(main, R.id.competition));
		assertEquals("Atlético Madrid v Liverpool", text(main, R.id.match));
		assertEquals(local.format(DateTimeFormatter.ofPattern("MMMM dd, EEEE", Locale.US)), text(main, R.id.date));
		assertEquals(local.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)), text(main, R.id.time));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableCounter).getVisibility());
		assertEquals("1", text(main, R.id.counterDay));
		assertEquals("2", text(main, R.id.counterHour));
		assertEquals("3", text(main, R.id.counterMin));

		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		long kickoffMillis = kickoff.toEpochSecond(ZoneOffset.UTC) * 1000;
		// The reminder is expected 31 minutes before kickoff: for a 12:04 kickoff, at 11:33.
		assertEquals(kickoffMillis - 31 * 60000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void startedThenOverPanels() throws Exception {
		backend = startBackend(data(folder.getRoot(), fixture(minutesFromNow(-30), "Liverpool", "Inter")));
		MainActivity main = startMain(null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.matchStarted).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tableCounter).getVisibility());

		// one minute past match_duration
		data(folder.getRoot(), fixture(minutesFromNow(-106), "Liverpool", "Inter"));
		// Rewriting fixtures.json in the folder already being served changes what this fresh main
		// screen downloads.
		main = startMain(null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.matchOver).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.matchStarted).getVisibility());
	}

	@Test
	public void emptyReplyOrOfflineKeepsStoredMatch() throws Exception {
		backend = startBackend(data(folder.getRoot(), fixture(minutesFromNow(600), "Liverpool", "Napoli")));
		startMain(null);

		// no fixture left: the reply has none of the fields
		data(folder.getRoot());
		// This second start gets an empty fixture list and must keep showing the match that the
		// first start stored.
		MainActivity main = startMain(null);
		assertEquals("Liverpool v Napoli", text(main, R.id.match));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen must toast the network error and still show the
		// stored match.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main = startMain(null);
		assertEquals(main.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		assertEquals("Liverpool v Napoli", text(main, R.id.match));
	}
}

package com.zenridor;

import static com.zenridor.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Backend backend;

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens a screen from the main screen's menu, as a user would, and waits for its download. */
	static <T extends Activity> T open(Class<T> screen, int menuItem) throws Exception {
		MainActivity main = startMain(null);
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).clickMenuItem(menuItem);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		settle();
		return activity;
	}

	static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void fixturesListedAndScrolledToLastFullTime() throws Exception {
		List<String> fixtures = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			fixtures.add(i < 15 ? fixture(minutesFromNow((i - 15) * 10080), "Liverpool", "Team " + i, "2", "1")
					: fixture(minutesFromNow((i - 14) * 10080), "Team " + i, "Liverpool"));
		}
		backend = startBackend(data(folder.getRoot(), fixtures.toArray(new String[0])));
		MatchesActivity matches = open(MatchesActivity.class, R.id.menu_matches);

		ListView list = matches.getListView();
		assertEquals(30, list.getAdapter().getCount());
		assertEquals("Liverpool", row(list, 0, R.id.home_team));
		assertEquals("Team 0", row(list, 0, R.id.away_team));
		assertEquals("2 - 1", row(list, 0, R.id.match_score));
		assertEquals("Team 15", row(list, 15, R.id.home_team));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// the last full-time match, position 14, sits 5 pixels below the top
		assertEquals(5, list.getChildAt(14 - list.getFirstVisiblePosition()).getTop());

		// no fixtures: an empty screen
		data(folder.getRoot());
		assertNull(open(MatchesActivity.class, R.id.menu_matches).getListAdapter());
		// no answer: an empty screen too
		new File(folder.getRoot(), "fixtures.json").delete();
		assertNull(open(MatchesActivity.class, R.id.menu_matches).getListAdapter());
	}

	@Test
	public void tableShowsHeaderAndTwentyRowsInOrder() throws Exception {
		backend = startBackend(new File("stubs/data"));
		StandingsActivity standings = open(StandingsActivity.class, R.id.menu_standings);

		TableLayout table = (TableLayout) standings.findViewById(R.id.tableLayout1);
		assertEquals(21, table.getChildCount());
		assertEquals("[ , Team, P, W, L, D, GD, Pts]", cells((TableRow) table.getChildAt(0)));
		assertEquals("[1, Liverpool, 15, 11, 3, 1, 17, 34]", cells((TableRow) table.getChildAt(1)));
		assertEquals("[2, Chelsea, 15, 11, 4, 0, 14, 33]", cells((TableRow) table.getChildAt(2)));

		// no answer: an empty table
		backend.stop();
		backend = startBackend(folder.getRoot());
		table = (TableLayout) open(StandingsActivity.class, R.id.menu_standings).findViewById(R.id.tableLayout1);
		assertEquals(0, table.getChildCount());
	}

	static String cells(TableRow row) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return cells.toString();
	}

	@Test
	public void freeAppTapOpensItsLink() throws Exception {
		backend = startBackend(new File("stubs/data"));
		FreeAppsActivity apps = open(FreeAppsActivity.class, R.id.menu_free_apps);

		ListView list = apps.getListView();
		assertEquals(24, list.getAdapter().getCount());
		assertEquals("Liverpool", row(list, 2, R.id.away_team));
		assertEquals("Liverpool Alarm", row(list, 2, R.id.home_team));
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.zenridor.liverpoolalarmfree", open.getDataString());
	}
}

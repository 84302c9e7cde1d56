package com.zenridor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

/**
 * Starts the app on Robolectric against the backend stand-in and prints the main screen:
 * mvn test -Dtest=AppStart. Its helpers do the device's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Starts the stand-in on a free port with data, and points the app's http requests at it. */
	static Backend startBackend(File data) throws Exception {
		Backend backend = new Backend(data);
		// Port 0 asks for any free port; the returned number is the one to use.
		int port = backend.start(0);
		// The proxy properties route every plain-http request from the app to the backend,
		// whatever host the url names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// the device plays the chant asset; a minute of sound
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return backend;
	}

	/** A data folder holding stubs/data with these fixtures, as JSON objects. */
	static File data(File folder, String... fixtures) throws Exception {
		// Only fixtures.json varies per test; the other three files are copied from stubs/data
		// each time.
		for (String name : new String[] { "standing.json", "news.json", "tweets.json" }) {
			Files.copy(new File("stubs/data", name).toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// No fixtures writes [], an empty list.
		Files.write(new File(folder, "fixtures.json").toPath(), ("[" + String.join(",", fixtures) + "]").getBytes("UTF-8"));
		return folder;
	}

	/** A fixture as the data holds it, kicking off at a GMT time. */
	static String fixture(LocalDateTime kickoff, String home, String away, String... score) {
		return "{\"kickoff\":\"" + kickoff.format(Backend.KICKOFF) + "\",\"competition\":\"Champions League\",\"home\":\"" + home
				+ "\",\"away\":\"" + away + "\"" + (score.length == 2 ? ",\"homeScore\":\"" + score[0] + "\",\"awayScore\":\"" + score[1] + "\"" : "") + "}";
	}

	/** Now in GMT, to the minute, plus minutes. */
	static LocalDateTime minutesFromNow(long minutes) {
		// Whole minutes keep the countdown assertions exact.
		return LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0).plusMinutes(minutes);
	}

	/** Builds the main screen and waits for its download. */
	static MainActivity startMain(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().visible().get();
		settle();
		return main;
	}

	/** Runs the main looper until no AsyncTask is left running. */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Stops after three quiet passes in a row, so a task queued by a finished one still runs;
		// 400 passes of 25 ms cap the wait at about 10 s.
		for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
			// Runs posted main-thread work such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(25);
		}
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the main screen shows. */
	static String mainScreen(MainActivity main) {
		String shown = text(main, R.id.competition) + " | " + text(main, R.id.match) + " | " + text(main, R.id.date)
				+ " | " + text(main, R.id.time) + " | ";
		if (main.findViewById(R.id.matchStarted).getVisibility() == View.VISIBLE) {
			return shown + text(main, R.id.matchStatusStarted);
		}
		if (main.findViewById(R.id.matchOver).getVisibility() == View.VISIBLE) {
			return shown + text(main, R.id.matchStatusOver);
		}
		return shown + text(main, R.id.counterDay) + "d " + text(main, R.id.counterHour) + "h "
				+ text(main, R.id.counterMin) + "m " + text(main, R.id.counterSec) + "s";
	}

	@Test
	public void start() throws Exception {
		Backend backend = startBackend(new File("stubs/data"));
		try {
			MainActivity main = startMain(null);
			System.out.println("main screen: " + mainScreen(main));
			Intent next = shadowOf(main).getNextStartedActivity();
			System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
		} finally {
			backend.stop();
		}
	}
}

package com.zenridor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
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
		int port = backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// the device plays the chant asset; a minute of sound
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return backend;
	}

	/** Runs the main looper until no AsyncTask is left running. */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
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
			MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
			settle();
			System.out.println("main screen: " + mainScreen(main));
			Intent next = shadowOf(main).getNextStartedActivity();
			System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
		} finally {
			backend.stop();
		}
	}
}

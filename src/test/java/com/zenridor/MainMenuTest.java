/*
 * Checks MainActivity's reminder notification, its share action and its upgrade dialog against the
 * test backend. Fixtures are written into a temporary folder. Alarms, notifications, started
 * intents and dialogs are read back through Robolectric shadows, and the main looper is idled by
 * hand so that posted work runs.
 */
package com.zenridor;

import static com.zenridor.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Backend backend;

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void reminderNotificationOpensSharePromptOnlyBeforeKickoff() throws Exception {
		backend = startBackend(data(folder.getRoot(), fixture(minutesFromNow(120), "Liverpool", "Benfica")));
		MainActivity main = startMain(null);

		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// Firing the next scheduled alarm and then idling the main looper does the device's part:
		// the reminder is delivered and its notification posted.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Liverpool v Benfica", notification.extras.getString(Notification.EXTRA_TITLE));
		// The notification text reuses the kickoff time exactly as the main screen shows it.
		assertEquals("Match starts at " + text(main, R.id.time), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());

		// The saved intent is what tapping the notification would send. Starting the main screen
		// with it and waiting three seconds lets any delayed prompt appear.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		startMain(tap);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.share_now_title), shadowOf(prompt).getTitle());
		assertEquals(main.getString(R.string.share_now_msg, main.getString(R.string.team_name)), shadowOf(prompt).getMessage());
		prompt.dismiss();

		// once the match has started, no prompt
		data(folder.getRoot(), fixture(minutesFromNow(-10), "Liverpool", "Benfica"));
		// This start without the tap first stores the match that has already started, so the tap
		// that follows sees a kickoff in the past.
		startMain(null);
		startMain(tap);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The latest dialog is still the one dismissed above, which shows that no new prompt was
		// built.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareSendsScreenshotAndPost() throws Exception {
		backend = startBackend(data(folder.getRoot(), fixture(minutesFromNow(300), "Liverpool", "Benfica")));
		MainActivity main = startMain(null);
		List<String> posts = new ArrayList<String>();
		// The twelve post strings are read by adding 0 to 11 to the first id, so this relies on
		// those resources having consecutive ids. The test accepts any one of them.
		for (int number = 0; number < 12; number++) {
			posts.add(main.getString(R.string.post_start + number) + " " + main.getString(R.string.twitter_zenridor));
		}

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(main).clickMenuItem(R.id.menu_share);
		// The started activity is a chooser whose EXTRA_INTENT holds the actual share intent.
		Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(posts.contains(shared.getStringExtra(Intent.EXTRA_TEXT)));
		File png = new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)), "Liverpool v Benfica.png"), png);
		// Bytes 1 to 3 of every PNG file read "PNG", so this checks that a real image was written
		// under the match's name.
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "ISO-8859-1"));

		// the bar's share view, without storage: the post goes with no image
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so the bar's
		// share action view can be clicked directly.
		Menu bar = new PopupMenu(main, main.findViewById(R.id.menuButton)).getMenu();
		main.onCreateOptionsMenu(bar);
		bar.findItem(R.id.menu_share).getActionView().performClick();
		shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(posts.contains(shared.getStringExtra(Intent.EXTRA_TEXT)));
		// With storage unmounted, no screenshot is attached, but the post text still goes out.
		assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void upgradeDialogOpensProPageOrCloses() throws Exception {
		backend = startBackend(new File("stubs/data"));
		MainActivity main = startMain(null);
		// Consumes the email screen that this first start opens, so later calls see only what the
		// upgrade dialog starts.
		shadowOf(main).getNextStartedActivity();

		shadowOf(main).clickMenuItem(R.id.menu_upgrade);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.upgrade_pro_title), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.upgrade_pro_features), shadowOf(dialog).getMessage());
		// The negative button carries the yes label, and it is the one that opens the pro page.
		assertEquals(main.getString(R.string.prompt_yes), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(main.getString(R.string.pro_url), open.getDataString());

		shadowOf(main).clickMenuItem(R.id.menu_upgrade);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button only closes the dialog; nothing is started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}

/*
 * Covers first-start email registration. The main screen sends a first start to EmailActivity,
 * which sends the address to the backend, and the backend records it in registrations. Success
 * leads to the demo screen and from there back to the main screen. Each test starts from a fresh
 * app, so each one sees a first start.
 */
package com.zenridor;

import static com.zenridor.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.zenridor.liverpoolalarmfree.R;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	Backend backend;

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The first start's email screen, with address typed in and sent, to a backend that answers or not. */
	EmailActivity submit(String address, boolean answered) throws Exception {
		backend = startBackend(new File("stubs/data"));
		// The first start must open the email screen; its intent is used to build the
		// EmailActivity under test.
		Intent next = shadowOf(startMain(null)).getNextStartedActivity();
		assertEquals(EmailActivity.class.getName(), next.getComponent().getClassName());
		EmailActivity email = Robolectric.buildActivity(EmailActivity.class, next).setup().get();
		EditText field = (EditText) email.findViewById(R.id.email);
		// A null address leaves the field as the screen filled it, which the account test relies
		// on.
		if (address != null) {
			field.setText(address);
		}
		if (!answered) {
			// Stopping the backend before the click makes the sign-up request fail.
			backend.stop();
		}
		((ViewGroup) field.getParent()).getChildAt(2).performClick();
		// Waits for the background request and for its result to run on the main looper before the
		// test checks anything.
		settle();
		return email;
	}

	@Test
	public void firstStartRegistersAccountAddressThenDemoLeadsBack() throws Exception {
		// The device account's address is expected to prefill the field and to be what gets
		// registered.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("fan@example.com", "com.google"));
		EmailActivity email = submit(null, true);

		String app = RuntimeEnvironment.getApplication().getPackageName();
		// Each registration is recorded as address, package name and platform, separated by
		// spaces.
		assertEquals(Arrays.asList("fan@example.com " + app + " android"), backend.registrations);
		Intent demo = shadowOf(email).getNextStartedActivity();
		assertEquals(DemoScreenActivity.class.getName(), demo.getComponent().getClassName());

		DemoScreenActivity screen = Robolectric.buildActivity(DemoScreenActivity.class, demo).setup().get();
		screen.findViewById(R.id.mainLayout).performClick();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// After a successful registration, a later start opens no email screen.
		assertNull(shadowOf(startMain(null)).getNextStartedActivity());
	}

	@Test
	public void invalidAddressIsNotSent() throws Exception {
		EmailActivity email = submit("fan@", true);

		assertEquals(email.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), backend.registrations);
		assertNull(shadowOf(email).getNextStartedActivity());
		// A rejected address leaves the app unregistered, so the next start still asks for the
		// email.
		assertEquals(EmailActivity.class.getName(), shadowOf(startMain(null)).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unansweredSignUpStaysOnTheEmailScreenForAnotherTry() throws Exception {
		EmailActivity email = submit("fan@example.com", false);

		// The latest dialog is closed even though the request failed, and the user stays on the
		// email screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(email).getNextStartedActivity());
		assertEquals(EmailActivity.class.getName(), shadowOf(startMain(null)).getNextStartedActivity().getComponent().getClassName());
	}
}

package com.zenridor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shown once the email is sent; a tap anywhere returns to the countdown.
 */
public class DemoScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_screen);

		findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back to the countdown, clearing the registration screens above it
				Intent i = new Intent(DemoScreenActivity.this, MainActivity.class);
				// CLEAR_TOP finishes the screens above an existing MainActivity; SINGLE_TOP hands
				// that instance this intent instead of creating a new one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				// Finish so Back never returns to this screen.
				finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

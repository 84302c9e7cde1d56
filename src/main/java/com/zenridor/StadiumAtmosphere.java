package com.zenridor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Plays the chant asset through one shared static player; context must be set through
 * setStadiumAtmosphere before execute.
 */
public class StadiumAtmosphere extends AsyncTask<String, String, String> {
	public static AssetFileDescriptor afd;
	public static MediaPlayer player = new MediaPlayer();
	public static Context context = null;
	public static boolean played = false;
	public static boolean shouldPrepare = false;

	public static void setStadiumAtmosphere(Context appContext) {
		StadiumAtmosphere.context = appContext;
	}

	@Override
	protected String doInBackground(String... prm) {
		// Execution thread here


		playChant(context);

		return "done";

	}

	public static void playChant(Context myContext) {
		// check if sound is enabled
		Boolean ToggleSound = SessionManagement.getValueToggleSound();

		if (ToggleSound) {

			// load the chant into the player only once
			try {
				// played marks that the data source is set; a second setDataSource on the same
				// player would fail.
				if (!played) {
					afd = myContext.getAssets().openFd("chant.m4a");
					player.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					// the player keeps its own copy of the descriptor
					afd.close();
					player.prepare();
					played = true;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// a stopped player has to be prepared again
			if (shouldPrepare) {
				try {
					player.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				shouldPrepare = false;
			}

			// Calling while already playing does nothing, so playback is not restarted.
			if (!player.isPlaying()) {
				player.start();
			} 
		}
	}

	public static void stopChant() {
		// Only a playing player is stopped, so shouldPrepare is set only after a real stop.
		if (player.isPlaying()) {
			player.seekTo(0);
			player.stop();
			shouldPrepare = true;
		}
	}
}

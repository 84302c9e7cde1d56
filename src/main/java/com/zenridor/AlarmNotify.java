/*
 * Posts a match reminder notification and schedules when it fires. SetReminder reads the stored
 * match date and sets an RTC_WAKEUP alarm 31 minutes before kick-off. That alarm's broadcast comes
 * back to this receiver. onReceive then holds a partial wake lock while notifyMe builds the
 * notification from the stored match name and time, posts it and plays the default notification
 * sound. Both paths read values kept by SessionManagement, so those values must be stored before
 * SetReminder runs.
 */
package com.zenridor;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.zenridor.liverpoolalarmfree.R;

import java.util.Calendar;

public class AlarmNotify extends BroadcastReceiver {
	
	/**
	 * A fixed id, so each new reminder replaces the one still shown instead of stacking beside it.
	 */
	private static final int NOTIFY_ME_ID = 2012;
	private int count = 0;
	private NotificationManager mgr = null;
	public static SessionManagement session;

	@Override
	public void onReceive(Context ctxt, Intent intent) {
		PowerManager pm = (PowerManager) ctxt.getSystemService(Context.POWER_SERVICE);
	    // The partial lock keeps the CPU running, with the screen off, until the notification is
	    // posted; it is released right after notifyMe returns.
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
	                                              "Chelsea AlarmNotify");
	    wl.acquire();

	    mgr = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMe(ctxt);

	    wl.release();
	}

	private void notifyMe(Context ctx) {
		// Notification
		session = new SessionManagement(ctx);		
		// A SessionManagement is built from the context before its static getters are read, as
		// SetReminder and AsyncTaskTest also do.
		String match = SessionManagement.getValueMatch();
		String time = SessionManagement.getValueTime();

		NotificationCompat.Builder noti = new NotificationCompat.Builder(ctx)
		.setContentTitle(match)
		.setSmallIcon(R.drawable.app_icon)
		.setContentText("Match starts at " + time)
		.setNumber(++count)
		.setVibrate(new long[]{500,200,200,500})
		.setAutoCancel(true);
		
		Intent i = new Intent(ctx, MainActivity.class);
		i.putExtra("mode", "notification");
		// Tapping opens MainActivity with mode set to notification, and setAutoCancel removes the
		// entry on that tap.
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, i, 0);
		noti.setContentIntent(pi);
		NotificationManager mgr =
				(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(NOTIFY_ME_ID, noti.build());
		
		// Any failure in finding or playing the sound is swallowed, so the notification already
		// posted stands either way.
		try {
		    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		    Ringtone r = RingtoneManager.getRingtone(ctx, notification);
		    r.play();
		} catch (Exception e) {}
		
	}

	public void SetReminder(Context ctx) {
		session = new SessionManagement(ctx);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.clear();
		// The month goes straight into Calendar.set, so it must count from 0, as AsyncTaskTest
		// stores it. The clear() above leaves seconds and milliseconds at zero.
		cal.set(SessionManagement.getValueYear(), SessionManagement.getValueMonth(), SessionManagement.getValueDay(), SessionManagement.getValueHour(), SessionManagement.getValueMin());
		// Example: a kick-off stored as 15:00 gives an alarm at 14:29. Calendar rolls the day or
		// month back when the subtraction crosses midnight.
		cal.add(Calendar.MINUTE, -31);
		Calendar rightNow = Calendar.getInstance();

		// A time already past schedules nothing. Request code 0 with the same intent each time
		// means a new set replaces any earlier pending alarm.
		if (!cal.before(rightNow)) {
			AlarmManager amr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(ctx, AlarmNotify.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
			amr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		}
	}
}

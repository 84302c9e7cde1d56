/*
 * Fetches the next match from a JSON endpoint and turns it into stored, display-ready values.
 * doInBackground only downloads the reply into the json field. onPostExecute, on the UI thread,
 * reads the GMT date parts and converts them to the device's zone. It then formats the day, date
 * and 12-hour time in the device locale, stores everything through SessionManagement, refreshes
 * the activity's text and schedules the reminder. A null reply, or a reply missing any date key,
 * leaves the stored values untouched.
 */
package com.zenridor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TimeFormatException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskTest extends AsyncTask<String, Integer, String> {
	public SessionManagement session;
	public Context context = null;
	JSONParser jParser;
	JSONObject json;


	public MainActivity activity;

	public AsyncTaskTest(MainActivity a) {
		this.activity = a;
		this.context = activity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... url) {
		jParser = new JSONParser();
		// Only url[0] is used. The result stays in the json field for onPostExecute to read on the
		// UI thread.
		json = jParser.getJSONFromUrl(url[0]);
		return "done";
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (json != null) {
				Integer year = json.getInt("year");
				Integer month = json.getInt("month");
				Integer day = json.getInt("day");
				Integer hour = json.getInt("hour");
				Integer min = json.getInt("min");
				
				// Server sends GMT; convert to the device's time zone
				String date = year+"-"+month+"-"+day+" "+hour+":"+min+":00";
				Date myDate = null;
				Date myDate2 = null;
				SimpleDateFormat simpleDateFormat =
				        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				try {
					myDate = simpleDateFormat.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				simpleDateFormat.setTimeZone(TimeZone.getDefault());
				// The Date holds an absolute instant. The fields below come from a Calendar in the
				// default zone. Example: hour 15 and month 3 in GMT become ihour 16 and imonth 2
				// on a device at GMT+1, since Calendar months start at 0.
				String formattedDate = simpleDateFormat.format(myDate);
				try {
					myDate2 = simpleDateFormat.parse(formattedDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar calendar = Calendar.getInstance();

		        try {
					calendar.setTime(myDate2);
				} catch (TimeFormatException e) {
					e.printStackTrace();
				}
				

	         
				Integer iyear = calendar.get(Calendar.YEAR);
				// imonth stays 0-based because SetReminder passes it straight back to
				// Calendar.set.
				Integer imonth = calendar.get(Calendar.MONTH);
				Integer iday = calendar.get(Calendar.DAY_OF_MONTH);
				Integer ihour = calendar.get(Calendar.HOUR_OF_DAY);
				Integer imin = calendar.get(Calendar.MINUTE);
	         
				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",
					context.getResources().getConfiguration().locale);
				String iweekday = dayFormat.format(calendar.getTime());
	         
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a",
					context.getResources().getConfiguration().locale);
				// "hh:mm a" gives a 12-hour time such as 04:00 PM, with the device locale's
				// marker; this string is what the notification shows.
				String time = timeFormat.format(calendar.getTime());
	         
	         
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd",
						context.getResources().getConfiguration().locale);
				 String date3 = dateFormat.format(calendar.getTime());
				 
				 // Example: "March 08, " followed by the weekday name in the device language.
				 String date2 = date3+", "+iweekday;
				 
				 String competition = "competition";
				 String match = "match";
				 try {
						// Takes the text's chars as ISO-8859-1 bytes and decodes them as UTF-8, so
						// UTF-8 text that was read one byte per char comes out right. On a
						// failure, any field not yet rebuilt keeps its placeholder word.
						competition = new String(json.getString("competition").getBytes("ISO-8859-1"), "UTF-8");
						match = new String(json.getString("match").getBytes("ISO-8859-1"), "UTF-8");
					} catch (Exception e) {
	
					}
				
				session = new SessionManagement(context);
				// This must run before SetReminder, which reads these stored values back to time
				// the alarm.
				SessionManagement.fillValues(competition, match, date2, time, iyear, imonth, iday, ihour, imin);
				
				activity.updateText();
				
				AlarmNotify reminder = new AlarmNotify();
				reminder.SetReminder(context);
								
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}

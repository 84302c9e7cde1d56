/*
 * Asks the user for an email address, sends it to a backend and then moves on to the demo screen.
 * onCreate fills the field from the first Google account. submit checks the network and the
 * address pattern before starting SubmitEmail. SubmitEmail shows a progress dialog and issues a
 * GET carrying the email, package name and platform. On any parsed reply it marks the first run
 * done and opens DemoScreenActivity. The package name sits in a static field set in onCreate and
 * is read later on the background thread.
 */
package com.zenridor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivity extends Activity {
	Context context;
	EditText email;
	JSONParser jsonParser;
	JSONObject json;
	private ProgressDialog pDialog;
	private static String url = "http://alerts-backend.example/add";
	private static final String TAG_SUCCESS = "status";
	private static String PACKAGE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);

		TextView registerText = (TextView) findViewById(R.id.registerText);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		registerText.setTypeface(font);

		email = (EditText) findViewById(R.id.email);
		context = this.getApplicationContext();
		PACKAGE_NAME = getApplicationContext().getPackageName();
		String app_name = getString(R.string.app_name);

		// The app name fills the placeholder in the activity_email_text format string.
		String activity_email_text = getString(R.string.activity_email_text, app_name);

		registerText.setText(activity_email_text);

		// Email Autofill
		String emailId = getEmailId();
		email.setText(emailId);
		
	}

	public void submit(View v) {
		// The return value is unused; the branch rests on getStatus(), read right after this
		// check.
		NetworkAction.isNetworkAvailable(context);
		if (NetworkAction.getStatus() != NetworkStatusCons.ONLINE) {
			Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_LONG).show(); 
		} else{
			String email_text = email.getText().toString();
			if (isEmailValid(email_text)) {
				SubmitEmail submitEmail = new SubmitEmail();
				submitEmail.execute(url);
			} else {
				Toast.makeText(this, getString(R.string.error_email), Toast.LENGTH_LONG).show();
			}
		}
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

	boolean isEmailValid(CharSequence email) {
		// Uses the platform's address pattern, so text without an @ and a domain fails and only a
		// toast is shown.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public String getEmailId() {
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		String myEmailid = getString(R.string.title_activity_email);
		// With no Google account the field is prefilled with the title string instead.
		if(accounts.length != 0){
			myEmailid = accounts[0].name;
		}
		return myEmailid;

	}

	class SubmitEmail extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmailActivity.this);
			pDialog.setMessage("Submitting email..");
			pDialog.setIndeterminate(false);
			// Cancelable lets the back key close the dialog, but the request keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			String get_url = url[0];
			// Adds the "?" only when it is missing, so a base that already ends with one is not
			// doubled.
			if (!get_url.endsWith("?")) {
				get_url += "?";
			}
			String email_text = email.getText().toString();
			String app = PACKAGE_NAME;
			String platform = "android";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email_text));
			params.add(new BasicNameValuePair("app", app));
			params.add(new BasicNameValuePair("platform", platform));
			// Builds email=...&app=...&platform=android, percent-escaping characters such as @ and
			// +.
			String paramString = URLEncodedUtils.format(params, "utf-8");
			get_url += paramString;
			jsonParser = new JSONParser();
			json = jsonParser.getJSONFromUrl(get_url);
			// No answer: the first-run flag stays unset and the screen stays for another try.
			if (json == null) {
				return "done";
			}

			try{
				SessionManagement.setValueFirstrun();
				// Both branches call allow(), so any status value moves on. A reply without a
				// status key throws after the first-run flag is already set and leaves the user on
				// this screen.
				if (json.getString(TAG_SUCCESS).equals("success") ) {
					allow();
				} else {
					allow();
				}

			}catch(JSONException e){
				Log.e("JSON error", e.toString());
			}

			return "done";
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void allow() {
			Intent i = new Intent(EmailActivity.this, DemoScreenActivity.class);
			startActivity(i);
		}

		 @Override
		 protected void onPostExecute(String file_url) {
			 // dismiss the dialog once the request is done
			 pDialog.dismiss();
		 }
	}
}

package com.zenridor;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Downloads a url and parses its body as one JSON object.
 */
public class JSONParser {

	/**
	 * The body is read as ISO-8859-1, one char per byte; callers re-decode text as UTF-8.
	 * Returns null when the download or the parse fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		// Any exception, whether an HTTP error status thrown by getInputStream or bad JSON, ends
		// as null.
		try {
			return new JSONObject(new String(download(url, null, null), "ISO-8859-1"));
		} catch (Exception e) {
			Log.e("JSONParser", "" + e);
			return null;
		}
	}

	/**
	 * GETs url, or POSTs body when it is not null, with an optional Authorization header, and
	 * returns the body's bytes.
	 */
	static byte[] download(String url, String authorization, String body) throws Exception {
		// openConnection does not connect yet, so headers must be set before getOutputStream or
		// getInputStream.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (authorization != null) {
				connection.setRequestProperty("Authorization", authorization);
			}
			if (body != null) {
				// setDoOutput turns the request into a POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 only at the end of the body; n may be fewer than 4096 bytes.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			connection.disconnect();
		}
	}
}

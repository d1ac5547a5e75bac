/*
 * Builds a form-encoded body from the first execute() argument and Glob.appID, writes it as a POST
 * to Glob.GSM_link, and waits for the response code. Nothing is returned, and failures are only
 * printed.
 */
package ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.TokanData;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Glob;

/** Posts the app's name and Glob.appID to Glob.GSM_link, off the main thread. */
public class SendAppToken extends AsyncTask<String, Void, Void> {

	public SendAppToken(Context context) {
	}

	@Override
	protected Void doInBackground(String... appName) {
		try {
			// Only the name is URL-encoded; Glob.appID goes into the body as it is.
			String body = "app_name=" + URLEncoder.encode(appName[0], "UTF-8") + "&app_id=" + Glob.appID;
			HttpURLConnection connection = (HttpURLConnection) new URL(Glob.GSM_link).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			// Reading the answer's code completes the request.
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			// Any exception, whether a missing argument or a network failure, ends here, so the
			// caller never learns of it.
			e.printStackTrace();
		}
		return null;
	}
}

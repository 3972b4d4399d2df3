/*
 * Sends one raw report string off the UI thread as a UTF-8 form POST with the fields raw and vkey.
 * Once the server answers, it posts message 2 to the suggestion's handler, which shows a toast.
 * Any exception is only printed, so a failed send posts no message.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class RawReportThread extends Thread {

	final SecuritySuggestion suggestion;
	private final String raw;
	
	RawReportThread(SecuritySuggestion suggestion, String raw) {
		this.suggestion = suggestion;
		this.raw = raw;
	}
	
	public final void run() {		
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost("http://reports.example/virus_report.php");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("raw", raw));
			nameValuePairs.add(new BasicNameValuePair("vkey", "VKEY_PLACEHOLDER"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httppost);
			// The response body is consumed so the connection is released before the manager shuts
			// down.
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				entity.consumeContent();
			}
			Message msg = suggestion.handler.obtainMessage(2);
			suggestion.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutdown runs in finally, so connections are released whether the post succeeds or
			// fails.
			httpclient.getConnectionManager().shutdown();
		}
	}
}

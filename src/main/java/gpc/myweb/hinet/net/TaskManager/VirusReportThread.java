/*
 * Posts the three report lines, joined with newlines, as the raw field, together with a vkey
 * field, in a UTF-8 form. It posts no message on completion, so a failure shows only as a printed
 * stack trace.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class VirusReportThread extends Thread {

	final ReportClickListener owner;
	private final String line1;
	private final String line2;
	private final String line3;

	VirusReportThread(ReportClickListener owner, String line1, String line2, String line3) {
		this.owner = owner;
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
	}

	public final void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://reports.example/virus_report.php");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("raw", line1 + "\n" + line2 + "\n" + line3));
			nameValuePairs.add(new BasicNameValuePair("vkey", "VKEY_PLACEHOLDER"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			try {
				// The inner finally shuts down the connection manager whether execute succeeds or
				// throws; the response is never read.
				httpclient.execute(httppost);
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

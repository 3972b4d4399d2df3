package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Licence holder (also called NetworkChecker in the code). Stand-in for the licence server: it
 * always refuses, so super mode and the purchase stay off.
 */
public final class LicenseState {
	public static boolean smartDialEnabled = false;
	public static boolean purchased = false;

	public static boolean checkDevice(Context context, boolean dialMode) {
		smartDialEnabled = false;
		purchased = false;
		return false;
	}

	/** Plain HTTP GET of a text; null on any failure. */
	public static String fetchUrl(Context context, String url, String encoding) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			in.close();
			con.disconnect();
			return out.toString(encoding);
		} catch (Exception e) {
			return null;
		}
	}
}

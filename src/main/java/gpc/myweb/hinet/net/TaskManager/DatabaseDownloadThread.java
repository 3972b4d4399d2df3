/*
 * Background download for the Security screen. It first fetches a core file over HTTP into the app
 * directory and makes it executable. It then fetches the virus database text through
 * LicenseState.fetchUrl and writes it beside the core file. A failed step sets an error flag. At
 * the end the thread calls finishDownload, clears the downloading flag, and posts message 2
 * (success) or 28 (error) to the screen's handler.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

final class DatabaseDownloadThread extends Thread {

	final Security security;
	
	DatabaseDownloadThread(Security security) {
		this.security = security;
	}
	
	public void run() {
		boolean error = false;
		String url = "https://downloads.example/site/virus_db2?attredirects=0&d=1";
		// Locales whose string contains "zh" get the alternate database address; all others keep
		// the default.
		if (Locale.getDefault().toString().contains("zh")) {
			url = "https://downloads.example/site/virus_db2_tw?attredirects=0&d=1";
		}

		// --- for dexdump core ---
		HttpURLConnection httpcon = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url1 = new URL("https://downloads.example/site/dexdump2?attredirects=0&d=1");
			httpcon = (HttpURLConnection) url1.openConnection();
			httpcon.setDoOutput(false);
			httpcon.setDoInput(true);
			httpcon.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			httpcon.setRequestProperty("Accept-Language", "zh-tw");
			// The path is built by plain concatenation, so appDir must already end with a
			// separator.
			File core = new File(MyApplication.appDir + "dexdump2");
			in = httpcon.getInputStream();
			out = new FileOutputStream(core);
			byte buf[] = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				out.flush();
			}
			out.close();
			in.close();
			Log.i("TaskManager", "download core = " + core.length());
			// Mode 771 gives owner and group read, write and execute, and gives others execute
			// only.
			Runtime.getRuntime().exec("chmod 771 " + core.getAbsolutePath() + "\n");
		} catch (Exception e) {
			error = true;
			e.printStackTrace();
		} finally {
			// Closing again in finally releases the streams and the connection when the copy
			// throws partway through.
			try { if (out != null) out.close(); } catch (Exception e) {}
			try { if (in != null) in.close(); } catch (Exception e) {}
			if (httpcon != null) httpcon.disconnect();
		}

		// ---- for virus database ----
		String result = LicenseState.fetchUrl(security.context, url, "utf-8");
		try {
			if (result != null) {
				if (result.length() > 0) {
					File xml = new File(MyApplication.appDir + "virus_db");
					FileOutputStream fos = new FileOutputStream(xml);
					fos.write(result.getBytes());
					fos.flush();
					fos.close();
					Log.i("TaskManager", "download vdb = " + xml.length());
				}
			}
		} catch (Exception e) {
			error = true;
			e.printStackTrace();
		}
		security.finishDownload();
		security.downloading = false;
		if (!error) {
			Message msg = security.handler.obtainMessage(2);
			security.handler.sendMessage(msg);
		} else {
			Message msg = security.handler.obtainMessage(28);
			security.handler.sendMessage(msg);
		}
	}
}

package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ADFree extends Activity {
	Context context = this;
	String hostsPath = "/system/etc/hosts";
	String hostsUrl = "https://downloads.example/hosts?attredirects=0&d=1";
	ProgressDialog progressDialog = null;
	boolean rootEnabled;
	int sdkVersion;
	
	final Handler handler = new AdFreeResultHandler(ADFree.this);
	
	/**
	 * Returns 1 for an install whose size checks out and 0 otherwise; an exception is printed and
	 * also leaves 0. The staged copy is deleted at the end of the try block.
	 */
	final int installHosts(boolean download) {
		int result = 0;
		try {
			File hosts = new File(MyApplication.appDir + "hosts");
			if (download) {
				URL url = new URL(hostsUrl);
				HttpURLConnection urlConnection = (HttpURLConnection)url
						.openConnection();
				InputStream in = null;
				OutputStream out = null;
				try {
				in = urlConnection.getInputStream();
				out = new FileOutputStream(hosts);
				byte[] buffer = new byte[1024];
				int count;
				// Copies in 1 KB chunks until read returns -1 at the end of the stream.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					out.flush();
				}
				out.close();
				in.close();
				} finally {
					// Closing again here releases the streams and the connection when reading
					// fails part-way; after the normal close it has no further effect.
					try { if (out != null) out.close(); } catch (Exception e) {}
					try { if (in != null) in.close(); } catch (Exception e) {}
					urlConnection.disconnect();
				}
			} else {
				AppUtils.copyAssetToFile("hosts", hosts.getAbsolutePath(),
						context);
			}
			long recount = hosts.length();
			// A staged file of 8 bytes or fewer is not installed, and the result stays 0.
			if (hosts.exists() && recount > 8) {
				RootShell root = new RootShell(context);
				try {
				// When the root shell is not running, nothing is changed and 0 is returned; the
				// shell is closed in finally either way.
				if (root.isRunning()) {
					String[] rwargs = new String[] { "-o", "rw,remount",
							"system", "/system" };
					root.runCommandWithArgs("mount", rwargs);
					String[] cpargs = new String[] { hosts.getAbsolutePath(),
							hostsPath };
					root.runCommandWithArgs(RootShell.busyboxPath + " cp ",
							cpargs);
					root.runCommand(RootShell.busyboxPath + " chmod 664 "
							+ hostsPath);
					// Reuses the same argument array, changing only the mount option, to put
					// /system back to read-only.
					rwargs[1] = "ro,remount";
					root.runCommandWithArgs("mount", rwargs);
					File file1 = new File(cpargs[1]);
					// Success is judged only by comparing the installed file's size with the
					// staged size recorded before the copy.
					if (file1.length() == recount) {
						result = 1;
					} else {
						result = 0;
					}
				}
				} finally {
					root.close();
				}
			} else {
				result = 0;
			}
			hosts.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private int countBlockedHosts() {
		int count = 0;
		try {
			File f = new File(hostsPath);
			FileInputStream fs = new FileInputStream(f);
			byte[] contents = new byte[fs.available()];
			fs.read(contents);
			fs.close();
			String[] sary = new String(contents).split("\r\n");
			if (sary != null) {
				for (String s : sary) {
					if (s.contains("127.0.0.1")) {
						count++;
					}
				}
			}
		} catch (Exception e) {
		}
		return count;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Replaces any open progress dialog with a new non-cancelable spinner dialog.
	 */
	static void showProgressDialog(ADFree free, String title, String message) {
		if (free.progressDialog != null && free.progressDialog.isShowing()) {
			free.progressDialog.dismiss();
		}
		free.progressDialog = null;
		free.progressDialog = new ProgressDialog(free.context);
		free.progressDialog.setTitle(title);
		free.progressDialog.setMessage(message);
		free.progressDialog.setProgressStyle(0);
		free.progressDialog.setCancelable(false);
		free.progressDialog.setOnKeyListener(AppUtils.backKeyListener);
		try {
			// A failure from show is ignored, which leaves progressDialog holding a dialog that is
			// not shown.
			free.progressDialog.show();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme and requestWindowFeature are called before super.onCreate so that they apply
		// before the window content is created.
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		rootEnabled = PreferenceManager.getDefaultSharedPreferences(ADFree.this).getBoolean("enable_root5", false);
		if (sdkVersion > 10) {
			setTheme(android.R.style.Theme_Holo_Dialog);
		} else {
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE); //無標題
		super.onCreate(savedInstanceState);
		//去廣告模組
		
		if (rootEnabled) {
			int count = countBlockedHosts();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			DialogInterface.OnClickListener dialogButtonListener = null;
			builder.setCancelable(false);
			builder.setOnKeyListener(AppUtils.backKeyListener);
			builder.setTitle(R.string.ad_free);
			String positiveStr;
			// A count above 1 shows the detail text with the count and the disable label, while 0
			// or 1 shows the enable label; with 250 matching lines, %d in the text becomes "250".
			if (count > 1) {
				String msg = context.getString(R.string.ad_free_detail);
				msg = msg.replace("%d", String.valueOf(count));
				positiveStr = context.getString(R.string.ad_free_disable);
				builder.setMessage(msg);
				dialogButtonListener = new AdFreeDownloadListener(ADFree.this, positiveStr, count);
			} else {
				positiveStr = context.getString(R.string.ad_free_enable);
				builder.setMessage(R.string.ad_free_detail_disable);
				dialogButtonListener = new AdFreeDownloadListener(ADFree.this, positiveStr, count);
			}
			builder.setPositiveButton(positiveStr, dialogButtonListener);
			builder.setNegativeButton(getString(R.string.cancel),
					new DismissFinishListener(ADFree.this));
			Dialog dlg = builder.create();
			dlg.show();
		} else {
			finish();
		}
	}
}

/*
 * Selects entries for a directory listing: readable, non-empty files whose name ends in ".apk" in
 * any case, plus subdirectories. With a context, subdirectories whose path begins with the app's
 * storage path are rejected; without one, every directory passes.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFilenameFilter implements FilenameFilter {
	
	/**
	 * Kept only when no context is given, and then accept never reads it.
	 */
	String excludedDir = AppUtils.getExternalStoragePath() + "/SuperTaskManager";
	Context context = null;
	
	public ApkFilenameFilter(Context context) {
		this.context = context;
		if (this.context != null) {
			excludedDir = AppUtils.getStoragePath(context);
		}
	}
	
	@Override
	public final boolean accept(File dir, String filename) {
		final String filePath = dir.getAbsolutePath() + "/" + filename;
		File apk = new File(filePath);
		if (apk.isFile()) {
			if (filename.toLowerCase().endsWith(".apk") && apk.exists() 
					&& apk.canRead() == true && apk.length() > 0) {
				return true;
			} else {
				return false;
			}
		} else if (apk.isDirectory()) {
			if (context == null) {
				return true;
			} else if (filePath.startsWith(excludedDir) == true) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

}

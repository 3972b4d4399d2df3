/*
 * Scans each APK in manager.apkPaths with Security and joins the non-empty suggestion texts into
 * one string, each followed by a blank line. The result is sent to the handler as message 56. The
 * scanner is prepared and initialised again for every path. A failing path is logged and skipped,
 * and an empty list yields an empty string.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.List;

final class TextExportThread extends Thread {
	final TaskManager manager;

	TextExportThread(TaskManager manager) {
		this.manager = manager;
	}

	public final void run() {
		String output = "";
		for (String path : (List<String>) manager.apkPaths) {
			try {
				Security.prepareScanner(manager.context);
				Security.initScanner(manager.context);
				AppItem item = null;
				if (path != null && path.length() > 0) {
					item = Security.scanApkFile(manager.context, path, false, true);
				}
				if (item != null) {
					String encodedText = Security.buildSuggestion(manager.context, item, true);
					if (encodedText != null && encodedText.length() > 0) {
						output += encodedText + "\n\n";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Message msg = manager.handler.obtainMessage(56);
		msg.obj = output;
		manager.handler.sendMessage(msg);
	}
}

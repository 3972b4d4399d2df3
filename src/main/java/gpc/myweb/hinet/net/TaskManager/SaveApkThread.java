/*
 * Copies detail.sourceDir to MyAPKs/apkName.apk under storagePath, off the main thread. The
 * finally block sends message 8 with apkName even after a failed copy.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;

final class SaveApkThread extends Thread {
	final Detail detail;
	private final String apkName;

	SaveApkThread(final Detail d, final String o) {
		detail = d;
		apkName = o;
	}

	@Override
	public final void run() {
		try {
			detail.copyFile(detail.sourceDir, detail.storagePath + "/MyAPKs"
					+ File.separator + apkName + ".apk");
		} catch (final Exception exception) {
			exception.printStackTrace();
		} finally {
			final Message message = detail.handler
					.obtainMessage(8);
			message.obj = apkName;
			detail.handler.sendMessage(message);
		}
	}
}

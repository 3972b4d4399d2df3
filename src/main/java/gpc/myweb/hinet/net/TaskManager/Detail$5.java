package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

/**
 * Receives package sizes off the main thread and hands them over through message 2 on the handler.
 */
class Detail$5 extends IPackageStatsObserver.Stub {
	final Detail detail;

	Detail$5(Detail detail) {
		this.detail = detail;
	}

	public void onGetStatsCompleted(PackageStats stats,
			boolean succeeded) {
		// sizes in KB: code, cache, data
		detail.packageSizes = new long[3];
		detail.packageSizes[0] = (stats.codeSize / 1024L);
		detail.packageSizes[1] = (stats.cacheSize / 1024L);
		detail.packageSizes[2] = (stats.dataSize / 1024L);
		Message message = detail.handler.obtainMessage(2);
		detail.handler.sendMessage(message);
	}
}

package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

/**
 * The size observer of Detail: receives the package sizes off the main thread, keeps them in
 * cacheSizes and asks for a reload through message 2 on the handler.
 */
final class PackageSizeObserver extends IPackageStatsObserver.Stub {
	final Detail detail;

	PackageSizeObserver(Detail detail) {
		this.detail = detail;
	}

	public void onGetStatsCompleted(PackageStats stats,
			boolean succeeded) {
		// sizes in KB: code, cache, data
		detail.cacheSizes = new long[3];
		detail.cacheSizes[0] = (stats.codeSize / 1024L);
		detail.cacheSizes[1] = (stats.cacheSize / 1024L);
		detail.cacheSizes[2] = (stats.dataSize / 1024L);
		Message message = detail.handler.obtainMessage(2);
		detail.handler.sendMessage(message);
	}
}

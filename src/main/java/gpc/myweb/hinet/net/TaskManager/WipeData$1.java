/*
 * Package data observer whose completion callback ignores both the package name and the result.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.IPackageDataObserver;

class WipeData$1 extends IPackageDataObserver.Stub {
	WipeData$1() {
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
	}
}

/*
 * Click handler for the startup manager's two buttons. It ignores clicks until the adapter and its
 * items exist, and it ignores any view other than those two buttons.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Routes the two startup buttons to toggleStartup with mode 2 or 1.
 */
final class StartupButtonListener implements View.OnClickListener {
	final APKStartupManager manager;

	StartupButtonListener(APKStartupManager apkStartupManager) {
		manager = apkStartupManager;
	}
	@Override
	public final void onClick(View v) {
		if (manager.adapter == null || manager.adapter.items == null) return;
		if (v ==  manager.button2) {
			manager.toggleStartup(2);
		} else if (v == manager.button1) {
			manager.toggleStartup(1);
		}
	}
}

package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * The save APK button: asks under which name the APK is saved.
 */
final class DetailSaveApkClickListener implements View.OnClickListener {
	final Detail detail;

	DetailSaveApkClickListener(final Detail d) {
		detail = d;
	}

	@Override
	public final void onClick(final View view) {
		Detail.showSaveAsDialog(detail);
	}
}

/*
 * Main-thread receiver for the Detail screen's worker results, keyed on message.what. Code 48
 * comes from DetailScanThread with an AppItem, and 20 from the cache, move and wipe threads with
 * optional toast text. Code 2 comes from InstallApkThread, and 8 from SaveApkThread with the saved
 * APK name. Cases dismiss their progress dialog where one applies, then report or reload. Any
 * exception is printed instead of propagating.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class DetailMessageHandler extends Handler {
	final Detail detail;

	DetailMessageHandler(final Detail d) {
		detail = d;
	}

	@Override
	public final void handleMessage(final Message message) {
		try {
			switch (message.what) {
			case 48: {
				if ((detail.progressDialog != null)
						&& (detail.progressDialog.isShowing()))
					detail.progressDialog.dismiss();
				final AppItem appItem = (AppItem) message.obj;
				final String r;
				if (appItem != null)
					r = Security.reportScanResult(detail.context, appItem, false);
				else
					r = null;
				// A null or empty result string leads to the no-virus dialog.
				if ((r == null) || (r.length() == 0))
					AppUtils.showDialogFromResource(detail.context,
							R.string.scan_result, R.string.apk_bodyguard_no_virus);
				break;
			}
			case 20: {
				if ((detail.progressDialog2 != null)
						&& (detail.progressDialog2.isShowing()))
					detail.progressDialog2.dismiss();
				final String msg = (String) message.obj;
				// The cache thread attaches no text, so it gets no toast; the move and wipe
				// threads attach one.
				if ((msg != null) && (msg.length() > 0))
					Toast.makeText(detail.context, msg, Toast.LENGTH_SHORT)
							.show();
				// The size fields are cleared before the reload, the same reset
				// DetailResetClickListener performs.
				detail.sizeQueried = false;
				detail.cacheSizes = null;
				detail.loadPackageInfo();
				break;
			}
			case 2:
				detail.loadPackageInfo();
				break;
			case 8: {
				if ((detail.progressDialog != null)
						&& (detail.progressDialog.isShowing()))
					detail.progressDialog.dismiss();
				final String apkName = (String) message.obj;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						detail.context);
				builder.setTitle(detail.getString(R.string.save2sd_ok));
				// The path matches SaveApkThread's destination; apkName Foo v1.0 shows
				// storagePath/MyAPKs/Foo v1.0.apk.
				builder
						.setMessage(detail.storagePath
								+ "/MyAPKs"
								+ File.separator
								+ apkName
								+ ".apk");
				builder
						.setCancelable(false)
						.setPositiveButton(detail.getString(R.string.ok),
								new SaveToSdOkListener(this));
				builder.show();
				break;
			}
			default:
				break;
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}
}

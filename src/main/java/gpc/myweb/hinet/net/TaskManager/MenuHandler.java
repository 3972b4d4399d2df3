/*
 * Runs UI work on the menu's thread, chosen by msg.what. Codes 9 and 99 depend on isLicensed. Code
 * 32 first closes any progress dialog, then uses arg1 to choose between a cleaner confirmation
 * (CleanerConfirmListener) and a reboot prompt (RebootClickListener). Code 33 carries an action
 * number in arg1, the same numbers MenuItemClickListener passes to confirmAction. Its arg2 set to
 * 1 asks for a page refresh and a toast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MenuHandler extends Handler {
	final BigMenu menu;

	MenuHandler(BigMenu menu) {
		this.menu = menu;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			// Unlicensed state shows nothing for this code.
			if (menu.isLicensed()) {
				AppUtils.showDialogFromResource(menu.context, R.string.app_name, R.string.reg_ok);
			}
			break;
		case 32:
			// The dialog is dismissed and nulled before either result dialog appears, so a later
			// message skips it.
			if (menu.progressDialog != null) {
				menu.progressDialog.dismiss();
				menu.progressDialog = null;
			}

			String text = (String) msg.obj;
			// An arg1 of 0 offers cleaning with a confirmation; any other value shows the reboot
			// prompt.
			if (msg.arg1 == 0) {
				String label;
				// Any exception while building or showing this dialog is printed, and no dialog
				// appears.
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(menu.context);
					builder.setTitle(R.string.dalvik_cleaner);
					builder.setMessage(text);
					builder.setCancelable(false);
					CleanerConfirmListener confirmListener = new CleanerConfirmListener(this);
					label = menu.context.getString(R.string.dalvik_cleaner3);
					builder.setPositiveButton(label, confirmListener);
					label = menu.context.getString(R.string.cancel);
					// A null listener means Cancel just closes the dialog.
					builder.setNegativeButton(label, null);
					builder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(menu.context);
				builder.setMessage(R.string.dalvik_cleaner4);
				builder.setTitle(R.string.dalvik_cleaner);
				String label = menu.getString(R.string.later);
				builder.setNegativeButton(label, null);
				label = menu.getString(R.string.reboot);
				RebootClickListener rebootListener = new RebootClickListener(this);
				builder.setPositiveButton(label, rebootListener);
				builder.show();
			}
			break;
		case 33:
			int action = msg.arg1;
			Intent intent;
			// Actions 17 and 21 broadcast an intent, 19 toggles a setting, 22 starts PowerOn, and
			// any other value does nothing here.
			if (action == 17) {
				intent = new Intent("gpc.myweb.hinet.net.TaskManager.ForceShow");
				menu.context.sendBroadcast(intent);
			} else if (action == 19) {
				// Settings are reloaded before statusBarPower is flipped, so the toggle works on the
				// stored value and not on a stale one.
				menu.loadPreferences();
				if (menu.statusBarPower) {
					menu.statusBarPower = false;
				} else {
					menu.statusBarPower = true;
				}

				// The flipped value is saved before the broadcast goes out.
				menu.savePreferences();
				intent = new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePower");
				menu.context.sendBroadcast(intent);
			} else if (action == 21) {
				intent = new Intent("gpc.myweb.hinet.net.TaskManager.ScreenCapture");
				menu.context.sendBroadcast(intent);
			} else if (action == 22) {
				intent = new Intent(menu.context, PowerOn.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
			}

			// A newly enabled super launcher redraws the page here, on the UI thread.
			if (msg.arg2 == 1) {
				menu.refreshPage();
				menu.showCustomToast(R.string.super_launcher_is_done);
			}
			break;
		case 99:
			if (menu.isLicensed()) {
				AppUtils.showDialogFromResource(menu.context, R.string.app_name, R.string.super_mode);
			} else {
				// Unlicensed state turns off the static smartDialEnabled flag instead of showing a
				// dialog.
				LicenseState.smartDialEnabled = false;
			}
		}

	}
}

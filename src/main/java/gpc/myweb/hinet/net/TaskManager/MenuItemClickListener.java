/*
 * Handles a tap on a menu row. It first drops taps while one is in progress. Root-only rows are
 * redirected to settings when root is off, and starred rows need registration unless the current
 * page is unlocked. It then switches on the row's icon index, not its position, to start
 * activities, send intents or call BigMenu methods. clickBusy is raised for the whole dispatch and
 * cleared at the end, including after a caught exception.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.Signal.SignalActivity;
import gpc.myweb.hinet.net.TaskManager.Sleepy.SleepySchedule;
import gpc.myweb.hinet.net.TaskManager.Sleepy.SleepyScheduleLocation;

import java.io.File;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final BigMenu menu;

	MenuItemClickListener(BigMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Returning here leaves clickBusy as it was.
			if (menu.clickBusy || menu.clicksDisabled) {
				return;
			}

			menu.clickBusy = true;
			// Reads the adapter's parallel lists at the tapped position; an out-of-range index
			// throws and is caught below.
			MenuAdapter adapter = (MenuAdapter) parent.getAdapter();
			String subtitle = (String) adapter.subtitles.get(position);
			String title = (String) adapter.titles.get(position);
			Intent intent;
			// Rows marked "(ROOT)" need rootEnabled. Without it, the user gets a toast and
			// Preferences0 with request code 1 instead.
			if (!menu.rootEnabled && subtitle.contains("(ROOT)")) {
				menu.showCustomToast(R.string.you_have_root);
				System.gc();
				intent = (new Intent()).setClass(menu.context, Preferences0.class);
				menu.startActivityForResult(intent, 1);
				// Early returns must clear clickBusy themselves because they skip the reset at the
				// end.
				menu.clickBusy = false;
				return;
			}

			// Starred items need registration unless the current page is unlocked
			boolean unlocked;
			// The gate applies only when the app is not licensed, fullVersion is false and the
			// title contains '*'.
			if (!menu.isLicensed() && !BigMenu.fullVersion && title.contains("*")) {
				// Example: on page 1 with pageOneTrial true the row is unlocked; on page 4 with
				// pageFourUnlocked false it stays locked and the donation dialog opens.
				unlocked = menu.currentPage == 1 && (BigMenu.pageOneUnlocked || BigMenu.pageOneTrial);
				// This page-4 check can only turn unlocked on, never off.
				unlocked = menu.currentPage == 4 && BigMenu.pageFourUnlocked ? true : unlocked;
				if (!unlocked) {
					(new InfoDialog()).showDonationDialog(menu.context);
					menu.clickBusy = false;
					return;
				}
			}

			// The same index drives the icon name in MenuAdapter, so a row's action follows its
			// icon.
			int item = ((Integer) adapter.iconIndexes.get(position)).intValue();
			switch (item) {
			// Many cases open TaskManager with a "btn" extra and sometimes "btn_more". Several
			// rows share btn 3 and differ only by btn_more: none, 11, 12 or 13.
			case 0:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 1);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 1:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 12);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 2:
				// The toast uses stats[1] as KB, stats[2] divided by 1024 as MB and stats[0] in
				// parentheses. For example, {5, 2048, 307200} gives "2048KB ... 300MB (5)".
				long[] stats = AppUtils.killBackgroundProcesses(menu.context);
				String message = String.valueOf(menu.getString(R.string.clear_size)) + " " + stats[1] + "KB " + menu.getString(R.string.free)
						+ stats[2] / 1024L + "MB (" + stats[0] + ")";
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(menu.context, message, 0).show();
				break;
			case 3:
				System.gc();
				intent = new Intent();
				intent = intent.setClass(menu.context, Preferences1.class);
				menu.startActivityForResult(intent, 1);
				break;
			case 4:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 24);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 5:
				intent = new Intent(menu.context, LowMemKillerDialog.class);
				intent.setFlags(268500992);
				menu.startActivity(intent);
				break;
			case 6:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 2);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 7:
				// Below SDK 8 this row does nothing.
				if (menu.sdkVersion >= 8) {
					intent = new Intent(menu.context, APKInstallLocation.class);
					intent.setFlags(268500992);
					menu.startActivity(intent);
				}
				break;
			case 8:
				menu.showScanLevelDialog();
				break;
			case 9:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 22);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 10:
				menu.toggleLockService();
				break;
			case 11:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 23);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 12:
				System.gc();
				intent = new Intent();
				intent = intent.setClass(menu.context, Preferences2.class);
				menu.startActivityForResult(intent, 1);
				break;
			case 13:
				intent = new Intent(menu.context, ChooseFakeLock.class);
				intent.setFlags(268500992);
				menu.context.startActivity(intent);
				break;
			case 14:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 3);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 15:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 3);
				intent.putExtra("btn_more", 11);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 16:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 3);
				intent.putExtra("btn_more", 12);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			// These four go through confirmAction; MenuHandler's code 33 handles the same numbers.
			case 17:
			case 19:
			case 21:
			case 22:
				menu.confirmAction(item);
				break;
			case 18:
				intent = new Intent();
				intent = intent.setClass(menu.context, Preferences3.class);
				menu.startActivityForResult(intent, 1);
				break;
			case 20:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 25);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 23:
				intent = new Intent(menu.context, Volume.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 24:
				intent = new Intent(menu.context, Reboot.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 25:
				intent = new Intent(menu.context, PowerRestore.class);
				intent.setFlags(268500992);
				intent.putExtra("safe", true);
				intent.putExtra("mode", 1);
				menu.context.startActivity(intent);
				break;
			case 26:
				intent = new Intent(menu.context, PowerRestore.class);
				intent.setFlags(268500992);
				intent.putExtra("safe", true);
				intent.putExtra("mode", 0);
				menu.context.startActivity(intent);
				break;
			case 27:
				intent = new Intent(menu.context, PowerRestore.class);
				intent.setFlags(268500992);
				intent.putExtra("safe", true);
				intent.putExtra("mode", 2);
				menu.context.startActivity(intent);
				break;
			case 28:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 4);
				intent.putExtra("btn_more", 3);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 29:
				if (menu.sdkVersion >= 8) {
					intent = new Intent(menu.context, APKMoverDialog.class);
					intent.setFlags(335609856);
					menu.context.startActivity(intent);
				}
				break;
			case 30:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 4);
				intent.putExtra("btn_more", 10);
				intent.setFlags(4194304);
				menu.context.startActivity(intent);
				break;
			case 31:
				intent = new Intent(menu.context, APKPreferred.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 32:
				intent = new Intent(menu.context, APKStartupManager.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 33:
				menu.startCleaning(0);
				break;
			case 34:
				menu.showPurchaseDialog("app1");
				break;
			case 35:
				intent = new Intent(menu.context, PowerLogger.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 36:
				intent = new Intent(menu.context, APKRemover.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 37:
				// Cases 37 to 42 clear clickBusy before checking for AutoSchedule, so both the
				// break and the early return leave it false.
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					// Preferences are reloaded after the toggle so the menu reads the new state.
					BigMenu.toggleSleepyService(menu.context);
					menu.loadPreferences();
					break;
				}

				return;
			case 38:
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					intent = new Intent(menu.context, SleepySchedule.class);
					intent.setFlags(335609856);
					intent.putExtra("type", 1);
					menu.context.startActivity(intent);
					break;
				}

				return;
			case 39:
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					intent = new Intent(menu.context, SleepyScheduleLocation.class);
					intent.setFlags(335609856);
					menu.context.startActivity(intent);
					break;
				}

				return;
			case 40:
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					intent = new Intent(menu.context, SleepySchedule.class);
					intent.setFlags(335609856);
					intent.putExtra("type", 2);
					menu.context.startActivity(intent);
					break;
				}

				return;
			case 41:
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					intent = new Intent("gpc.myweb.hinet.net.TaskManager.AutoSchedule.VIPList");
					intent.setClassName("gpc.myweb.hinet.net.TaskManager.AutoSchedule",
							"gpc.myweb.hinet.net.TaskManager.AutoSchedule.VIPList");
					intent.setFlags(8454144);
					// The list is read from a "viplist" file in the app's files directory. A null
					// result is sent as an empty string, and the reply comes back under request
					// code 8.
					String vipList = SmartDialTW.fRead(String.valueOf(menu.context.getFilesDir().getAbsolutePath()) + File.separator + "viplist");
					intent.putExtra("viplist_word", vipList != null ? vipList : "");
					menu.startActivityForResult(intent, 8);
					break;
				}

				return;
			case 42:
				menu.clickBusy = false;
				if (BigMenu.checkAutoScheduleInstalled(menu.context)) {
					menu.showPurchaseDialog("app6");
					break;
				}

				return;
			case 43:
				// Items 43 and 51 are passed to handleMenuItem with their index.
				menu.handleMenuItem(item);
				break;
			case 44:
				intent = new Intent(menu.context, ColorFilterSetting.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 45:
				intent = new Intent(menu.context, NightReading.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 46:
				intent = new Intent(menu.context, RGB.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 47:
				intent = new Intent(menu.context, Security.class);
				intent.setFlags(335609856);
				menu.context.startActivity(intent);
				break;
			case 48:
				intent = new Intent(menu.context, TaskManager.class);
				intent.putExtra("btn", 3);
				intent.putExtra("btn_more", 13);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 49:
				menu.showPurchaseDialog("app3");
				break;
			case 50:
				menu.showBackupScheduleDialog();
				break;
			case 51:
				menu.handleMenuItem(item);
				break;
			case 52:
				menu.showCellIdDialog();
				break;
			case 53:
				intent = new Intent(menu.context, SignalActivity.class);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 54:
				menu.showPurchaseDialog("app2");
				break;
			case 55:
				intent = new Intent(menu.context, ADFree.class);
				intent.setFlags(4259840);
				menu.context.startActivity(intent);
				break;
			case 56:
				// An index with no case, such as 57, does nothing.
				menu.showPurchaseDialog("app7");
			}
		} catch (Exception e) {
			// The exception is printed, and control falls through to the reset below.
			e.printStackTrace();
		}

		menu.clickBusy = false;
	}
}

/*
 * App widget provider for a 2x1 battery and task widget. Each action branch in onReceive ends in
 * updateViews, which builds a RemoteViews from preferences, CoreService counters, AppUtils system
 * info and CurrentReader. It then attaches pending intents made by createPendingIntent and pushes
 * the result to every instance of the widget. onUpdate calls scheduleUpdates, which sets a
 * repeating alarm sending APPWIDGET_UPDATE3 and records the period in lastInterval. The refresh
 * button kills processes through AppUtils, may show a toast summary and redraws. The static fields
 * are shared by all receiver instances in the process.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.battery.current.reader.CurrentReader;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

public class SMWidget extends AppWidgetProvider {
	/**
	 * Controls the bg2 indicator in updateViews. It is set on a refresh click only while an alarm
	 * is scheduled, and cleared on the next APPWIDGET_UPDATE3.
	 */
	public static boolean refreshing = false;
	/**
	 * Reloaded from preferences on every refresh click, so the initial values only matter before
	 * the first click.
	 */
	boolean killSys = false;
	boolean giveHint = true;
	/**
	 * The alarm period in milliseconds. It stays 0 when updates are off.
	 */
	private static long lastInterval = 0;
	/**
	 * Elapsed time and ETA value recorded at the last updateViews call. They let the next call
	 * tell whether CoreService has replaced the ETA in the meantime.
	 */
	private static long lastEtaStamp = 0;
	private static long lastEtaValue = -1;

	/**
	 * Maps a button type to its action. Types 1, 4, 5 and 6 open activities, 2, 3 and 8 send
	 * broadcasts, and any other type returns null. All use request code 0; each activity intent
	 * carries its type as data.
	 */
	private static PendingIntent createPendingIntent(Context context, int type) {
		PendingIntent result = null;
		switch (type) {
		case 1:
			Intent launchIntent1 = new Intent(context, PowerLogger.class);
			launchIntent1.setData(Uri.parse("1"));
			launchIntent1
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_CANCEL_CURRENT replaces any existing matching pending intent on every redraw.
			result = PendingIntent
					.getActivity(context, 0, launchIntent1,
							PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case 2:
			result = PendingIntent
					.getBroadcast(
							context,
							0,
							new Intent(
									"gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK3"),
							0);
			break;
		case 3:
			result = PendingIntent
					.getBroadcast(
							context,
							0,
							new Intent(
									"gpc.myweb.hinet.net.TaskManager.APPWIDGET_BTN_CLICK3"),
							0);
			break;
		case 4:
			Intent launchIntent4 = new Intent(context, Reboot.class);
			launchIntent4.setData(Uri.parse("4"));
			launchIntent4
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			result = PendingIntent
					.getActivity(context, 0, launchIntent4,
							PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case 5:
			Intent launchIntent5 = new Intent(context, ScreenOff.class);
			launchIntent5.setData(Uri.parse("5"));
			launchIntent5
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			result = PendingIntent
					.getActivity(context, 0, launchIntent5,
							PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case 6:
			SharedPreferences pref6 = PreferenceManager
					.getDefaultSharedPreferences(context);
			boolean superLauncher = pref6.getBoolean("super_launcher", false);
			String way6 = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("sl_way", "0");

			// The ForceShow broadcast is used only when sl_way is "2" and super launcher is on;
			// every other combination opens BigMenu.
			if (way6.equals("2") && superLauncher) {
				result = PendingIntent
						.getBroadcast(
								context,
								0,
								new Intent(
										"gpc.myweb.hinet.net.TaskManager.ForceShow"),
								PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				Intent launchIntent6 = new Intent(context, BigMenu.class);
				launchIntent6.setData(Uri.parse("6"));
				launchIntent6
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				result = PendingIntent
						.getActivity(context, 0, launchIntent6,
								PendingIntent.FLAG_CANCEL_CURRENT);
			}
			break;
		case 8:
			result = PendingIntent
					.getBroadcast(
							context,
							0,
							new Intent(
									"gpc.myweb.hinet.net.TaskManager.SWITCH_LOCK"),
							0);
			break;
		}
		return result;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		SharedPreferences pref6 = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean superLauncher = pref6.getBoolean("super_launcher", false);
		// The toast appears only when super launcher is off.
		if (superLauncher == false) {
			Toast.makeText(context,
					context.getString(R.string.battery_need_sl),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SharedPreferences pref6 = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean superLauncher = pref6.getBoolean("super_launcher", false);
		if (superLauncher == false) {
			try {
				Toast.makeText(context,
						context.getString(R.string.battery_need_sl),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both must be non-null, and getAction must also return non-null for the equals calls
		// below.
		if (intent != null && context != null) {
			super.onReceive(context, intent);
			// get action
			String action = intent.getAction();
			// If lock_srv is already on, tapping opens Login with a pkg extra. If it is off, the
			// tap switches it on directly and broadcasts UpdatePref. So the button only ever turns
			// the lock on itself.
			if (action.equals("gpc.myweb.hinet.net.TaskManager.SWITCH_LOCK")) {
				boolean locker = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"lock_srv", false);
				if (locker) {
					Intent i = new Intent(context, Login.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("pkg", "JUST_UNLOCK#188546");
					context.startActivity(i);
				} else {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
					editor.putBoolean("lock_srv", true);
					editor.commit();
					Intent intent3 = new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePref");
					context.sendBroadcast(intent3);
				}
				updateViews(context);
			} else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_BTN_CLICK3")) {
				// set refreshing icon on

				ComponentName thisWidget = new ComponentName(context,
						SMWidget.class);

				// Shows the refreshing text and the bg3 overlay before the slow kill work begins;
				// the closing updateViews hides bg3 again.
				RemoteViews remoteViews = new RemoteViews(
						context.getPackageName(), R.layout.widget_2x1);
				remoteViews.setTextViewText(R.id.text4,
						context.getString(R.string.refreshing));
				remoteViews.setTextViewText(R.id.text5, "");
				remoteViews.setViewVisibility(R.id.bg3, View.VISIBLE);
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				appWidgetManager.updateAppWidget(thisWidget, remoteViews);
				// Set to true only when an alarm period is active (lastInterval > 0), because only
				// the alarm's APPWIDGET_UPDATE3 clears it.
				SMWidget.refreshing = lastInterval > 0;

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(context);
				killSys = pref.getBoolean("kill_sys", false);
				giveHint = pref.getBoolean("give_a_hint", true);
				PackageManager pm = context.getPackageManager();
				ActivityManager am = (ActivityManager) context
						.getSystemService(android.content.Context.ACTIVITY_SERVICE);

				AppUtils th = new AppUtils();
				// The toast shows element 1 with "KB", element 2 divided by 1024 as "MB", and
				// element 0 in parentheses. For example, {3, 5120, 204800} displays 5120KB, 200MB
				// and (3), using integer division.
				long[] cleanResult = AppUtils.killProcesses(am, pm, context,
						killSys, 700);

				if (giveHint) {
					// A summary appears only when elements 0 and 1 are both positive; otherwise
					// no_more is shown.
					if (cleanResult[0] > 0 && cleanResult[1] > 0)
						Toast.makeText(
								context,
								context.getString(R.string.clear_size)
										+ " "
										+ cleanResult[1]
										+ "KB "
										+ context.getString(R.string.free)
										+ cleanResult[2] / 1024 + "MB ("
										+ cleanResult[0] + ")",
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(context,
								context.getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
				}

				updateViews(context);
			} else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK3")) {
				updateViews(context);
			} else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE3")) {
				SMWidget.refreshing = false;
				updateViews(context);
			} else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.Refresh2")) {
				updateViews(context);
			} else {
				updateViews(context);
			}
		}
	}

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The interval is stored as a string of seconds and defaults to "10".
		scheduleUpdates(context, settings.getString("interval", "10"));
	}

	public static void updateWidget(Context context) {
		try {
			updateViews(context);
		} catch (Exception e) {

		}
	}

	// Schedule (or remove) automatic updates
	public static void scheduleUpdates(Context context, String updateInterval) {
		// For example, "10" gives 10000 ms, and "0" or a negative value cancels the alarm. A
		// non-numeric string throws NumberFormatException here, before anything is changed.
		long interval = Long.parseLong(updateInterval) * 1000L;
		// Reset first so that the cancel path leaves it at 0, which keeps refresh clicks from
		// setting refreshing.
		lastInterval = 0;
		Intent intent = new Intent(context, SMWidget.class);
		intent.setAction("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE3");

		// Flag 0 returns an existing matching pending intent, so the cancel below matches the one
		// the alarm was set with.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (interval > 0) {
			lastInterval = interval;
			// A first trigger time of 0 on the elapsed clock is already past, so the alarm fires
			// immediately and then repeats every interval.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0,
					interval, pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent); // cancel automatic updates
			// With no alarm, the widget is redrawn once here so it does not stay stale.
			updateViews(context);
		}
	}

	// Update the views
	private static void updateViews(Context context) {
		// Stays true unless the check below rejects the key. It decides whether the menu button
		// and the icon visibility options are applied.
		boolean licensed = true;
		SharedPreferences settings6 = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean superLauncher = settings6.getBoolean("super_launcher", false);
		boolean enableRoot = settings6.getBoolean("enable_root5", false);

		try {
			RemoteViews remoteViews = new RemoteViews(
					context.getPackageName(), R.layout.widget_2x1);

			if (!superLauncher) {
				remoteViews.setTextViewText(R.id.text1, "---% ");
				remoteViews.setTextViewText(R.id.text3, "--:--");
			} else {
				// The ETA is counted down by the real time elapsed since the last refresh until
				// new data replaces it.
				long etaNow = SystemClock.elapsedRealtime();
				// Example: an ETA of 3,600,000 ms recorded at elapsed 100,000 and still unchanged
				// at 160,000 becomes 3,540,000. If CoreService wrote a new value, it no longer
				// equals lastEtaValue and is kept as is.
				if (CoreService.batteryEtaMillis > 0
						&& CoreService.batteryEtaMillis == lastEtaValue)
					CoreService.batteryEtaMillis -= etaNow - lastEtaStamp;
				lastEtaStamp = etaNow;
				lastEtaValue = CoreService.batteryEtaMillis;
				// With 3,540,000 ms this gives 3540 s, so 0 hours and 59 minutes; 7,380 s would
				// give 2 hours and 3 minutes. Zero or less shows the battery_etaing text instead.
				long low = CoreService.batteryEtaMillis / 1000;
				if (low > 0) {
					int hours, minutes;
					hours = (int) (low / 3600);
					low = low % 3600;
					minutes = (int) (low / 60);
					remoteViews
							.setTextViewText(
									R.id.text3,
									context.getString(R.string.battery_eta)
											.replace("%a",
													String.valueOf(hours))
											.replace("%b",
													String.valueOf(minutes)));
				} else
					remoteViews.setTextViewText(R.id.text3,
							context.getString(R.string.battery_etaing));
				// The sign of resumeCounter is dropped for the percentage; its sign is used
				// further down to choose the charging look.
				remoteViews.setTextViewText(R.id.text1,
						String.valueOf(Math.abs(CoreService.resumeCounter))
								+ "% ");
			}

			int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			if (enableRoot) {
				remoteViews.setViewVisibility(R.id.ImageButton04,
						View.VISIBLE);
			} else {
				remoteViews.setViewVisibility(R.id.ImageButton04,
						View.GONE);
			}
			if (refreshing == true) {
				remoteViews.setViewVisibility(R.id.bg2, View.VISIBLE);
			} else {
				remoteViews.setViewVisibility(R.id.bg2, View.GONE);
			}

			String[] response = AppUtils.getSystemInfoStrings(context);

			remoteViews.setTextViewText(R.id.text4, response[3] + " ");
			remoteViews.setTextViewText(R.id.text5, response[5]);

			long mA = CurrentReader.getCurrent();
			remoteViews.setViewVisibility(R.id.text2, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.bg3, View.GONE);
			// The charging color and icon are used when the current is positive or resumeCounter
			// is positive.
			if (mA > 0 || CoreService.resumeCounter > 0) {
				remoteViews.setTextColor(R.id.text2,
						Color.rgb(245, 210, 129));
				remoteViews.setImageViewResource(R.id.ImageButton02,
						R.drawable.wboard_charging);
			} else {
				remoteViews.setTextColor(R.id.text2, Color.WHITE);
				remoteViews.setImageViewResource(R.id.ImageButton02,
						R.drawable.widget_battery_use);
			}

			// A zero current falls back to voltage, so a loadCounter of 4150 shows "4.15V ";
			// otherwise the absolute current is shown in mA.
			if (mA == 0)
				remoteViews.setTextViewText(R.id.text2,
						String.valueOf(CoreService.loadCounter / 1000.0) + "V ");
			else
				remoteViews.setTextViewText(R.id.text2,
						String.valueOf(Math.abs(mA)) + "mA ");
			remoteViews.setOnClickPendingIntent(R.id.bg,
					createPendingIntent(context, 2));
			remoteViews.setOnClickPendingIntent(R.id.ImageButton01,
					createPendingIntent(context, 1));
			remoteViews.setOnClickPendingIntent(R.id.ImageButton03,
					createPendingIntent(context, 3));
			remoteViews.setOnClickPendingIntent(R.id.ImageButton04,
					createPendingIntent(context, 4));
			remoteViews.setOnClickPendingIntent(R.id.ImageButton05,
					createPendingIntent(context, 5));
			remoteViews.setOnClickPendingIntent(R.id.ImageButton08,
					createPendingIntent(context, 8));

			// The screen-off button is hidden only below SDK 8 when root is not enabled.
			if (sdkVersion < 8 && !enableRoot) {
				remoteViews.setViewVisibility(R.id.ImageButton05,
						View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.ImageButton05,
						View.VISIBLE);
			}

			// Hidden by default; only the licensed branch below can show it again.
			remoteViews.setViewVisibility(R.id.ImageButton08,
					View.GONE);
			// The key check is skipped when BigMenu.unlocked is set. A donationStatus of 0
			// triggers a check first, and the key is tested when the status is not 1 or getPM
			// returns 0 or less.
			if (!BigMenu.unlocked) {
				if (AppUtils.donationStatus == 0)
					AppUtils.checkDonationKey(context);
				if (AppUtils.donationStatus != 1
						|| SmartDialTW.getPM(context) <= 0) {
					SmartDialTW sc = new SmartDialTW(context);
					String key = PreferenceManager
							.getDefaultSharedPreferences(context).getString(
									"verify", "0");
					String checkCode = sc.getCheckCode(key);
					// the key must be the hex followed by the octal form of its check code
					if (checkCode == null
							|| !sc.verify(key)
							|| !(Long.toHexString(Long.valueOf(checkCode)) + Long
									.toOctalString(Long.valueOf(checkCode)))
									.equals(key)
							|| key.length() <= 14)
						licensed = false;
				}
			}

			// When unlicensed, ImageButton06 gets no click intent and none of the hide settings
			// below are applied.
			if (licensed) {
				remoteViews.setOnClickPendingIntent(R.id.ImageButton06,
						createPendingIntent(context, 6));
				// The icon depends only on whether a "givemesb" file exists under the storage
				// path.
				File sb = new File(AppUtils.getStoragePath(context) + "/givemesb");
				if (sb.exists())
					remoteViews.setImageViewResource(R.id.ImageButton06,
							R.drawable.btn_android2);
				else
					remoteViews.setImageViewResource(R.id.ImageButton06,
							R.drawable.btn_android);
				boolean locker = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"lock_srv", false);
				boolean hider = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"hide_lock_icon", false);
				boolean hider2 = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"hide_battery_icon", false);
				boolean hider3 = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"hide_screen_off_icon", false);
				boolean hider4 = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"hide_reboot_icon", false);
				// The lock icon reflects lock_srv and stays hidden when hide_lock_icon is set.
				if (!hider) {
					remoteViews.setViewVisibility(R.id.ImageButton08,
							View.VISIBLE);
					if (locker)
						remoteViews.setImageViewResource(
								R.id.ImageButton08, R.drawable.lock_g);
					else
						remoteViews.setImageViewResource(
								R.id.ImageButton08, R.drawable.unlock_g);
				} 
				if (hider3) {
					remoteViews.setViewVisibility(R.id.ImageButton05,
							View.GONE);
				} 
				if (hider4) {
					remoteViews.setViewVisibility(R.id.ImageButton04,
							View.GONE);
				} 
				if (hider2) {
					remoteViews.setViewVisibility(R.id.ImageButton01,
							View.GONE);
				} else {
					remoteViews.setViewVisibility(R.id.ImageButton01,
							View.VISIBLE);
				}
			}
			ComponentName thisWidget = new ComponentName(context,
					SMWidget.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Any exception in building the views is swallowed, so a failure leaves the widget
			// showing its previous state.
			if (manager != null)
				manager.updateAppWidget(thisWidget, remoteViews);
		} catch (Exception e) {

		}
	}
}

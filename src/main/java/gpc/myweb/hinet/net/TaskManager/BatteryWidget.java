/*
 * Home-screen widget that shows battery level, current or voltage, and a remaining-time estimate,
 * read from CoreService statics and CurrentReader. onUpdate schedules a repeating alarm that
 * broadcasts APPWIDGET_UPDATE2 back to this provider. onReceive sends every action to
 * updateWidget, which rebuilds the whole RemoteViews and pushes it to all instances. The static
 * interval and alarmRedraw fields link these paths, so that alarm-driven redraws also count the
 * estimate down. Without the super_launcher preference, the level and time show placeholders.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.battery.current.reader.CurrentReader;

public class BatteryWidget extends AppWidgetProvider {

	/**
	 * Case 1 opens PowerLogger, and case 2 sends the CLICK2 broadcast, which comes back to
	 * onReceive as a redraw. Any other value returns null.
	 */
	private static PendingIntent createPendingIntent(Context context, int which) {
		PendingIntent pendingIntent = null;
		switch (which) {
		case 1:
			Intent active = new Intent(context, PowerLogger.class);
			active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent, so the
			// newest flags apply.
			pendingIntent = PendingIntent.getActivity(context, 0, active,
					PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case 2:
			Intent p = new Intent("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK2");
			pendingIntent = PendingIntent.getBroadcast(context, 0, p, 0);
			break;
		}
		return pendingIntent;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// The reminder toast shows only when the super_launcher preference is off. Any failure to
		// show it is ignored.
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"super_launcher", false))
			try {
				Toast.makeText(context,
						context.getString(R.string.battery_need_sl),
						Toast.LENGTH_LONG).show();
			} catch (Exception camt) {
				// ignored
			}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// super.onReceive dispatches the standard widget actions (update, enable, delete)
			// before the redraw below. A null action throws at the comparison and is caught, so
			// nothing is drawn.
			super.onReceive(context, intent);
			String action = intent.getAction();
			if (action.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK2")) {
				updateWidget(context);
			} else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE2")) {
				// alarmRedraw is raised only around this call, so only alarm broadcasts shorten
				// the stored estimate.
				alarmRedraw = true;
				updateWidget(context);
				alarmRedraw = false;
			}
			else if (action
					.equals("gpc.myweb.hinet.net.TaskManager.Refresh2"))
				updateWidget(context);
			else
				updateWidget(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The alarm period in milliseconds, or 0 when no alarm is scheduled.
	 */
	private static long interval;

	/** True while a redraw triggered by the periodic alarm is running. */
	private static boolean alarmRedraw;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The preference is in seconds, so "10" becomes 10000 ms. A non-numeric value throws
		// before any alarm is changed.
		long interval_myweb = 1000 * Long.parseLong(PreferenceManager
				.getDefaultSharedPreferences(context).getString("interval",
						"10"));
		interval = 0L;
		Intent intents = new Intent(context, BatteryWidget.class);
		intents.setAction("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE2");
		// The same request code and an equal intent yield the same PendingIntent, which lets
		// setRepeating replace the earlier alarm and cancel find it.
		PendingIntent pendingIntents = PendingIntent.getBroadcast(context, 0,
				intents, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (interval_myweb > 0) {
			interval = interval_myweb;
			// ELAPSED_REALTIME does not wake the device. A start time of 0 is already past, so the
			// first broadcast fires right away.
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, 0,
					interval_myweb, pendingIntents);
		} else {
			// A zero or negative interval stops the alarm and draws once.
			alarm.cancel(pendingIntents);
			updateWidget(context);
		}
	}

	private static void updateWidget(Context context) {
		boolean su = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("super_launcher", false);
		try {
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_batt);
			String curCap = "%";
			String curMA = "mA";
			String dbg = null;
			// Converted to seconds for the hour and minute split below.
			long eta_long = CoreService.batteryEtaMillis / 1000;
			if (!su) {
				curCap = "---" + curCap;
				dbg = "--h:--m";
				updateViews.setTextViewText(R.id.text3, dbg);
			} else {
				curCap = Math.abs(CoreService.resumeCounter) + curCap;
				if (eta_long > 0) {
					// For example, 5400 s gives h = 1 and m = 30 (1800 s left over / 60), which
					// replace %a and %b.
					int h = (int) (eta_long / 3600), m = (int) (eta_long % 3600) / 60;
					dbg = context.getString(R.string.battery_eta)
							.replace("%a", String.valueOf(h))
							.replace("%b", String.valueOf(m));
					updateViews.setTextViewText(R.id.text3, dbg);
					// On alarm redraws the remaining time is reduced by one alarm period so the
					// next redraw counts down without a new estimate.
					if (alarmRedraw)
						CoreService.batteryEtaMillis -= interval;
				} else {
					updateViews.setTextViewText(R.id.text3,
							context.getString(R.string.battery_etaing));
				}
			}
			final long current = CurrentReader.getCurrent();
			updateViews.setViewVisibility(R.id.text2, View.VISIBLE);
			// White text and a hidden ImageButton02 appear only when both the current and
			// resumeCounter are 0 or below.
			if (current <= 0 && CoreService.resumeCounter <= 0) {
				updateViews.setTextColor(R.id.text2, Color.WHITE);
				updateViews.setViewVisibility(R.id.ImageButton02, View.GONE);
			} else {
				updateViews.setTextColor(R.id.text2,
						Color.rgb(245, 210, 129));
				updateViews.setViewVisibility(R.id.ImageButton02, View.VISIBLE);
			}
			// A reading of 0 shows voltage instead; for example, loadCounter 4123 gives "4.123V".
			// Otherwise the sign is dropped, so -350 shows "350mA".
			if (current == 0)
				curMA = (CoreService.loadCounter / 1000.0) + "V";
			else
				curMA = Math.abs(current) + curMA;
			updateViews.setTextViewText(R.id.text1, curCap);
			updateViews.setTextViewText(R.id.text2, curMA);
			updateViews.setOnClickPendingIntent(R.id.widget, createPendingIntent(
					context, 2));
			updateViews.setOnClickPendingIntent(R.id.ImageButton01, createPendingIntent(
					context, 1));
			// Addressing the provider by ComponentName updates every placed instance of this
			// widget at once.
			ComponentName thisWidget = new ComponentName(context,
					BatteryWidget.class);
			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			if (gm != null)
				gm.updateAppWidget(thisWidget, updateViews);
		} catch (Exception e) {
		}
	}

}

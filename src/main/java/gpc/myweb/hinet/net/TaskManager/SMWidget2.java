/*
 * Runs a 2x1 home-screen widget that shows battery percentage, a charge time estimate, current or
 * voltage and memory figures, with buttons for killing processes, reboot, screen off, a lock
 * toggle and a menu. Each branch of onReceive ends by calling updateWidgetViews, which rebuilds
 * the whole RemoteViews from preferences and static fields of CoreService, AppUtils and
 * CurrentMeter, then pushes it to all instances. setUpdateInterval schedules a repeating
 * APPWIDGET_UPDATE3b alarm. Each tick clears the refreshing flag and ages the battery estimate by
 * the alarm period. Clicks come back through buildActionIntent as broadcasts or activity launches.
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
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.battery.current.meter.CurrentMeter;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

public class SMWidget2 extends AppWidgetProvider {
    /**
     * Static because each broadcast gets a new provider instance. Set when a kill is requested
     * while the alarm is on and cleared by the APPWIDGET_UPDATE3b alarm, so bg2 stays visible
     * until the next alarm tick.
     */
    public static boolean refreshing = false;
    /**
     * Last alarm period in ms, or 0 when the alarm is off. It is subtracted from the battery ETA
     * on each alarm tick.
     */
    private static long intervalMs = 0;
    /**
     * True only inside the APPWIDGET_UPDATE3b branch while updateWidgetViews runs. The battery
     * estimate is therefore decremented once per alarm tick, and not on clicks or other redraws.
     */
    private static boolean etaTick = false;
    /**
     * Read from the kill_sys preference just before AppUtils.killProcesses is called, and passed
     * through as its fourth argument.
     */
    boolean killSystemOnRefresh = false;
    /**
     * Loaded from give_a_hint on each kill click. When it is false, no toast reports the kill
     * results.
     */
    boolean showHint = true;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        String catchCommand;
        // The toast appears only while super_launcher is off. The same preference gates the
        // battery readout in updateWidgetViews, which shows dashes in that case.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("super_launcher", false)) {
            catchCommand = context.getString(R.string.battery_need_sl);
            Toast.makeText(context, catchCommand, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEnabled(Context context) {
        String catchCommand;
        super.onEnabled(context);

        // Same check as onDisabled. A failure while showing the toast is swallowed, so enabling
        // the widget still completes.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("super_launcher", false)) {
            try {
                catchCommand = context.getString(R.string.battery_need_sl);
                Toast.makeText(context, catchCommand, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String catchCommand;
        try {
            // super.onReceive dispatches the standard widget actions, such as APPWIDGET_UPDATE to
            // onUpdate, before the custom actions below are matched.
            super.onReceive(context, intent);
            // A broadcast with no action makes this null, and the equals call throws. The catch
            // below then only prints the stack trace, and nothing is redrawn.
            catchCommand = intent.getAction();
            // Lock toggle. When locked, unlocking goes through the Login activity. When unlocked,
            // the lock is set directly without any prompt.
            if (catchCommand.equals("gpc.myweb.hinet.net.TaskManager.SWITCH_LOCKb")) {
                boolean lock_flag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_srv", false);
                if (lock_flag) {
                    Intent i = new Intent(context, Login.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("pkg", "JUST_UNLOCK#188546");
                    context.startActivity(i);
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("lock_srv", true);
                    // commit writes synchronously, so both the UpdatePref broadcast sent next and
                    // the redraw below already see lock_srv as true.
                    editor.commit();
                    context.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePref"));
                }

                // In the locked case this redraw runs right after Login is started, so it still
                // reflects lock_srv as true.
                updateWidgetViews(context);
            } else if (catchCommand.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_BTN_CLICK3b")) {
                ComponentName Widget2 = new ComponentName(context, SMWidget2.class);
                RemoteViews SMWidget2UpdateViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1b);
                SMWidget2UpdateViews.setTextViewText(R.id.text4, context.getString(R.string.refreshing));
                SMWidget2UpdateViews.setTextViewText(R.id.text5, "");
                SMWidget2UpdateViews.setViewVisibility(R.id.bg3, View.VISIBLE);
                AppWidgetManager aWM = AppWidgetManager.getInstance(context);
                // updateAppWidget replaces the whole layout with this bare RemoteViews. It is
                // visible only until updateWidgetViews runs at the end of this branch.
                aWM.updateAppWidget(Widget2, SMWidget2UpdateViews);

                // With the alarm off (intervalMs 0), refreshing stays false and bg2 is hidden at
                // once. With the alarm on, bg2 stays until the next APPWIDGET_UPDATE3b tick clears
                // it.
                refreshing = intervalMs > 0;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                killSystemOnRefresh = prefs.getBoolean("kill_sys", false);
                showHint = prefs.getBoolean("give_a_hint", true);
                PackageManager pm = context.getPackageManager();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                new AppUtils();
                // The returned array is used below as follows: index 0 is shown in parentheses,
                // index 1 is shown with KB, and index 2 is divided by 1024 and shown with MB.
                long[] results = AppUtils.killProcesses(am, pm, context, killSystemOnRefresh, 700);
                if (showHint) {
                    // The count and the size must both be positive for the detailed toast. For
                    // example, results {3, 2048, 524288} give "… 2048KB … 512MB (3)". Anything
                    // else shows the no_more message.
                    if (results[0] > 0 && results[1] > 0) {
                        catchCommand = context.getString(R.string.clear_size) + " " + results[1] + "KB " + context.getString(R.string.free) + (results[2] / 1024) + "MB (" + results[0] + ")";
                        Toast.makeText(context, catchCommand, Toast.LENGTH_SHORT).show();
                    } else {
                        catchCommand = context.getString(R.string.no_more);
                        Toast.makeText(context, catchCommand, Toast.LENGTH_SHORT).show();
                    }
                }

                // Redrawing hides bg3 again. bg2 stays visible while refreshing is true.
                updateWidgetViews(context);
            } else if (catchCommand.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK3b")) {
                // Tapping the widget background (R.id.bg) only redraws it.
                updateWidgetViews(context);
            } else if (catchCommand.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE3b")) {
                // Alarm tick. It clears the overlay flag, and sets etaTick for this one redraw so
                // that updateWidgetViews ages the battery estimate.
                refreshing = false;
                etaTick = true;
                updateWidgetViews(context);
                // Reset right away so later redraws from clicks do not subtract the period again.
                etaTick = false;
            } else if (catchCommand.equals("gpc.myweb.hinet.net.TaskManager.Refresh2b")) {
                // Refresh2b, like any other action, only redraws the widget.
                updateWidgetViews(context);
            } else {
                updateWidgetViews(context);
            }
        } catch (Exception e) {
            // An exception skips the rest of its branch, including the final redraw.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The interval preference is in seconds and defaults to "10". The alarm is rescheduled
        // with it on every onUpdate.
        String catchStringU = prefs.getString("interval", "10");
        setUpdateInterval(context, catchStringU);
    }

    /**
     * Entry point for other code to redraw the widget. Any exception is dropped.
     */
    public static void refreshWidget(Context w) {
        try {
            updateWidgetViews(w);
        } catch (Exception e) {
        }
    }

    /**
     * Long.parseLong runs first, so a non-numeric string throws before intervalMs or the alarm is
     * touched.
     */
    public static void setUpdateInterval(Context context, String catchString) {
        AlarmManager am;
        long intervalMillis;
        long intervalS = Long.parseLong(catchString);
        // Reset first so the cancel branch leaves intervalMs at 0. A kill click then keeps
        // refreshing false, and eta ticks subtract nothing.
        intervalMs = 0;
        Intent i = new Intent(context, SMWidget2.class);
        i.setAction("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE3b");
        // The same explicit intent with request code 0 yields a matching PendingIntent on every
        // call. setRepeating therefore replaces the earlier alarm, and cancel finds it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);

        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, "10" gives 10000 ms. "0" or a negative value takes the cancel branch.
        intervalMillis = (intervalS * 1000L);
        if (intervalMillis > 0) {
            intervalMs = intervalMillis;
            // A trigger time of 0 on ELAPSED_REALTIME is already past, so the first tick fires at
            // once. This alarm type does not wake the device, so ticks wait while it sleeps.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, intervalMillis, sender);
        } else {
            am.cancel(sender); //關閉計時器
            // No ticks will follow, so the widget is redrawn once here to show current values
            // without bg2.
            updateWidgetViews(context);
        }
    }

    /**
     * Builds a fresh RemoteViews on every call, and that view replaces the old layout entirely, so
     * every field, visibility and click target must be set each time. Any exception drops the
     * update silently, and the widget keeps its previous look.
     */
    private static void updateWidgetViews(Context context) {
        // Decides whether the menu button, the lock toggle and the hide_* preferences are applied.
        // It starts true and only the license check below can clear it.
        boolean hasStatus = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showBATETA = prefs.getBoolean("super_launcher", false);
        boolean rootStatus5 = prefs.getBoolean("enable_root5", false);
        try {
            RemoteViews SMWidget2UpdateViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1b);

            if (!showBATETA) {
                SMWidget2UpdateViews.setTextViewText(R.id.text1, "---% ");
                SMWidget2UpdateViews.setTextViewText(R.id.text3, "--:--");
            } else {
                // Worked example: batteryEtaMillis 5,430,000 gives eta 5430 s, so etah is 1 and
                // etam is 30. These replace %a and %b in battery_eta.
                long eta = CoreService.batteryEtaMillis / 1000L;
                // A zero or negative value, including one reached by repeated decrements, shows
                // the battery_etaing text instead.
                if (eta > 0) {
                    int etah = (int) (eta / 3600L);
                    int etam = (int) ((eta % 3600L) / 60L);
                    String catchString = context.getString(R.string.battery_eta).replace("%a", String.valueOf(etah)).replace("%b", String.valueOf(etam));
                    SMWidget2UpdateViews.setTextViewText(R.id.text3, catchString);
                    //估計完成衰減
                    if (etaTick) CoreService.batteryEtaMillis = CoreService.batteryEtaMillis - intervalMs;
                } else {
                    SMWidget2UpdateViews.setTextViewText(R.id.text3, context.getString(R.string.battery_etaing));
                }
                // The absolute value is shown because the sign of resumeCounter is used separately
                // below to pick the charging look.
                SMWidget2UpdateViews.setTextViewText(R.id.text1, String.valueOf(Math.abs(CoreService.resumeCounter)) + "% ");
            }

            // Build.VERSION.SDK is the API level as a string. It is parsed here for the screen-off
            // button rule below.
            int sdk = Integer.valueOf(Build.VERSION.SDK);
            // The reboot button is shown only in root mode. hide_reboot_icon can still hide it
            // later.
            if (rootStatus5) {
                SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton04, View.VISIBLE);
            } else {
                SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton04, View.GONE);
            }

            if (refreshing) {
                SMWidget2UpdateViews.setViewVisibility(R.id.bg2, View.VISIBLE);
            } else {
                SMWidget2UpdateViews.setViewVisibility(R.id.bg2, View.GONE);
            }

            // Only indexes 3 and 5 of the returned strings are shown. Writing text4 and text5 here
            // also replaces the refreshing text set by the kill branch.
            String[] memory_info = AppUtils.getSystemInfoStrings(context);
            String memory_total = memory_info[3] + " ";
            SMWidget2UpdateViews.setTextViewText(R.id.text4, memory_total);
            SMWidget2UpdateViews.setTextViewText(R.id.text5, memory_info[5]);

            // A nonzero reading is shown in mA. Zero falls back to CoreService.loadCounter divided
            // by 1000 and shown in volts, so 4125 becomes 4.125V.
            long loadCounter = CurrentMeter.getCurrent();
            SMWidget2UpdateViews.setViewVisibility(R.id.text2, View.VISIBLE);
            // Hiding bg3 here is what ends the overlay shown by the APPWIDGET_BTN_CLICK3b branch.
            SMWidget2UpdateViews.setViewVisibility(R.id.bg3, View.GONE);
            // Either a positive current reading or a positive resumeCounter switches to the
            // charging colour and icon.
            if ((loadCounter > 0) || (CoreService.resumeCounter > 0)) {
                SMWidget2UpdateViews.setTextColor(R.id.text2, Color.rgb(245, 210, 129));
                SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton02, R.drawable.wboard_charging);
            } else {
                SMWidget2UpdateViews.setTextColor(R.id.text2, Color.WHITE);
                SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton02, R.drawable.widget_battery_use);
            }

            //負載變化值與電壓
            if (loadCounter == 0) {
                String vv = String.valueOf(CoreService.loadCounter / 1000.0);
                SMWidget2UpdateViews.setTextViewText(R.id.text2, vv + "V ");
            } else {
                SMWidget2UpdateViews.setTextViewText(R.id.text2, String.valueOf(Math.abs(loadCounter)) + "mA ");
            }

            // Click targets are reattached on every redraw because the new RemoteViews carries
            // none over. Button 6 is attached only in the hasStatus block below.
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.bg, buildActionIntent(context, 2));
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton01, buildActionIntent(context, 1));
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton03, buildActionIntent(context, 3));
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton04, buildActionIntent(context, 4));
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton05, buildActionIntent(context, 5));
            SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton08, buildActionIntent(context, 8));

            // Screen off needs API level 8 or above unless root mode is on. This matches
            // ScreenOff, which finishes at once on lower levels when root is not used.
            if ((sdk < 8) && (!rootStatus5)) {
                SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton05, View.GONE);
            } else {
                SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton05, View.VISIBLE);
            }
            // The lock toggle starts hidden. It becomes visible only in the hasStatus block, when
            // hide_lock_icon is off.
            SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton08, View.GONE);

            // License check. It is skipped when BigMenu.licensed is true. Otherwise a
            // donationStatus of 0 triggers AppUtils.checkDonationKey first.
            if (!BigMenu.licensed) {
                if (AppUtils.donationStatus == 0) {
                    AppUtils.checkDonationKey(context);
                }
                // The verify preference is tested only when donationStatus is not 1, or when
                // SmartDialTW.getPM returns 0 or less.
                if ((AppUtils.donationStatus != 1) || (SmartDialTW.getPM(context) <= 0)) {
                    SmartDialTW sdtw = new SmartDialTW(context);
                    String catchString = prefs.getString("verify", "0");
                    String catchString2 = sdtw.getCheckCode(catchString);
                    // hasStatus is cleared if any test fails: there is no check code, verify
                    // rejects the stored string, the string differs from the check code written in
                    // hex followed by octal, or it is 14 characters or shorter. A check code that
                    // is not a decimal number throws in Long.valueOf, which drops the whole
                    // update.
                    if ((catchString2 == null) || !(sdtw.verify(catchString)) || !(Long.toHexString(Long.valueOf(catchString2)) + Long.toOctalString(Long.valueOf(catchString2))).equals(catchString) || (catchString.length() <= 14)) {
                        hasStatus = false;
                    }
                }
            }

            // Without hasStatus, the menu button gets no click action, and the lock toggle, the
            // hide preferences and the battery button visibility stay as the layout and the rules
            // above left them.
            if (hasStatus) {
                SMWidget2UpdateViews.setOnClickPendingIntent(R.id.ImageButton06, buildActionIntent(context, 6));
                String storagePath = AppUtils.getStoragePath(context);
                File en2 = new File(storagePath + "/givemesb");//彩蛋:改變按鈕圖示
                if (en2.exists()) {
                    SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton06, R.drawable.btn_android2);
                } else {
                    SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton06, R.drawable.btn_android);
                }
                boolean lock_flag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_srv", false);
                boolean hideLockIcon = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_lock_icon", false);
                boolean hideBatteryIcon = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_battery_icon", false);
                boolean hideScreenOffIcon = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_screen_off_icon", false);
                boolean hideRebootIcon = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_reboot_icon", false);

                if (!hideLockIcon) {
                    SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton08, View.VISIBLE);
                    if (lock_flag) {
                        SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton08, R.drawable.lock_g);
                    } else {
                        SMWidget2UpdateViews.setImageViewResource(R.id.ImageButton08, R.drawable.unlock_g);
                    }
                }

                // These preferences can only hide buttons. They never bring back ImageButton05 or
                // ImageButton04 once the earlier rules have hidden them.
                if (hideScreenOffIcon) {
                    SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton05, View.GONE);
                }
                if (hideRebootIcon) {
                    SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton04, View.GONE);
                }
                if (hideBatteryIcon) {
                    SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton01, View.GONE);
                } else {
                    SMWidget2UpdateViews.setViewVisibility(R.id.ImageButton01, View.VISIBLE);
                }
            }

            ComponentName Widget2 = new ComponentName(context, SMWidget2.class);
            AppWidgetManager aWM = AppWidgetManager.getInstance(context);
            // One update for the ComponentName covers every placed instance of this widget, so all
            // instances show the same content.
            if (aWM != null) aWM.updateAppWidget(Widget2, SMWidget2UpdateViews);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a button number to its PendingIntent, and returns null for a number with no case.
     * Activity intents use FLAG_CANCEL_CURRENT, so each redraw replaces the previous PendingIntent
     * for that button.
     */
    private static PendingIntent buildActionIntent(Context c, int type) {
        PendingIntent pi = null;
        switch (type) {
            case 1:
                Intent intent = new Intent(c, PowerLogger.class);
                intent.setData(Uri.parse("1b"));
                intent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(c, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 2:
                // This broadcast names only an action, not a class. It reaches whichever receivers
                // listen for APPWIDGET_CLICK3b.
                Intent i2 = new Intent(
                        "gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK3b");
                pi = PendingIntent.getBroadcast(c, 0, i2, 0);
                break;

            case 3:
                Intent i3 = new Intent(
                        "gpc.myweb.hinet.net.TaskManager.APPWIDGET_BTN_CLICK3b");
                pi = PendingIntent.getBroadcast(c, 0, i3, 0);
                break;

            case 4:
                Intent intent4 = new Intent(c, Reboot.class);
                intent4.setData(Uri.parse("4b"));
                intent4
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(c, 0, intent4,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 5:
                Intent intent5 = new Intent(c, ScreenOff.class);
                intent5.setData(Uri.parse("5b"));
                intent5
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(c, 0, intent5,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                break;

            case 6:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                boolean showBATETA = prefs.getBoolean("super_launcher", false);
                String wayKey = PreferenceManager.getDefaultSharedPreferences(c).getString("sl_way", "0");
                // With sl_way "2" and super_launcher on, the menu button sends a ForceShow
                // broadcast instead of opening BigMenu.
                if ((wayKey.equals("2")) && (showBATETA)) {
                    pi = PendingIntent.getBroadcast(c, 0, new Intent("gpc.myweb.hinet.net.TaskManager.ForceShow"), PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent6 = new Intent(c, BigMenu.class);
                    intent6.setData(Uri.parse("6b"));
                    intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    pi = PendingIntent.getActivity(c, 0, intent6, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                break;

            case 8:
                Intent intent8 = new Intent(
                        "gpc.myweb.hinet.net.TaskManager.SWITCH_LOCKb");
                // Handled by the SWITCH_LOCKb branch of onReceive, which toggles lock_srv.
                pi = PendingIntent.getBroadcast(c, 0, intent8, 0);
                break;
        }
        return pi;
    }
}

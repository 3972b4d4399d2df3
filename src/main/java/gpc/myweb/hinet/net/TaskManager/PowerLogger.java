/*
 * Activity that shows a list filled by a background loader and opens power charts over a date
 * range. onCreate applies the theme and fullscreen from preferences before super.onCreate. It then
 * probes sysfs files for a battery current reading and hides the second button when none is found.
 * After wiring the list and four buttons to listener objects that get this activity, it calls
 * startCalculation, which shows a blocking progress dialog while LogLoaderThread runs. The static
 * dialog and chart helpers take the activity and turn a chosen range and mode into a chart Intent.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.current.battery.reader.AbstractParameterSetter;
import com.utils.io.file.FileTimeReader;
import gpc.myweb.hinet.net.chart.PowerChartBuilder;
import com.current.battery.reader.SmemTextReader;

import java.io.File;
import java.util.Calendar;

public class PowerLogger extends Activity {

	LogAdapter batteryHelper;
	ListView listView;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	ProgressDialog loadingDialog;
	String pendingText = null;
	int textColor = Color.WHITE;
	String fontSize = "18";
	boolean autoRotation = false;
	Context context = this;
	boolean fullScreen = false;
	/**
	 * Parsed into backgroundType in onCreate (preference default "4"): 1 means a wallpaper theme
	 * on SDK 5 and up, or a wallpaper image below SDK 5; 2 means the wallpaper image on any SDK; 3
	 * means a light theme; other values keep the default theme.
	 */
	String backgroundSetting = "1";
	int backgroundType;
	int sdkVersion;
	final Handler handler = new PowerLoggerHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// onResume is re-run so the requested orientation from autoRotation is applied again after
		// a configuration change.
		onResume();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The dialog cannot be cancelled, so the screen stays blocked until it is dismissed. It is
	 * kept in a field rather than a local, so code that holds this activity can still reach it.
	 */
	final void startCalculation() {
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(getString(R.string.cal2));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		new LogLoaderThread(this).start();
	}

	/**
	 * mode is passed unchanged to both the OK and Today listeners. Only the OK listener receives
	 * the two pickers, so only it sees the chosen range.
	 */
	static void showDateRangeDialog(PowerLogger logger, int mode) {
		View rangeView = LayoutInflater.from(logger.context).inflate(R.layout.popup1, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(logger.context);
		builder.setView(rangeView);
		builder.setTitle(R.string.watchrange);
		Calendar calendar = Calendar.getInstance();
		DatePicker fromPicker = (DatePicker) rangeView.findViewById(R.id.DatePicker01);
		DatePicker toPicker = (DatePicker) rangeView.findViewById(R.id.DatePicker02);
		// If setting a picker date throws, the error is only printed and the dialog still opens
		// with whatever dates the pickers hold.
		try {
			// the range defaults to the last three days
			toPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			// Calendar.add carries across month and year borders, so the third of a month moves
			// back to the last day of the previous month.
			calendar.add(Calendar.DAY_OF_MONTH, -3);
			fromPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setPositiveButton(R.string.ok, new DateRangeOkListener(logger, fromPicker, toPicker, mode));
		builder.setNeutralButton(R.string.today, new TodayRangeListener(logger, mode));
		builder.setNegativeButton(R.string.cancel, new DialogCancelListener(logger));
		builder.show();
	}

	/** Opens the chart of the log between start and end, or says there is no record. */
	static void openChart(PowerLogger logger, int mode, long start, long end) {
		Intent chart = PowerChartBuilder.buildPowerChartIntent(logger.context, mode, start, end);
		if (chart == null)
			Toast.makeText(logger.context, R.string.no_record, Toast.LENGTH_SHORT).show();
		else
			logger.startActivity(chart);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// autoRotation defaults to true in onCreate, so the sensor decides orientation unless the
		// preference turns it off.
		if (autoRotation)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	} // end of onResume()

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(this);
		fontSize = defaultSettings.getString("fs", "18");
		textColor = defaultSettings.getInt("textC2", Color.WHITE);
		fullScreen = defaultSettings.getBoolean("full_screen", false);
		backgroundSetting = defaultSettings.getString("bg_type3", "4");
		autoRotation = defaultSettings.getBoolean("auto_rotation", true);
		// sdkVersion is kept for the wallpaper-image check near the end; intVersion holds the same
		// parsed value for the theme and fullscreen checks.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		int intVersion = Integer.valueOf(Build.VERSION.SDK);
		// Integer.valueOf throws NumberFormatException if the stored preference is not a number.
		backgroundType = Integer.valueOf(backgroundSetting);
		// Example: type 1 on SDK 8 gets Theme_Wallpaper, and on SDK 11 and up
		// Theme_Holo_Wallpaper. On SDK 4, type 1 sets no theme and the wallpaper image is used
		// instead. Type 3 gets Holo_Light above SDK 10 and Theme_Light otherwise.
		if (intVersion >= 5 && backgroundType == 1) {
			if (intVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (intVersion >= 5) {
				setTheme(android.R.style.Theme_Wallpaper);
			}
		} else if (backgroundType == 3) {
			if (intVersion > 10) {
				setTheme(android.R.style.Theme_Holo_Light);
			} else {
				setTheme(android.R.style.Theme_Light);
			}
		}
		if (fullScreen) {
			// Fullscreen is skipped on tablets; on SDK below 4 the device is never treated as a
			// tablet.
			boolean stateIsTablet = (intVersion >= 4) && new PSS().isTablet(context);
			if (stateIsTablet) {
				// tablet: don't use fullscreen mode
			} else {
				try {
					// Passing the same value as flags and mask switches fullscreen on; any
					// exception is swallowed and the window stays normal.
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} catch (Exception e) {
				} // set the screen to fullscreen
			}
		}
		// 上面兩行一定要在 super.onCreate() 之前
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_info);
		listView = (ListView) findViewById(R.id.ListView01);
		firstButton = (Button) findViewById(R.id.Button01);
		secondButton = (Button) findViewById(R.id.Button02);
		thirdButton = (Button) findViewById(R.id.Button03);
		fourthButton = (Button) findViewById(R.id.Button04);

		// Probe the known battery current sources in order; 2987614 marks "no reading available"
		Long value = null;
		// The model string is lowercased before each substring test. The model-specific branches
		// only apply when both the model and its file match; otherwise control falls to the
		// generic paths.
		if (android.os.Build.MODEL.toLowerCase().contains("wildfire s")) {
			File batteryCurrentFile = new File("/sys/class/power_supply/battery/smem_text");
			if (batteryCurrentFile.exists()) {
				// A null result here lets the else-if chain below run.
				value = AbstractParameterSetter.getItemVaule(batteryCurrentFile, "eval_current");
			}
		}
		if (value != null) {
			// reading found
		} else if (android.os.Build.MODEL.toLowerCase().contains("triumph")
				&& new File("/sys/class/power_supply/battery/current_now").exists()) {
			File batteryCurrentFile = new File("/sys/class/power_supply/battery/current_now");
			value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
		} else if ((android.os.Build.MODEL.toLowerCase().contains("desire hd")
				|| android.os.Build.MODEL.toLowerCase().contains("desire z")
				|| android.os.Build.MODEL.toLowerCase().contains("inspire")
				|| android.os.Build.MODEL.toLowerCase().contains("pg41200"))
				&& new File("/sys/class/power_supply/battery/batt_current").exists()) {

			File batteryCurrentFile = new File("/sys/class/power_supply/battery/batt_current");
			value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
		} else if (new File("/sys/devices/platform/ds2784-battery/getcurrent").exists()) {
			File batteryCurrentFile = new File("/sys/devices/platform/ds2784-battery/getcurrent");
			if (batteryCurrentFile.exists()) {
				value = FileTimeReader.readTimestamp(batteryCurrentFile, true);
			}
		} else if (new File("/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/ds2746-battery/current_now")
				.exists()) {
			File batteryCurrentFile = new File(
					"/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/ds2746-battery/current_now");
			if (batteryCurrentFile.exists()) {
				value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
			}
		} else if (new File("/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/battery/current_now")
				.exists()) {
			File batteryCurrentFile = new File(
					"/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/battery/current_now");
			if (batteryCurrentFile.exists()) {
				value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
			}
		} else {
			if (new File("/sys/class/power_supply/battery/smem_text").exists()) {
				// Inside this fallback the steps run in turn as long as value stays null: this
				// reader first, then the model-specific attribute file, then the generic
				// batt_discharge_current item, then a second first-existing-file chain.
				value = SmemTextReader.getHuaweiVaule();
			}
			if (value == null && android.os.Build.MODEL.toLowerCase().contains("htc one x")) {
				File batteryCurrentFile = new File("/sys/class/power_supply/battery/batt_attr_text");
				if (batteryCurrentFile.exists()) {
					Long dischargeValue = AbstractParameterSetter.getItemVaule(batteryCurrentFile,
							"batt_discharge_current");
					// Discharge current is preferred over batt_current, and zero counts as
					// missing. The result is divided by 10 with integer division, e.g. 4567
					// becomes 456.
					if (dischargeValue != null && dischargeValue != 0L) {
						value = dischargeValue / 10;
					} else {
						Long currentValue = AbstractParameterSetter.getItemVaule(batteryCurrentFile, "batt_current");
						if (currentValue != null && currentValue != 0L) {
							value = currentValue / 10;
						}
					}
				}
			}
			if (value == null) {
				File attrFile = new File("/sys/class/power_supply/battery/batt_attr_text");
				if (attrFile.exists()) {
					// A generic try at the same file for any model, with no zero check and no
					// division by 10.
					value = AbstractParameterSetter.getItemVaule(attrFile, "batt_discharge_current");
				}
			}
			if (value != null) {
				// reading found
			} else if (new File("/sys/class/power_supply/battery/batt_current").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/battery/batt_current");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/class/power_supply/battery/current_now").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/battery/current_now");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, true);
				}
			} else if (new File("/sys/class/power_supply/battery/batt_chg_current").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/battery/batt_chg_current");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/class/power_supply/battery/charger_current").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/battery/charger_current");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/class/power_supply/max17042-0/current_now").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/max17042-0/current_now");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/class/power_supply/bq27520/current_now").exists()) {
				File batteryCurrentFile = new File("/sys/class/power_supply/bq27520/current_now");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, true);
				}
			} else if (new File("/sys/devices/platform/cpcap_battery/power_supply/usb/current_now").exists()) {
				File batteryCurrentFile = new File("/sys/devices/platform/cpcap_battery/power_supply/usb/current_now");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/EcControl/BatCurrent").exists()) {
				File batteryCurrentFile = new File("/sys/EcControl/BatCurrent");
				if (batteryCurrentFile.exists()) {
					value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
				}
			} else if (new File("/sys/class/power_supply/battery/batt_current_now").exists()) {
				{
					File batteryCurrentFile = new File("/sys/class/power_supply/battery/batt_current_now");
					if (batteryCurrentFile.exists()) {
						value = FileTimeReader.readTimestamp(batteryCurrentFile, false);
					}
				}
			}
		}

		// A missing reading becomes the sentinel, so the check below covers both a null and a
		// source that itself returned that number.
		if (value == null) {
			value = 2987614L;
		}

		if (value == 2987614L) {
			// With no reading, the chart mode bound to the second button (mode 1) cannot be opened
			// from this screen.
			secondButton.setVisibility(View.GONE);
		}

		ImageView iv1 = (ImageView) findViewById(R.id.mybg);
		iv1.setVisibility(View.GONE);
		// The wallpaper image is shown for type 2 on any SDK. It is also shown for type 1 below
		// SDK 5, where no wallpaper theme was set, e.g. type 1 on SDK 4.
		if (((sdkVersion < 5) && (backgroundType == 1)) || (backgroundType == 2)) {
			iv1.setVisibility(View.VISIBLE);
			Drawable wallPaper = this.getWallpaper();
			iv1.setImageDrawable(wallPaper);
		}
		// The two chart buttons differ only in the mode they pass, 0 or 1. List taps, delete and
		// finish each get their own listener object holding this activity.
		listView.setOnItemClickListener(new LogItemClickListener(this));
		firstButton.setOnClickListener(new ChartModeClickListener(this, 0));
		secondButton.setOnClickListener(new ChartModeClickListener(this, 1));
		thirdButton.setOnClickListener(new DeleteConfirmClickListener(this));
		fourthButton.setOnClickListener(new FinishClickListener(this));
		// Loading starts last, after every view and listener is in place.
		startCalculation();
	}
}

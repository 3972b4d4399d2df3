/*
 * Root-only dialog activity for the package manager's default install location, offered from API
 * level 8. It needs the enable_root5 preference and a running RootShell. It runs "pm
 * getInstallLocation", takes the leading digit of the output as the preselected index into the
 * install_location_type choices, and shows them with LocationChoiceListener and
 * InstallLocationListener. In every other case it finishes immediately, and any shell it opened is
 * closed in onDestroy.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class APKInstallLocation extends Activity {
	RootShell rootShell;
	Context context = this;
	
	/**
	 * Index of the checked choice; it starts at 0 and is updated from the pm output in onCreate.
	 */
	int selectedLocation;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootShell != null) {
			rootShell.close();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (sdkVersion > 10) {
			setTheme(android.R.style.Theme_Holo_Dialog);
		} else {
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE); //無標題
		super.onCreate(savedInstanceState);
		if (sdkVersion >= 8) {
			boolean rootEnabled = PreferenceManager
					.getDefaultSharedPreferences(context).getBoolean(
							"enable_root5", false);
			if (rootEnabled) {
				rootShell = new RootShell(context);
			}
			
			if (rootShell != null && rootShell.isRunning()) {
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setIcon(R.drawable.install_location);
				dialog.setCancelable(false);
				dialog.setOnKeyListener(AppUtils.backKeyListener);
				dialog.setTitle(getString(R.string.install_location));
				
				Resources rs = getResources();
				String[] items = rs
						.getStringArray(R.array.install_location_type);
				
				String[] args = { "getInstallLocation" };
				rootShell.runCommandWithArgs("pm", args);
				String[] buffer = rootShell.getOutputLines();
				
				// Every non-empty line is parsed, so the last line that starts with a digit wins:
				// a line such as "1 text" gives 1. A line not starting with a digit throws inside
				// the try and leaves the previous value.
				for (String s : buffer) {
					if (s != null && s.length() > 0) {
						try {
							selectedLocation = Integer.valueOf(s.substring(0,
									1));
						} catch (Exception e) {
						}
					}
				}
				
				dialog.setSingleChoiceItems(items, selectedLocation,
						new LocationChoiceListener(APKInstallLocation.this));
				
				DialogInterface.OnClickListener confirmListener = new InstallLocationListener(
						APKInstallLocation.this);
				dialog.setPositiveButton(getString(R.string.ok),
						confirmListener);
				
				dialog.setNegativeButton(getString(R.string.cancel),
						new FinishOnDismissClick(APKInstallLocation.this));
				
				Dialog dlg = dialog.create();
				dlg.show();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
}

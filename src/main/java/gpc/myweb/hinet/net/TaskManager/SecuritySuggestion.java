/*
 * Shows a non-cancelable warning dialog about a package, built from the word, pkg, md5 and
 * hide_report intent extras. Uninstall and cancel buttons are always offered, and a report button
 * is added unless hide_report is set. Without a warning word, the activity closes at once.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SecuritySuggestion extends Activity {
    int sdkVersion;
    String settingsPrefix = "com.android.settings.";
    String settingsChangedAction = settingsPrefix + "changed";
    Context context = this;

    final Handler handler = new ReportHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        // The Holo dialog theme is applied only from API level 11. Older levels keep the default
        // theme.
        if (sdkVersion > 10) { // Android 3
            setTheme(android.R.style.Theme_Holo_Dialog);
        }
        // requestWindowFeature must come before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            String dangerWord = intent.getStringExtra("word");
            String pkg = intent.getStringExtra("pkg");
            String md5 = intent.getStringExtra("md5");
            boolean hideReport = intent.getBooleanExtra("hide_report", false);
            // A null or empty word finishes the activity with no dialog, so callers must pass one.
            if ((dangerWord != null) && (dangerWord.length() > 0)) {
                AlertDialog.Builder adb = new AlertDialog.Builder(SecuritySuggestion.this);
                adb.setTitle(R.string.apk_bodyguard);
                String message;
                // hide_report also drops the just_warning prefix, so the word is shown as is.
                if (hideReport) {
                    message = dangerWord;
                } else {
                    message = context.getString(R.string.just_warning) + dangerWord;
                }
                adb.setMessage(message);
                adb.setCancelable(false);
                if (!hideReport) {
                    adb.setNeutralButton(R.string.report_apk, new ReportConfirmListener(this, pkg, md5, dangerWord));
                }
                adb.setPositiveButton(R.string.uninstall_apk, new UninstallClickListener(this, pkg));
                adb.setNegativeButton(R.string.cancel, new FinishClickListener2(this));
                adb.show();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the dialog closes the activity rather than leaving an
            // empty window.
            finish();
        }
    }

    // runs the report in a background thread
    static void sendReport(SecuritySuggestion suggestion, String data) {
        // Each call starts its own RawReportThread. The caller is not blocked and gets no result
        // here.
        new RawReportThread(suggestion, data).start();
    }
}

/*
 * Handles a tap in the help list by its index. Index 0 opens a PDF manual chosen by locale, 1
 * shows the changelog through Preferences.showChangelog, and 2 opens a web page. Any other index,
 * such as the cancel entry at 3, only lets the dialog close. Each link opens in a new task through
 * an ACTION_VIEW intent.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

final class HelpMenuItemClick implements DialogInterface.OnClickListener {
	final HelpMenuClick parent;

	HelpMenuItemClick(HelpMenuClick p0) {
		parent = p0;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which = 0 => manual (check language)
		// which = 2 => facebook page

		Uri uri;
		Intent i2;

		switch (which) {
		case 0:
			// pick the manual by the default locale
			String languageToLoad = Locale.getDefault().toString();
			// Locales such as zh_TW and zh_CN both contain "zh", so every Chinese locale gets the
			// alternate manual.
			if (languageToLoad.contains("zh")) {
				uri = Uri
						.parse("http://manuals.example/supermanager_manual_tw.pdf");
			} else {
				uri = Uri
						.parse("http://manuals.example/supermanager_manual.pdf");
			}

			i2 = new Intent(Intent.ACTION_VIEW, uri);
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parent.prefs.startActivity(i2);
			break;
		case 1:
			Preferences.showChangelog(parent.prefs);
			break;
		case 2:
			// facebook page
			uri = Uri.parse("http://www.facebook.com/sampleapps/");
			i2 = new Intent(Intent.ACTION_VIEW, uri);
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parent.prefs.startActivity(i2);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one donation-or-follow dialog at a time, choosing its content by the default locale. When
 * the locale string contains both "zh" and "tw", it loads donation_tw.txt and offers a follow
 * button that opens a web page plus a purchase button; otherwise it loads donation.txt with a
 * single purchase button. The shown flag blocks a second dialog until a button listener or the
 * cancel listener resets it.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * The information dialog class that will show a donation or follow message.
 */
public final class InfoDialog {

	/**
	 * Guards against stacking dialogs; the button listeners and cancelling reset it to false.
	 */
	boolean shown = false;

	/**
	 * Attached to each dialog so cancelling with back or an outside touch also clears shown;
	 * without it the dialog could not reappear after a cancel.
	 */
	private DialogInterface.OnCancelListener resetOnCancel() {
		return new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				shown = false;
			}
		};
	}

	public final void showDonationDialog(Context context) {
		// A default locale of zh_TW becomes "zh_tw" and matches both checks, while zh_CN fails the
		// "tw" test and gets the second branch.
		final String language = Locale.getDefault().toString().toLowerCase();
		String txt = "";
		AlertDialog.Builder alert = null;
		if (language.contains("tw") && language.contains("zh")) {
			if (shown == false) {
				shown = true;
				txt = AppUtils.readLocalizedAsset("donation_tw.txt", "utf-8", context);
				LayoutInflater inflater = LayoutInflater.from(context);
				View v = inflater.inflate(R.layout.webview2, null);
				alert = new AlertDialog.Builder(context);
				alert.setView(v);
				alert.setTitle(context.getString(R.string.view_follow));
				final TextView content = (TextView) v.findViewById(R.id.myWebView1);
				content.setAutoLinkMask(Linkify.WEB_URLS);
				content.setText(txt);
				alert.setPositiveButton(context.getString(R.string.view_follow), new OpenWebsiteListener(this, context));
				alert.setNeutralButton(context.getString(R.string.buy_donation), new DonationNeutralListener(this, context));
				alert.setOnCancelListener(resetOnCancel());
				alert.show();
			}
		} else {
			if (shown == false) {
				shown = true;
				txt = AppUtils.readLocalizedAsset("donation.txt", "utf-8", context);
				LayoutInflater inflater = LayoutInflater.from(context);
				View v = inflater.inflate(R.layout.webview2, null);
				alert = new AlertDialog.Builder(context);
				alert.setView(v);
				alert.setTitle(context.getString(R.string.buy_donation));
				final TextView content = (TextView) v.findViewById(R.id.myWebView1);
				content.setAutoLinkMask(Linkify.WEB_URLS);
				content.setText(txt);
				alert.setPositiveButton(context.getString(R.string.buy_donation), new DonationPositiveListener(this, context));
				alert.setOnCancelListener(resetOnCancel());
				alert.show(); 
			}
		}
	}
	
}

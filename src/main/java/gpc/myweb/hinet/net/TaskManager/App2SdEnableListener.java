/*
 * Click handler that stores 3 under the "app2sd_value" default preference and then asks the owning
 * suggestion activity to open its big menu.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class App2SdEnableListener implements View.OnClickListener
{
	final APP2SDSuggestion activity;

	App2SdEnableListener(APP2SDSuggestion activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
		edit.putInt("app2sd_value", 3);
		// commit writes synchronously, so the new value is already stored when openBigMenu runs.
		edit.commit();
		this.activity.openBigMenu();
	}
}

/*
 * Puts a view's system bars into low-profile mode, a flag added in API level 11.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

public class API_LV_11 {
	public void hideSystemUi(View v) {
		int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		v.setSystemUiVisibility(flag);
	}
}

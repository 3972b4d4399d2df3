/*
 * Activity with no layout or behaviour beyond default creation; text starts null.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.os.Bundle;

public class Dialog extends Activity {

	String text = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

/*
 * Handles the root-access preference. It shows a progress dialog that cannot be cancelled and
 * hands the new value to RootCheckThread2, so the check does not run on the UI thread.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ProgressDialog;
import android.preference.Preference;

final class RootCheckChangeListener implements Preference.OnPreferenceChangeListener
  {
    final Preferences0 preferences;

    RootCheckChangeListener(Preferences0 preferences)
    {
      this.preferences = preferences;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, final Object value2)
    {
        preferences.progressDialog = new ProgressDialog(preferences.activityContext);
        preferences.progressDialog.setProgressStyle(0);
        preferences.progressDialog.setCancelable(false);
        preferences.progressDialog.setTitle(R.string.e_root);
        preferences.progressDialog.setMessage(preferences.activityContext.getString(R.string.cal2));
        preferences.progressDialog.show();
    
        // The check runs in the background; its result is posted to the handler
        RootCheckThread2 rct = new RootCheckThread2(this, value2);
        rct.start();
        
        // Returning false rejects the change for now; the preference keeps its old value until the
        // handler processes the thread's result.
        return false;
    }
}

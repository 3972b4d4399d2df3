/*
 * Spinner handler that stores the chosen lock style both in ChooseFakeLock and in the lock_style
 * preference, then redraws the preview.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

final class LockStyleSelectedListener implements AdapterView.OnItemSelectedListener {

    final ChooseFakeLock lock;

    LockStyleSelectedListener(ChooseFakeLock lock) {
        this.lock = lock;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this.lock.activity).edit();
        // The stored value is the list position, so reordering the entries changes what saved
        // values mean; commit writes synchronously before the preview updates.
        this.lock.lock_style = position;
        editor.putInt("lock_style", position);
        editor.commit();
        this.lock.updatePreview();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }

}

/*
 * Click handler that takes each click and does nothing with it or with the lock it holds.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final ChooseFakeLock lock;

    NoOpClickListener(ChooseFakeLock lock) {
        this.lock = lock;
    }

    @Override
    public final void onClick(View v) {
        // no-op
    }

}

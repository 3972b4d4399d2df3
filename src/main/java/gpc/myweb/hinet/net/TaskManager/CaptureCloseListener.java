/*
 * Close button handler that ends the Capture activity without saving anything.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class CaptureCloseListener implements View.OnClickListener {

    final Capture capture;

    CaptureCloseListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        this.capture.finish();
    }

}

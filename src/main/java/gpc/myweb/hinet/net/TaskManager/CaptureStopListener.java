package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Stop button: turns capturing off, resets the capture state and closes the activity, in that
 * order.
 */
final class CaptureStopListener implements View.OnClickListener {

    final Capture capture;

    CaptureStopListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        Capture.setCapturing(this.capture, false);
        Capture.resetCapture(this.capture);
        this.capture.finish();
    }

}

package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

/**
 * Save-and-view button: writes the capture, opens it in a viewer and closes the activity, in that
 * order.
 */
final class CaptureStopListener implements View.OnClickListener {

    final Capture capture;

    CaptureStopListener(Capture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        this.capture.saveImage(false);
        this.capture.viewImage();
        this.capture.finish();
    }

}

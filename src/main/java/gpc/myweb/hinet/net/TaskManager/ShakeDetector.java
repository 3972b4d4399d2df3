/*
 * Listens to the accelerometer and estimates how fast the summed acceleration changes between
 * samples at least 100 ms apart. A sample above the threshold counts as a shake. Two shakes, each
 * within 500 ms of the last, and more than a second after the last capture call
 * toggleFloatVisibility and send message 3 to the service's handler. All timing state lives in
 * this listener's own fields.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;
import android.util.Log;

// Two strong shakes in a row trigger a screen capture.
final class ShakeDetector implements SensorEventListener {
    final CoreService service;
    /**
     * All three times start at 0, so the first sample always passes the 100 ms and 500 ms gap
     * checks.
     */
    private long lastCaptureTime;
    private long lastSampleTime;
    private long lastShakeTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private int shakeCount = 0;

    {
        // For the first sample, the time gap is the whole epoch time in milliseconds. Its speed is
        // therefore near zero and never counts as a shake, so these -1 values affect only that
        // sample.
        lastX = -1.0f;
        lastY = -1.0f;
        lastZ = -1.0f;
    }

    ShakeDetector(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Nothing to do here.
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                long currentTime = System.currentTimeMillis();

                // A gap of more than 500 ms since the last shake drops the count, so the two
                // shakes must come close together.
                if ((currentTime - lastShakeTime) > 500) {
                    shakeCount = 0;
                }

                // Samples under 100 ms apart are ignored entirely and do not update the stored
                // values either.
                if ((currentTime - lastSampleTime) > 100) {
                    long timeDiff = currentTime - lastSampleTime;
                    // Speed is the change in x+y+z divided by the elapsed milliseconds, times
                    // 10000. A sum change of 4 over 100 ms gives 400, which is above 350; the same
                    // change over 200 ms gives 200 and is not a shake. Opposite changes on two
                    // axes cancel out in the sum.
                    float speed = Math.abs(event.values[0]
                            + event.values[1] + event.values[2]
                            - lastX - lastY - lastZ)
                            / timeDiff * 10000;

                    if (speed > 350) {
                        shakeCount++;
                        // Requiring more than 1000 ms since the last capture, and resetting the
                        // count, means continued shaking needs two fresh shakes after that second
                        // has passed.
                        if (shakeCount >= 2
                                && (currentTime - lastCaptureTime) > 1000) {
                            lastCaptureTime = currentTime;
                            shakeCount = 0;
                            Log.i("gpc", "Shaking to capture screen");
                            service.toggleFloatVisibility();
                            Message message = service.handler
                                    .obtainMessage(3);
                            service.handler.sendMessage(message);
                        }
                        // Updated on every shake, including the one that triggers a capture.
                        lastShakeTime = currentTime;
                    }

                    // The baseline moves on every accepted sample, whether or not it was a shake.
                    lastSampleTime = currentTime;
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }
                break;
        }
    }
}

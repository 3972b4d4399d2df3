package gpc.myweb.hinet.net.TaskManager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

// Counts quick cover/uncover waves over the proximity sensor and wakes the screen after enough of them.
final class FaceSensorListener implements SensorEventListener {
    final CoreService service;

    FaceSensorListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Nothing to do here.
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                int value = (int) event.values[0];
                Log.i("gpc", "Face=" + value);

                // proximity value changed
                if (service.proximityValue != value) {
                    // sensor was covered before this change
                    if (service.proximityValue == 0) {
                        // A change from covered (value 0) to uncovered counts as one wave only if
                        // the previous change came within 2000 ms; a slower wave resets the count.
                        if ((System.currentTimeMillis() - service.lastUpdateTime) < 2000) {
                            // More than 1500 ms since the last counted wave starts a new series at
                            // 1.
                            if ((System.currentTimeMillis() - service.lastEventTime) > 1500) {
                                service.tickCounter = 1;
                            } else {
                                service.tickCounter++;
                                // When the count reaches sensorDelay the screen is woken and
                                // both the count and lastEventTime reset, so the next series
                                // starts fresh.
                                if (service.tickCounter == service.sensorDelay) {
                                    CoreService.acquireTempWakeLock(service);
                                    service.tickCounter = 0;
                                    service.lastEventTime = 0;
                                }
                            }
                            service.lastEventTime = System.currentTimeMillis();
                        } else {
                            service.tickCounter = 0;
                        }
                    }
                    // Every change updates the time and value, so the next change is measured
                    // against this one.
                    service.lastUpdateTime = System.currentTimeMillis();
                    service.proximityValue = value;
                }
                break;
        }
    }
}

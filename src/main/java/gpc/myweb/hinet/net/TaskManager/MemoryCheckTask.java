/*
 * Timer task that starts a MemoryCleanThread when current memory falls below memoryGapMinutes. It
 * uses lastCurrent, which MemoryCleanThread rewrites after each clean, to avoid cleaning again
 * while memory barely changes.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.util.TimerTask;

final class MemoryCheckTask extends TimerTask {
	final CoreService service;
	
	private MemoryCheckTask(CoreService service){
		this.service = service;
	}

	// Package-visible entry point; the byte argument is unused
	MemoryCheckTask(CoreService service, byte marker) {
		this(service);
	}

    public final void run() {
        try {
        	service.loadMemoryGap();
            if (service.memoryGapMinutes != 0) {
                double memoryCurrent = Double.valueOf(AppUtils.getSystemInfoStrings(service.context)[3].replace("M", ""));
                if (memoryCurrent > service.lastCurrent && service.lastCurrent != 0) {
                    service.lastCurrent = memoryCurrent;
                }
                int memoryDiff = (int)(service.lastCurrent - memoryCurrent);
                // The change that counts as significant is 10% of the threshold; for example, a
                // threshold of 200 requires a difference above 20.
                int minumumDiff = (int)(service.memoryGapMinutes * 0.1);
                boolean smallerThanLimit = false;
                if (service.lastCurrent < service.memoryGapMinutes) smallerThanLimit = true;
                // When memory is below the threshold, a clean starts in three cases: the last
                // stored reading was at or above the threshold, memory moved more than that 10%,
                // or no reading is stored yet (lastCurrent is 0).
                if (memoryCurrent < service.memoryGapMinutes && (!smallerThanLimit || Math.abs(memoryDiff) > minumumDiff || service.lastCurrent == 0)) {
                    if (!service.cleaningInProgress) {
                        service.loadBasicPrefs();
                        new MemoryCleanThread(service, service.context).start();
                    }
                }
            }
        } catch (Exception e) { }
    }
}

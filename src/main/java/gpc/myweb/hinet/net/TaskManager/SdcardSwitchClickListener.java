/*
 * Switches USB mass storage for the sdcards. When the root shell is running and rootMount is set,
 * it reads the mount output to find the vold block devices of the primary and secondary card. It
 * then writes those devices to the usb_mass_storage lun files, or writes 0 to them, and redraws
 * the USB disk icon. Otherwise UsbMassStorageManager flips the current state. The root shell is
 * restarted at the start of each click and closed at the end.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.util.Log;
import android.view.View;

import java.io.File;

final class SdcardSwitchClickListener implements View.OnClickListener {
    final CoreService service;

    SdcardSwitchClickListener(CoreService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        // Created up front, although only the non-root paths use it.
        UsbMassStorageManager storageManager = new UsbMassStorageManager(service.context);

        // Prefs and root access are loaded first because rootMount and rootShell decide which
        // path runs.
        service.loadBasicPrefs();
        CoreService.restartRootShell(service);
        if (service.rootShell != null) {
            if (service.rootShell.isRunning() && service.rootMount) {
                // With root access, find the block devices of the sdcards from the mount list.
                String args[] = {""};
                // Runs mount with one empty argument. In each output line the text before the
                // first space is the device.
                service.rootShell.runCommandWithArgs("mount", args);
                String lines[] = service.rootShell.getOutputLines();
                // "0" marks a slot with no device found yet, and a slot still at "0" is written to
                // its lun file as is.
                String firstDevice = "0";
                String secondDevice = "0";
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    String storagePath;
                    // Only vold block devices count, and each slot keeps its first match. Example:
                    // with a storage path of /mnt/sdcard, a line for /mnt/sdcard followed by one
                    // for /mnt/sdcard/external_sd fills the first and then the second slot. If the
                    // nested line came first, it would match no branch and be skipped.
                    if (line.startsWith("/dev/block/vold/")) {
                        storagePath = AppUtils.getExternalStoragePath();
                        if (line.contains(storagePath + " ")
                                && firstDevice.equals("0")) {
                            // The device name is the line up to its first space.
                            firstDevice = line.substring(0, line.indexOf(" "));
                        } else if (line.contains("/mnt/sdcard-ext")
                                && secondDevice.equals("0")) {
                            secondDevice = line
                                    .substring(0, line.indexOf(" "));
                        } else if (!firstDevice.equals("0")
                                && line.contains(storagePath)
                                && secondDevice.equals("0")) {
                            secondDevice = line
                                    .substring(0, line.indexOf(" "));
                        }
                    }
                }

                Log.i("gpc", "sdcard 1 = " + firstDevice);
                Log.i("gpc", "sdcard 2 = " + secondDevice);
                File secondLunFile;
                boolean hasSecondLun;
                // Whether lun1 exists decides if the second device is also written or cleared.
                secondLunFile = new File("/sys/devices/platform/usb_mass_storage/lun1/file");
                if (secondLunFile.exists()) {
                    hasSecondLun = true;
                } else {
                    hasSecondLun = false;
                }
                // One check sets the direction. When mass storage is reported inactive, the found
                // devices go into the lun files; otherwise 0 goes into them.
                if (!UsbMassStorageManager.isUsbMassStorageActive(true)) {
                    service.rootShell.runCommand("echo " + firstDevice + "> /sys/devices/platform/usb_mass_storage/lun0/file");
                    if (hasSecondLun) {
                        service.rootShell.runCommand("echo " + secondDevice + "> /sys/devices/platform/usb_mass_storage/lun1/file");
                    }
                } else {
                    service.rootShell.runCommand("echo 0 > /sys/devices/platform/usb_mass_storage/lun0/file");
                    if (hasSecondLun) {
                        service.rootShell.runCommand("echo 0 > /sys/devices/platform/usb_mass_storage/lun1/file");
                    }
                }
                service.updateUsbDiskIcon();
            } else if (UsbMassStorageManager.isUsbMassStorageActive(false)) {
                storageManager.setUsbMassStorage(false);
            } else {
                storageManager.setUsbMassStorage(true);
            }
        } else if (UsbMassStorageManager.isUsbMassStorageActive(false)) {
            storageManager.setUsbMassStorage(false);
        } else {
            storageManager.setUsbMassStorage(true);
        }
        // Release ROOT access
        if (service.rootShell != null) {
            service.rootShell.close();
            // The field is nulled as well as closed, so no root session stays open between clicks
            // and the next click starts again from restartRootShell.
            service.rootShell = null;
        }
    }
}

/*
 * Switches and reports USB mass storage. setUsbMassStorage looks up enableUsbMassStorage and
 * disableUsbMassStorage on android.os.storage.StorageManager by reflection and calls one of them
 * on the "storage" system service. It returns false if any lookup or call throws.
 * isUsbMassStorageActive optionally reads a sysfs file and otherwise checks whether external
 * storage reports the state "shared".
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.os.Environment;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.lang.reflect.Method;

public final class UsbMassStorageManager {
    Context context;

    public UsbMassStorageManager(Context context) {
        this.context = context;
    }

    public final boolean setUsbMassStorage(boolean enable) {
        boolean worked = true;
        try {
            Class<?> storageManagerClass = Class.forName("android.os.storage.StorageManager");
            // Both methods must resolve even when only one is called; if either is missing,
            // nothing is invoked and false is returned.
            Method enableMassStorage = storageManagerClass.getMethod("enableUsbMassStorage", new Class[0]);
            enableMassStorage.setAccessible(true);
            Method disableMassStorage = storageManagerClass.getMethod("disableUsbMassStorage", new Class[0]);
            disableMassStorage.setAccessible(true);
            Object storageManager = this.context.getSystemService("storage");
            if (enable) {
                enableMassStorage.invoke(storageManager, new Object[0]);
            } else {
                disableMassStorage.invoke(storageManager, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            worked = false;
        }
        return worked;
    }

    public static boolean isUsbMassStorageActive(boolean root) {
        if (root) {
            try {
                // With root, file content longer than 14 characters means active. Null or shorter
                // content returns false at once, and only an exception falls through to the
                // storage state check.
                String s = SmartDialTW.fRead("/sys/devices/platform/usb_mass_storage/lun0/file");
                if (s == null || s.length() <= 14) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fall back to the external storage state
        String state = Environment.getExternalStorageState();
        if (state != null && state.equals("shared")) {
            return true;
        }
        return false;
    }
}

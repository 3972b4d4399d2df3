/*
 * Reads and changes USB tethering through hidden ConnectivityManager methods reached by
 * reflection: the tethered and tetherable interface lists, the USB interface name patterns, and
 * the tether and untether calls. getTetherState combines these with the mass storage state into a
 * status code and records the matches in usbTetheredActive and usbTetherableActive.
 * suspendUsbTethering stores whether mass storage was active under "lst_usb_mass", turns it off,
 * and tethers the first matching USB interface. restoreUsbTethering untethers and reads that flag
 * back to re-enable mass storage, so it relies on an earlier suspend having saved the flag;
 * otherwise the default is false.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public final class UsbTetherManager {
    Context context;

    ConnectivityManager connectivity;

    boolean usbTetheredActive;

    boolean usbMassEnabled = false;

    boolean usbTetherableActive;

    public UsbTetherManager(Context context) {
        this.context = context;
        this.connectivity = (ConnectivityManager) context.getSystemService("connectivity");
    }

    /**
     * Each reflective helper looks its method up on every call. If the lookup fails, the Method
     * stays null, invoke throws, and the catch returns null, or 0 for the int helpers.
     */
    private String[] getTetheredInterfaces() {
        Method getTetheredIfaces = null;
        try {
            getTetheredIfaces = ConnectivityManager.class.getDeclaredMethod("getTetheredIfaces", new Class[0]);
            getTetheredIfaces.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return (String[]) getTetheredIfaces.invoke(this.connectivity, new Object[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private String[] getTetherableInterfaces() {
        Method getTetherableIfaces = null;
        try {
            getTetherableIfaces = ConnectivityManager.class.getDeclaredMethod("getTetherableIfaces", new Class[0]);
            getTetherableIfaces.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return (String[]) getTetherableIfaces.invoke(this.connectivity, new Object[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private String[] getUsbRegexes() {
        Method m = null;
        try {
            m = ConnectivityManager.class.getDeclaredMethod("getTetherableUsbRegexs", new Class[0]);
            m.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return (String[]) m.invoke(this.connectivity, new Object[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the int the tether call gives back; 0 also comes from any reflective failure.
     */
    private int tetherInterface(String iface) {
        Method m = null;
        try {
            m = ConnectivityManager.class.getDeclaredMethod("tether", String.class);
            m.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return ((Integer) m.invoke(this.connectivity, iface)).intValue();
        } catch (Exception e2) {
            e2.printStackTrace();
            return 0;
        }
    }

    /**
     * 0 is also returned when the reflective call fails, and restoreUsbTethering treats a 0 from
     * here as the signal to restore mass storage.
     */
    private int untetherInterface(String iface) {
        Method m = null;
        try {
            m = ConnectivityManager.class.getDeclaredMethod("untether", String.class);
            m.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return ((Integer) m.invoke(this.connectivity, iface)).intValue();
        } catch (Exception e2) {
            e2.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the first name in current, in array order, that wholly matches any regex. No match
     * gives null, and so does a null array or regex list, which throws inside the loop. For
     * example, current {"rndis0","wlan0"} with regexes {"rndis\\d"} gives "rndis0".
     */
    private static String findMatchingInterface(String[] current, String[] regexes) {
        try {
            int length = current.length;
            for (int i = 0; i < length; i++) {
                String interfaceName = current[i];

                for (String regex : regexes) {
                    if (interfaceName.matches(regex)) {
                        return interfaceName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final int getTetherState() {
        try {
            String[] active = getTetherableInterfaces();
            String[] current = getTetheredInterfaces();
            // Missing interface lists mean the hidden methods could not be read, and this is
            // reported as 0.
            if (current == null || active == null) {
                return 0;
            }
            if (current != null) {
                String[] usbRegexes = getUsbRegexes();
                // Both flags are reset before each scan so a result from an earlier call cannot
                // carry over.
                this.usbTetheredActive = false;
                this.usbTetherableActive = false;
                int length = current.length;
                for (int i = 0; i < length; i++) {
                    String interfaceName = current[i];

                    for (String regex : usbRegexes) {
                        if (interfaceName.matches(regex)) {
                            this.usbTetheredActive = true;
                        }
                    }
                }
                int length2 = active.length;
                for (int i = 0; i < length2; i++) {
                    String interfaceName = active[i];

                    for (String regex : usbRegexes) {
                        if (interfaceName.matches(regex)) {
                            this.usbTetherableActive = true;
                        }
                    }
                }
            }
            new UsbMassStorageManager(this.context);
            // Passing false skips the sysfs read, so only an external storage state of "shared"
            // counts here.
            this.usbMassEnabled = UsbMassStorageManager.isUsbMassStorageActive(false);
            // Mass storage ranks first. The result is 2 if storage is shared, else 1 if a USB
            // interface is tethered, 4 if one is only tetherable, and 3 if no listed interface
            // matches a USB pattern. For example, a tethered {"rndis0"} matching "rndis\\d" gives
            // 1 unless storage is shared.
            if (this.usbMassEnabled) {
                return 2;
            } else if (this.usbTetheredActive) {
                return 1;
            } else {
                if (this.usbTetherableActive) {
                    return 4;
                }
                if (!this.usbTetherableActive) {
                    return 3;
                }
            }
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public final void restoreUsbTethering() {
        String tetheredInterface = findMatchingInterface(getTetheredInterfaces(), getUsbRegexes());
        // The saved flag is only used when untether succeeds and returns zero.
        if (tetheredInterface != null && untetherInterface(tetheredInterface) == 0) {
            this.usbMassEnabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("lst_usb_mass", false);
            if (this.usbMassEnabled) {
                new UsbMassStorageManager(this.context).setUsbMassStorage(true);
            }
        }
    }

    /**
     * The mass storage state is saved before it is switched off, so restoreUsbTethering can bring
     * it back later.
     */
    public final void suspendUsbTethering() {
        UsbMassStorageManager usbManager = new UsbMassStorageManager(this.context);
        this.usbMassEnabled = UsbMassStorageManager.isUsbMassStorageActive(false);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putBoolean("lst_usb_mass", this.usbMassEnabled);
        // Saved synchronously, so the flag is on disk before any tether call.
        edit.commit();
        if (this.usbMassEnabled) {
            usbManager.setUsbMassStorage(false);
        }
        String tetherableinterface = findMatchingInterface(getTetherableInterfaces(), getUsbRegexes());
        // Only the first tetherable interface matching a USB pattern is tethered, and its result
        // code is ignored.
        if (tetherableinterface != null) {
            tetherInterface(tetherableinterface);
        }
    }
}

/*
 * Turns the Wi-Fi access point on and off and reports its state, using hidden WifiManager and
 * ConnectivityManager methods reached by reflection. suspendWifiTethering stores whether station
 * Wi-Fi was on under "lst_wifi_state", switches it off, and enables the access point with its
 * current configuration. restoreWifiTethering disables the access point and turns Wi-Fi back on
 * only if that stored flag is true, so a restore before any suspend uses the default false.
 * getWifiTetherState matches the tethered and tetherable interface lists against the Wi-Fi
 * interface patterns.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public final class WifiTetherManager {
    Context context;

    ConnectivityManager connectivity;

    WifiManager wifi;

    /**
     * Written by suspendWifiTethering and reloaded from preferences by restoreWifiTethering, so
     * the value survives a new instance.
     */
    boolean wifiWasOn = false;

    /**
     * Set by getWifiTetherState during its scan; together with the next flag, it starts false and
     * is reset on each scan that gets both interface lists.
     */
    boolean wifiTetheredActive = false;

    boolean wifiTetherableActive = false;

    public WifiTetherManager(Context context) {
        this.connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        this.wifi = (WifiManager) context.getSystemService("wifi");
        this.context = context;
    }

    /**
     * Returns null when the lookup or the call fails, and setWifiApEnabled then passes that null
     * configuration on.
     */
    private WifiConfiguration getWifiApConfig() {
        Method getWifiApConfig = null;
        try {
            getWifiApConfig = WifiManager.class.getDeclaredMethod("getWifiApConfiguration", new Class[0]);
            getWifiApConfig.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return (WifiConfiguration) getWifiApConfig.invoke(this.wifi, new Object[0]);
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

    private String[] getTetherableWifiRegexes() {
        Method getTetherableRegexes = null;
        try {
            getTetherableRegexes = ConnectivityManager.class.getDeclaredMethod("getTetherableWifiRegexs", new Class[0]);
            getTetherableRegexes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return (String[]) getTetherableRegexes.invoke(this.connectivity, new Object[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current access point configuration and passes it back unchanged with the new flag.
     * The boolean result is discarded and failures are only printed, so callers cannot tell
     * whether the switch happened.
     */
    private void setWifiApEnabled(boolean enabled) {
        WifiConfiguration mCfg = getWifiApConfig();
        Object[] params = new Object[]{mCfg, Boolean.valueOf(enabled)};
        Method setWifiApEnabled = null;
        try {
            setWifiApEnabled = WifiManager.class.getDeclaredMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, Boolean.TYPE});
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((Boolean) setWifiApEnabled.invoke(this.wifi, new Object[]{mCfg, Boolean.valueOf(enabled)})).booleanValue();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns 1 when a tethered interface matches a Wi-Fi pattern, 0 when none is tethered but a
     * tetherable one matches, and -1 when a list is missing, the pattern list is null and the loop
     * throws into the catch, or nothing matches. For example, tethered {} and tetherable {"wlan0"}
     * with pattern "wlan\\d" give 0.
     */
    public final int getWifiTetherState() {
        try {
            String[] wifiIfaces = getTetherableInterfaces();
            String[] activeIfaces = getTetheredInterfaces();
            if (wifiIfaces == null || activeIfaces == null) {
                return -1;
            } else {
                if (activeIfaces != null) {
                    String[] wifiRegexes = getTetherableWifiRegexes();
                    this.wifiTetheredActive = false;
                    this.wifiTetherableActive = false;
                    int length = activeIfaces.length;
                    for (int i = 0; i < length; i++) {
                        String activeiface = activeIfaces[i];

                        for (String regex : wifiRegexes) {
                            if (activeiface.matches(regex)) {
                                this.wifiTetheredActive = true;
                            }
                        }
                    }
                    int length2 = wifiIfaces.length;
                    for (int i = 0; i < length2; i++) {
                        String wifiiface = wifiIfaces[i];

                        for (String regex : wifiRegexes) {
                            if (wifiiface.matches(regex)) {
                                this.wifiTetherableActive = true;
                            }
                        }
                    }
                }
                if (this.wifiTetheredActive) {
                    return 1;
                } else if (this.wifiTetherableActive) {
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public final void suspendWifiTethering() {
        int wifiApState = this.wifi.getWifiState();
        // States 3 and 2 count as on; any other state counts as off.
        if (wifiApState == 3 || wifiApState == 2) {
            this.wifiWasOn = true;
        } else {
            this.wifiWasOn = false;
        }
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putBoolean("lst_wifi_state", this.wifiWasOn);
        // The flag is committed synchronously before Wi-Fi is switched off, so
        // restoreWifiTethering reads the state from before this change.
        edit.commit();
        this.wifi.setWifiEnabled(false);
        setWifiApEnabled(true);
    }

    public final void restoreWifiTethering() {
        this.wifiWasOn = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("lst_wifi_state", false);
        // The access point is disabled before station Wi-Fi is re-enabled, the reverse of the
        // order used by suspendWifiTethering.
        setWifiApEnabled(false);
        if (this.wifiWasOn) {
            this.wifi.setWifiEnabled(true);
        }
    }
}

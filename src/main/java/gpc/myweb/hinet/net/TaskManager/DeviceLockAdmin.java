package gpc.myweb.hinet.net.TaskManager;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the app lock the screen (res/xml/device_admin.xml: force-lock only).
 */
public class DeviceLockAdmin extends DeviceAdminReceiver {
}

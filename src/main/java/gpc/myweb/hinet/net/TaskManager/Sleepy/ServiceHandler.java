package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.Handler;
import android.os.Message;

import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;

/**
 * Runs Bluetooth changes on the thread that owns this handler: message 0 turns it off, message 1
 * may turn it back on.
 */
final class ServiceHandler extends Handler{

	final mService service;
	
	ServiceHandler(mService service){
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			BluetoothToggle t1 = new BluetoothToggle();
			t1.off();
			break;
		case 1:
			// Turned on only when the Bluetooth state saved with the message (arg1) is 1 and the SDK
			// level is at least 5.
			if(msg.arg1==1&&service.sdkVersion >= 5){
				BluetoothToggle t2 = new BluetoothToggle();
				t2.on();
			}
			break;
		default:
			break;
		}
	}
}

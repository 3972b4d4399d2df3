/*
 * Handles phone call state changes for an mService instance, reading and writing its mode, current
 * schedule, VIP list and log. A ringing call is checked against the VIP list when the current
 * schedule uses mode 1 with call rejection on. A VIP number may restore normal mode; any other
 * number is logged and handed to a separate activity. When the phone goes idle, the schedule's
 * mute and vibrate settings are applied again.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import gpc.myweb.hinet.net.TaskManager.R;

import java.util.Calendar;

public final class CallStateListener extends PhoneStateListener {
	
	final mService service;
	
	public CallStateListener(mService service){
		this.service = service;
	}
	
	@Override
	public final void onCallForwardingIndicatorChanged(boolean param){
		super.onCallForwardingIndicatorChanged(param);
	}
	
	@Override
	public final void onCallStateChanged(int state,String incomingNumber){
		// Records every state, including states that take neither branch below.
		service.previousMode = state;
		if(state==TelephonyManager.CALL_STATE_RINGING&&service.currentSchedule.mode==1&&service.currentSchedule.rejectOnCall&&(service.mode==1||service.mode==2)){
			service.readVipList();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
			String code = prefs.getString("country_code",service.context.getString(R.string.country)).trim();
			code = code.trim().replaceAll(" ","");
			incomingNumber = incomingNumber.trim();
			incomingNumber = incomingNumber.trim().replaceAll(" ","");
			// the same number written with the other prefix (local "0" or country code)
			String compareNum = "";
			// Example with code "99": "0123" gives "99123", and "99123" gives "0123"; a number
			// with neither prefix leaves compareNum empty.
			if (incomingNumber.startsWith("0")) {
				compareNum = code + incomingNumber.substring(1);
			} else if (incomingNumber.startsWith(code)) {
				compareNum = "0" + incomingNumber.substring(code.length());
			}
			if(service.vipList.contains(compareNum)||service.vipList.contains(incomingNumber)){
				if(service.currentSchedule.smartTag){
					service.setNormalMode();
				}
			}else{
				// A failed launch, such as no activity with that class name being installed, is
				// caught so the listener keeps running.
				try{		
					Calendar cal = Calendar.getInstance();
					String str = cal.getTime().toLocaleString()+" "+service.context.getString(R.string.call_reject)+" "+incomingNumber;
					service.appendLog(str);
					Intent intent = new Intent("gpc.myweb.hinet.net.TaskManager.AutoSchedule.Phone");
					intent.setClassName("gpc.myweb.hinet.net.TaskManager.AutoSchedule", "gpc.myweb.hinet.net.TaskManager.AutoSchedule.Phone");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.context.startActivity(intent);
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
		}else if(state==TelephonyManager.CALL_STATE_IDLE&&(service.mode==1||service.mode==2)){
			if(service.currentSchedule.muteOnCall){
				service.setSilentMode();
			}
			// Runs after the silent step, so with both flags set the vibrate setting is the one
			// applied last.
			if(service.currentSchedule.forceVibrate){
				service.setVibrateMode();
			}
		}
		super.onCallStateChanged(state,incomingNumber);
	}
}

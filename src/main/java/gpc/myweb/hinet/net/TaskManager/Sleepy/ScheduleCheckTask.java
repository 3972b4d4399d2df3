/*
 * Timer task that decides, on each run, which schedule item governs the given mService and which
 * mode number the service should be in. It scans the items in order, matching time-based items by
 * weekday and clock time and location-based items by the current GSM or CDMA cell id. It then
 * applies hold-over rules for modes 4 and 2, and sets -1 when no item was enabled. The service
 * only broadcasts and applies a mode that differs from the last applied one.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import gpc.myweb.hinet.net.TaskManager.BluetoothToggle;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TimerTask;

final class ScheduleCheckTask extends TimerTask {
	
	final mService service;
	
	ScheduleCheckTask(mService service){
		this.service = service;
	}
	
	/**
	 * Finds id only as a whole run of digits: with ids "123&4567", id "456" fails because a '7'
	 * follows it, while "4567" matches at the end.
	 */
	private static boolean containsCellId(String ids, String id){
		int i = ids.indexOf(id);
		while(i>=0){
			int end = i+id.length();
			if((i==0||!Character.isDigit(ids.charAt(i-1)))&&(end==ids.length()||!Character.isDigit(ids.charAt(end)))){
				return true;
			}
			i = ids.indexOf(id,i+1);
		}
		return false;
	}
	
	@Override
	public final void run(){
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int originalMode = service.mode;
		// Mode 3 stays as the result when no item matches below.
		service.mode = 3;
		boolean hasActiveProfiles = false;
		Iterator<ScheduleItem> iter = service.scheduleItems.iterator();
		while(iter.hasNext()){
			ScheduleItem schedule = (ScheduleItem)iter.next();
			if(schedule.enabled){
				hasActiveProfiles = true;
			}
			// A smart-tagged current item that was in mode 1 and has just left its time span moves
			// to mode 2; the first item that reaches a break wins.
			if(schedule.enabled&&schedule.smartTag&&service.currentSchedule==schedule&&originalMode==1&&!schedule.isActiveAt(weekday,hour,min)&&schedule.type==0){
				service.mode = 2;
				service.counter = 0;
				service.currentSchedule = schedule;
				break;
			}else if(schedule.enabled&&schedule.isActiveAt(weekday,hour,min)&&schedule.type==0){
				service.mode = 1;
				service.currentSchedule = schedule;
				break;
			}else if(schedule.enabled&&schedule.type==1&&!schedule.cellIds.equals("-1")){
				if(TelephonyManager.PHONE_TYPE_GSM==service.telephonyManager.getPhoneType()){
					GsmCellLocation loc = (GsmCellLocation)service.telephonyManager.getCellLocation();
					if(loc!=null&&containsCellId(schedule.cellIds,String.valueOf(loc.getCid()))){
						service.mode = 1;
						service.counter = 0;
						service.currentSchedule = schedule;
					}
				}else if (TelephonyManager.PHONE_TYPE_CDMA == service.telephonyManager.getPhoneType()){
					int getcellid = -1;
					if(service.sdkVersion>=5){
						BluetoothToggle bt = new BluetoothToggle();
						getcellid = bt.getCdmaID(service.telephonyManager);
					}
					if(getcellid!=-1&&containsCellId(schedule.cellIds,String.valueOf(getcellid))){
						service.mode = 1;
						service.counter = 0;
						service.currentSchedule = schedule;
					}
				}
			}
		}
		if(service.mode==1&&originalMode==4&&service.currentSchedule.type==0){
			service.mode = 4;
		}else if(service.mode==3&&originalMode==2&&service.counter<service.defaultDuration*60&&service.currentSchedule.type==0){
			service.counter++;
			service.mode = 2;
		}else{
			service.counter = 0;
		}
		service.checkForegroundApp();
		if(!hasActiveProfiles){
			service.mode = -1;
		}
		if(service.initialMode!=service.mode){
			service.initialMode = service.mode;
			service.broadcastState(service.mode);
			service.applyMode();
		}
		
	}
}

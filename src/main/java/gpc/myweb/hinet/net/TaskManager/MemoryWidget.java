/*
 * Home-screen widget that shows memory and process text from AppUtils.getSystemInfoStrings, with
 * taps that either kill background processes in place or open the menu. onUpdate and
 * setUpdateInterval schedule a repeating APPWIDGET_UPDATE alarm, and onReceive branches on each
 * broadcast's action, with every branch calling updateViews. updateViews rebuilds the RemoteViews
 * from scratch and wires the menu and lock buttons only after a licence, donation or verify-code
 * check passes. The static refreshing flag is shared between the tap path and updateViews to show
 * the busy overlay.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

public class MemoryWidget extends AppWidgetProvider {
	String dataDir;
	/**
	 * Set by a direct tap when the interval is not "0" and cleared by the next APPWIDGET_UPDATE;
	 * while it is true, updateViews shows bg2.
	 */
	public static boolean refreshing=false;
	boolean killSys=false;
	boolean giveHint=true;
	
	/**
	 * Type 1 forces the direct kill broadcast, 2 forces the menu and 3 returns the lock/refresh
	 * broadcast; any other type follows the "nolaunchAP" preference.
	 */
	private static PendingIntent makePendingIntent(Context cntx,int type) {
		boolean direct=PreferenceManager.getDefaultSharedPreferences(cntx).getBoolean("nolaunchAP",true);
		boolean superLauncher=PreferenceManager.getDefaultSharedPreferences(cntx).getBoolean("super_launcher",false);
		String slWay=PreferenceManager.getDefaultSharedPreferences(cntx).getString("sl_way","0");
		
		PendingIntent pi;
		
		// The default label sits before case 2, but every case ends in break or return, so the
		// order changes nothing.
		switch(type) {
		case 1:
			direct=true;
			break;
		default:
			break;
		case 2:
			direct=false;
			break;
		case 3:
			pi=PendingIntent.getBroadcast(cntx, 0, new Intent("gpc.myweb.hinet.net.TaskManager.Refresh"), 0);
			return(pi);
		}
		
		if(!direct) {
			// The menu opens through a ForceShow broadcast only when super_launcher is on and
			// sl_way is "2"; otherwise BigMenu starts as an activity.
			if(slWay.equals("2")&&superLauncher) {
				pi=PendingIntent.getBroadcast(cntx, 0, new Intent("gpc.myweb.hinet.net.TaskManager.ForceShow"),PendingIntent.FLAG_UPDATE_CURRENT);
			}else {
				Intent tmp=new Intent(cntx,BigMenu.class);
				tmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				pi=PendingIntent.getActivity(cntx,0,tmp,PendingIntent.FLAG_CANCEL_CURRENT);
			}
		}else {
			pi=PendingIntent.getBroadcast(cntx, 0, new Intent("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK"), 0);
		}
		
		return(pi);
	}
	
	@Override
	public void onDeleted(Context cntx,int[] wid) {
		super.onDeleted(cntx, wid);
	}
	
	@Override
	public void onDisabled(Context cntx) {
		super.onDisabled(cntx);
	}
	
	@Override
	public void onEnabled(Context cntx) {
		super.onEnabled(cntx);
		// Joining the files directory's parent and name gives that same directory, here with a
		// trailing separator.
		File f=cntx.getFilesDir();
		dataDir=f.getParent()+File.separator+f.getName()+File.separator;
	}
	
	@Override
	public void onReceive(Context cntx,Intent intent) {
		if(intent==null)return;
		
		try {
		
		super.onReceive(cntx,intent);
		String act=intent.getAction();
		if(act.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_CLICK")) {
			SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(cntx);
			boolean direct=pref.getBoolean("nolaunchAP",true);
			// With direct mode off, the tap only redraws the widget.
			if(!direct) {
				updateViews(cntx);
			}else {
				refreshing=!pref.getString("interval","10").equals("0");
				ComponentName t=new ComponentName(cntx,MemoryWidget.class);
				RemoteViews rv=new RemoteViews(cntx.getPackageName(), R.layout.widget);
				rv.setTextViewText(R.id.memory, " "+cntx.getString(R.string.refreshing));
				rv.setTextViewText(R.id.proc, "");
				rv.setImageViewResource(R.id.bg, R.drawable.w_board3);
				rv.setViewVisibility(R.id.ImageButton02, View.GONE);
				rv.setImageViewResource(R.id.bg, R.drawable.w_board3);
				AppWidgetManager.getInstance(cntx).updateAppWidget(t, rv);
				try {
					// Frames w_board3, 4 and 5 are pushed 150 and 200 ms apart, with 580 ms of
					// sleep in all, on the receiver's thread before the kill.
					Thread.sleep(150);
					rv.setImageViewResource(R.id.bg, R.drawable.w_board4);
					AppWidgetManager.getInstance(cntx).updateAppWidget(t, rv);
					Thread.sleep(200);
					rv.setImageViewResource(R.id.bg, R.drawable.w_board5);
					AppWidgetManager.getInstance(cntx).updateAppWidget(t, rv);
					Thread.sleep(230);
				}catch(Exception e) {}
				SharedPreferences pif=PreferenceManager.getDefaultSharedPreferences(cntx);
				killSys=pif.getBoolean("kill_sys",false);
				giveHint=pif.getBoolean("give_a_hint",true);
				PackageManager pmm=cntx.getPackageManager();
				ActivityManager mPi=(ActivityManager)cntx.getSystemService(Context.ACTIVITY_SERVICE);
				
				new AppUtils();
				// The toast below shows rst[0] in parentheses, rst[1] in KB as the cleared size,
				// and rst[2] divided by 1024 as free MB, so 51200 shows as 50MB.
				long[] rst=AppUtils.killProcesses(mPi,pmm,cntx,killSys,700);
				if(giveHint) {
					// Both the count and the cleared size must be positive for the size toast;
					// otherwise the no-more message appears.
					if((rst[0]>0)&&(rst[1]>0)) {
						Toast.makeText(cntx, cntx.getString(R.string.clear_size)+" "+rst[1]+"KB "+cntx.getString(R.string.free)+(rst[2]/1024)+"MB"+" ("+rst[0]+")",Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(cntx, cntx.getString(R.string.no_more),Toast.LENGTH_SHORT).show();
					}
				}
				updateViews(cntx);
			}
		}else if(act.equals("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE")) {
			refreshing=false;
			updateViews(cntx);
		}else if(act.equals("gpc.myweb.hinet.net.TaskManager.Refresh")){
			
			// The lock button toggles the service lock: when locked, Login opens with the unlock
			// marker so the password is needed; when unlocked, lock_srv is set at once and
			// UpdatePref is broadcast.
			SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(cntx);
			boolean locked=preferences.getBoolean("lock_srv", false);
			
			if(locked) {
				Intent iP=null;
				iP=new Intent(cntx,Login.class);
				iP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				iP.putExtra("pkg","JUST_UNLOCK#188546");
				cntx.startActivity(iP);
			}else {
				SharedPreferences.Editor editP=PreferenceManager.getDefaultSharedPreferences(cntx).edit();
				editP.putBoolean("lock_srv", true);

				editP.commit();
				cntx.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.UpdatePref"));
				
			}			
			updateViews(cntx);
		
		}else{
		updateViews(cntx);
		}
		
		}catch(Exception e) {e.printStackTrace();}
	}
	
	@Override
	public void onUpdate(Context cntx, AppWidgetManager awm, int[] appWidgetIds) {
		super.onUpdate(cntx, awm, appWidgetIds);
		
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(cntx);
		String updateItv=pref.getString("interval","10");//seconds between updates
		setUpdateInterval(cntx,updateItv);
	}
		
	public static void refreshWidgets(Context cntx) {
		try {
			updateViews(cntx);
		}catch(Exception e) {}
	}
	
	/**
	 * The interval is in seconds as a string, so "10" gives a 10000 ms repeating alarm and "0"
	 * cancels it and redraws once; a non-numeric string throws NumberFormatException to the
	 * caller.
	 */
	public static void setUpdateInterval(Context cntx, String updateItv) {
		long updateItvMs=1000L*Long.parseLong(updateItv);
		Intent int0=new Intent(cntx,MemoryWidget.class);
		int0.setAction("gpc.myweb.hinet.net.TaskManager.APPWIDGET_UPDATE");
		// The same explicit intent and request code 0 let cancel match the alarm set on an earlier
		// call.
		PendingIntent pi=PendingIntent.getBroadcast(cntx, 0, int0, 0);
		AlarmManager am=(AlarmManager)cntx.getSystemService(Context.ALARM_SERVICE);
		if(updateItvMs>0) {
			// ELAPSED_REALTIME with trigger 0 fires at once and then every interval, without
			// waking the device.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, updateItvMs, pi);
		}else {
			am.cancel(pi);
			updateViews(cntx);
		}
	}
	
	/**
	 * Rebuilds the whole widget each time, so any view property not set here goes back to its
	 * layout default.
	 */
	private static void updateViews(Context cntx) {
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(cntx);
		boolean lockSrv=pref.getBoolean("lock_srv",false);
		boolean hideLockIcon=pref.getBoolean("hide_lock_icon", false);
		RemoteViews rv=new RemoteViews(cntx.getPackageName(), R.layout.widget);
		rv.setImageViewResource(R.id.bg, R.drawable.w_board2);

		// Entries 3 and 5 hold the memory text and the process text.
		String[] info=AppUtils.getSystemInfoStrings(cntx);
		
		rv.setTextViewText(R.id.memory, info[3]);
		rv.setTextViewText(R.id.proc, info[5]);

		boolean authorityChecked=false;
		
		// Authority is tried in order: BigMenu.licensed, then the donation key (checked while
		// donationStatus is still 0), then the saved "verify" code.
		if(BigMenu.licensed) {
			authorityChecked=true;
		}else{
			if(AppUtils.donationStatus==0)AppUtils.checkDonationKey(cntx);
			if(AppUtils.donationStatus==1&&SmartDialTW.getPM(cntx)>0) {
				authorityChecked=true;
			}else {
				SmartDialTW sdtw=new SmartDialTW(cntx);
				String code=PreferenceManager.getDefaultSharedPreferences(cntx).getString("verify", "0");
				String checkCode=sdtw.getCheckCode(code);
				if(checkCode!=null&&sdtw.verify(code)) {
					// The code passes only if it equals the check code in hex followed by octal
					// and is longer than 14 characters; for example, check code 8 gives "8"+"10" =
					// "810".
					String ccheck=Long.toHexString(Long.valueOf(checkCode))+Long.toOctalString(Long.valueOf(checkCode));
					if((ccheck.equals(code))&&(code.length()>14)) {
						authorityChecked=true;
					}
				}
			}
		}
		
		if(refreshing) {
			rv.setViewVisibility(R.id.bg2, View.VISIBLE);
		}else {
			rv.setViewVisibility(R.id.bg2, View.GONE);
		}
		rv.setViewVisibility(R.id.ImageButton02, View.GONE);//hidden default
		
		if(authorityChecked) {
			rv.setOnClickPendingIntent(R.id.ImageButton01,MemoryWidget.makePendingIntent(cntx,2));//menu
			rv.setOnClickPendingIntent(R.id.ImageButton02,MemoryWidget.makePendingIntent(cntx,3));//lock/refresh			
			
			String drPath=AppUtils.getStoragePath(cntx);
			String drFr=drPath+"/givemesb";
			File fr=new File(drFr);
			
			// A file named givemesb in the storage path switches the menu button image.
			if(fr.exists()) {
				rv.setImageViewResource(R.id.ImageButton01, R.drawable.btn_android2);				
			}else {
				rv.setImageViewResource(R.id.ImageButton01, R.drawable.btn_android);
			}
			
			if(!hideLockIcon) {
				rv.setViewVisibility(R.id.ImageButton02, View.VISIBLE);
				
				if(lockSrv) {
					rv.setImageViewResource(R.id.ImageButton02, R.drawable.lock_g);
				}else {
					rv.setImageViewResource(R.id.ImageButton02, R.drawable.unlock_g);
				}
				
			}
		}
		
		// The widget body and the memory text always send the direct kill broadcast, even without
		// authority.
		rv.setOnClickPendingIntent(R.id.widget, makePendingIntent(cntx,1));
		rv.setOnClickPendingIntent(R.id.memory, makePendingIntent(cntx,1));
		
		ComponentName t=new ComponentName(cntx,MemoryWidget.class);				
		try {
			AppWidgetManager.getInstance(cntx).updateAppWidget(t, rv);	
		}catch (Exception e) {}
	}

}

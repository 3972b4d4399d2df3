/*
 * Keeps the SleepySchedule's service field in step with its binding: set to the IService proxy on
 * connect and null on disconnect, so callers must check for null before use.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionListener implements ServiceConnection{

	final SleepySchedule schedule;
	
	ServiceConnectionListener(SleepySchedule schedule){
		this.schedule = schedule;
	}
	
	@Override
    public final void onServiceConnected(ComponentName className, IBinder service){
       IService aService = IService.Stub.asInterface(service);
       this.schedule.service = aService;
    }
    @Override
    public final void onServiceDisconnected(ComponentName className){
       this.schedule.service = null;
    }
}

package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SleepyServiceConnection implements ServiceConnection
{
	final SleepyScheduleLocation owner;
	
	SleepyServiceConnection(SleepyScheduleLocation thisClass)
	{
		this.owner = thisClass;
	}
	
	/**
	 * Sets owner.service once the bind completes; it stays null until then.
	 */
	public final void onServiceConnected(ComponentName name, IBinder binder) 
	{
		// This is called when the connection with the service has been established
		// so lets initiate the stub appropriately (with the connected service)
		owner.service = IService.Stub.asInterface(binder);
	}

	/**
	 * Clearing owner.service makes callers see the service as gone until a new connection arrives.
	 */
	public final void onServiceDisconnected(ComponentName name) 
	{
		// This is called when the connection with the service has been unexpectedly disconnected
		// i.e. its process crashed
		owner.service = null;
	}
}

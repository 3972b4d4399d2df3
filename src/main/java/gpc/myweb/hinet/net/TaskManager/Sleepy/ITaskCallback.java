package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the service uses to push a state int to the client.
 */
public interface ITaskCallback extends IInterface {
	public abstract void setState(int state) throws RemoteException;
}

package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the task service; the call codes are in IService$Stub.
 */
public interface IService extends IInterface {
	public abstract void registerCallback(final ITaskCallback callback) throws RemoteException;

	public abstract void start() throws RemoteException;

	public abstract void unregisterCallback(final ITaskCallback callback) throws RemoteException;

	/**
	 * Sent across as a string list, so the elements must be strings.
	 */
	public abstract List getLog() throws RemoteException;

	public abstract void reload() throws RemoteException;
}

/*
 * Binder interface of a task service with a hand-written Stub. Clients call asInterface to get
 * either the local object or a ServiceProxy. Incoming calls reach onTransact by code: 1 start, 2
 * reload, 3 getLog, 4 registerCallback, 5 unregisterCallback. Each call checks the descriptor
 * token before reading arguments, and writes the no-exception header before any result.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the task service; the call codes are in IService.Stub.
 */
public interface IService extends IInterface {
	public abstract void registerCallback(final ITaskCallback callback) throws RemoteException;

	public abstract void start() throws RemoteException;

	public abstract void unregisterCallback(final ITaskCallback callback) throws RemoteException;

	public abstract List getLog() throws RemoteException;

	public abstract void reload() throws RemoteException;

	public static abstract class Stub extends Binder implements IService {
		public Stub() {
			this.attachInterface(this, "gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
		}

		/**
		 * A null binder gives null. A binder from the same process returns the implementation
		 * itself, skipping parceling; otherwise the binder is wrapped in a ServiceProxy.
		 */
		public static IService asInterface(final IBinder binder) {
			Object queryLocalInterface;
			if (binder == null) {
				queryLocalInterface = null;
			} else {
				queryLocalInterface = binder.queryLocalInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
				if (queryLocalInterface == null || !(queryLocalInterface instanceof IService)) {
					queryLocalInterface = new ServiceProxy(binder);
				} else {
					queryLocalInterface = (IService) queryLocalInterface;
				}
			}
			return (IService) queryLocalInterface;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
			switch (n) {
				// Answers with the descriptor only and reads nothing from the request.
				case 1598968902: {
					parcel2.writeString("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					return true;
				}
				case 4: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					// The callback binder is converted back into an ITaskCallback, local or
					// proxied, before registration.
					registerCallback(ITaskCallback.Stub.asInterface(parcel.readStrongBinder()));
					parcel2.writeNoException();
					return true;
				}
				case 5: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					unregisterCallback(ITaskCallback.Stub.asInterface(parcel.readStrongBinder()));
					parcel2.writeNoException();
					return true;
				}
				case 1: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					this.start();
					parcel2.writeNoException();
					return true;
				}
				case 3: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					final List log = this.getLog();
					parcel2.writeNoException();
					// The list follows the no-exception header, the order a reader of the reply
					// must use.
					parcel2.writeStringList(log);
					return true;
				}
				case 2: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
					this.reload();
					parcel2.writeNoException();
					return true;
				}
				default: {
					// Codes not handled here go to Binder's default handling.
					return super.onTransact(n, parcel, parcel2, n2);
				}
			}
		}
	}
}

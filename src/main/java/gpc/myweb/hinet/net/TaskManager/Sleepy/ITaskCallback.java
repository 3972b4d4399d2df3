/*
 * Callback interface through which the service pushes an integer state to a client. Its Stub
 * accepts code 1, reads one int after the descriptor check and passes it to setState. asInterface
 * resolves a binder the same way IService does.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskCallback extends IInterface {
	public abstract void setState(int state) throws RemoteException;

	public static abstract class Stub extends Binder implements ITaskCallback {
		public Stub() {
			this.attachInterface(this, "gpc.myweb.hinet.net.TaskManager.Sleepy.ITaskCallback");
		}

		/**
		 * A null binder gives null. A local ITaskCallback is returned directly; otherwise the
		 * binder is wrapped in a TaskCallbackProxy.
		 */
		public static ITaskCallback asInterface(final IBinder binder) {
			Object queryLocalInterface;
			if (binder == null) {
				queryLocalInterface = null;
			} else {
				queryLocalInterface = binder.queryLocalInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.ITaskCallback");
				if (queryLocalInterface == null || !(queryLocalInterface instanceof ITaskCallback)) {
					queryLocalInterface = new TaskCallbackProxy(binder);
				} else {
					queryLocalInterface = (ITaskCallback) queryLocalInterface;
				}
			}
			return (ITaskCallback) queryLocalInterface;
		}

		public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
			switch (n) {
				// Replies with the descriptor string only.
				case 1598968902: {
					parcel2.writeString("gpc.myweb.hinet.net.TaskManager.Sleepy.ITaskCallback");
					return true;
				}
				case 1: {
					parcel.enforceInterface("gpc.myweb.hinet.net.TaskManager.Sleepy.ITaskCallback");
					// Exactly one int is read, so the sender must write one int after the
					// interface token.
					this.setState(parcel.readInt());
					parcel2.writeNoException();
					return true;
				}
				default: {
					// Any other code falls back to Binder's default handling.
					return super.onTransact(n, parcel, parcel2, n2);
				}
			}
		}
	}
}

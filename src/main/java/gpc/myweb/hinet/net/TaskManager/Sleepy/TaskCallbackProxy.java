/*
 * Client-side proxy that sends ITaskCallback calls over a Binder.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <dl>
 * <dt>檔案功能︰TaskCallback 代理類別實作<dt>
 */
final class TaskCallbackProxy implements ITaskCallback {  
	
    private IBinder remote;  
    
    TaskCallbackProxy(IBinder remote) {  
        this.remote = remote;  
    }  
    
    @Override
	public final IBinder asBinder(){  
        return remote;  
    }  
    
    @Override
	public final void setState(int state) throws RemoteException {  
        Parcel _data = Parcel.obtain();  
        Parcel _reply = Parcel.obtain();  
        try {  
            // The token must match the descriptor the receiving stub checks, and transaction code
            // 1 must match its setState case; flag 0 makes the call wait for the reply.
            _data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.ITaskCallback");  
            _data.writeInt(state);  
            remote.transact(1, _data, _reply, 0);  
            // Rethrows an exception written by the remote side.
            _reply.readException();  
        } finally {  
            _reply.recycle();  
            _data.recycle();  
        }  
    }  
}

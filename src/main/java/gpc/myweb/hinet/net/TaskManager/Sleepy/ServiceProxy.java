/*
 * Client-side Binder proxy for IService: each call packs its arguments into a Parcel headed by the
 * interface token, sends them to the remote object with a fixed transaction code, then reads the
 * reply. The codes 1 to 5 and the token string must match the receiving side, or a call reaches
 * the wrong method or fails the token check. Every method obtains two pooled Parcels and recycles
 * them in finally, so they go back to the pool even when transact or readException throws.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class ServiceProxy implements IService{

  /**
   * Binder supplied at construction; asBinder returns it unchanged and every call is sent through
   * it.
   */
  private IBinder remote;

  ServiceProxy(IBinder binder){
    remote = binder;
  }

  @Override
  public final IBinder asBinder(){
    return remote;
  }

  @Override
  public final void start() throws RemoteException{
    Parcel data = android.os.Parcel.obtain();
    Parcel reply = android.os.Parcel.obtain();
    try{
      data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
      // Flag 0 makes this a blocking two-way call, so reply holds the remote result once transact
      // returns.
      remote.transact(1, data, reply, 0);
      // Rethrows an exception the remote side wrote into the reply, before any result is read from
      // it.
      reply.readException();
    }
    finally{
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void reload() throws RemoteException{
    Parcel data = android.os.Parcel.obtain();
    Parcel reply = android.os.Parcel.obtain();
    try{
      data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
      remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally{
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final List getLog() throws RemoteException{
    Parcel data = android.os.Parcel.obtain();
    Parcel reply = android.os.Parcel.obtain();
    try{
      data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
      remote.transact(3, data, reply, 0);
      reply.readException();
      // The string list follows the exception header in the reply, so it must be read after
      // readException and in the order the remote side writes it.
      List result = reply.createStringArrayList();
      return result;
    }
    finally{
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void registerCallback(ITaskCallback callback) throws RemoteException{
    Parcel data = android.os.Parcel.obtain();
    Parcel reply = android.os.Parcel.obtain();
    try{
      data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
      // A null callback is sent as a null binder rather than failing here with a
      // NullPointerException.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      remote.transact(4, data, reply, 0);
      reply.readException();
    }
    finally{
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void unregisterCallback(ITaskCallback callback) throws RemoteException{
    Parcel data = android.os.Parcel.obtain();
    Parcel reply = android.os.Parcel.obtain();
    try{
      data.writeInterfaceToken("gpc.myweb.hinet.net.TaskManager.Sleepy.IService");
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      remote.transact(5, data, reply, 0);
      reply.readException();
    }
    finally{
      reply.recycle();
      data.recycle();
    }
  }

}

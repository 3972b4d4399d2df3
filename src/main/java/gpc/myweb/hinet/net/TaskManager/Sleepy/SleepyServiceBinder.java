/*
 * Exposes the service over IService: start resets the default duration and the notification,
 * reload rereads the profile files, and callbacks go into the service's RemoteCallbackList.
 */
package gpc.myweb.hinet.net.TaskManager.Sleepy;

import java.util.List;

class SleepyServiceBinder extends IService.Stub
{
    final mService service;

    SleepyServiceBinder(mService service)
    {
        this.service = service;
    }

    @Override
    public final void start()
    {
        service.resetDefaults();
    }

    @Override
    public final void reload()
    {
        service.loadSchedules();
    }

    @Override
    public final void registerCallback(ITaskCallback cb)
    {
        if (cb != null)
        {
            service.callbacks.register(cb);
            // The current mode is broadcast at once, so the new client learns it without waiting
            // for a change.
            service.broadcastState(service.mode);
        }
    }

    @Override
    public final void unregisterCallback(ITaskCallback cb)
    {
        if (cb != null)
        {
            service.callbacks.unregister(cb);
        }
    }

    @Override
    public final List getLog()
    {
        return null;
    }
}

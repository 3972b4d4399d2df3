/*
 * Background worker for the root-access preference. When enabled, it prepares RootShell files and
 * looks for su, storing the result in autoRotationFlag. When su is missing or the setting is off,
 * it deletes the files. The outcome is sent as message 9 with the code in arg1.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

final class RootCheckThread2 extends Thread
{

    private final Object value;
    final RootCheckChangeListener listener;

    RootCheckThread2(RootCheckChangeListener listener, Object value)
    {
        super();
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // 0: disabled, 1: su not found, 2: su found
        int command = 0;
        try
        {
            // A value that is not a Boolean throws here; the catch leaves command at 0.
            if (((Boolean) value).booleanValue())
            {
                RootShell.prepareFiles(listener.preferences.activityContext);
                listener.preferences.autoRotationFlag = RootShell.findSu();
                if (listener.preferences.autoRotationFlag)
                    command = 2;
                else
                {
                    command = 1;
                    RootShell.deleteFiles();
                }
            }
            else
            {
                RootShell.deleteFiles();
                command = 0;
            }
        } catch (Exception ex)
        {
            // An exception in prepareFiles or findSu leaves command at 0, but one thrown by
            // deleteFiles after command was set to 1 still reports 1.
            ex.printStackTrace();
        }

        // The message is sent even after an exception, so the handler always hears back.
        Message message = listener.preferences.handler.obtainMessage(9);
        message.arg1 = command;
        listener.preferences.handler.sendMessage(message);
    }
}

/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
  {
    final Preferences2 preferences;

    NoOpDialogListener(Preferences2 preferences)
    {
      this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}

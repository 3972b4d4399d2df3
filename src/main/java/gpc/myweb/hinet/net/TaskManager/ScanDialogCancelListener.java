package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

/**
 * Clears dialogOpen so the filter button can open the dialog again.
 */
final class ScanDialogCancelListener implements DialogInterface.OnCancelListener {

  /** The security. */
  final Security security;

  /**
   * Instantiates a new scan dialog cancel listener.
   * 
   * @param main
   *          the main
   */
  ScanDialogCancelListener(final Security main) {
    security = main;
  }

  /**
   * {@inheritDoc}
   */
  public final void onCancel(final DialogInterface dialog) {
    security.dialogOpen = false;
  }

}

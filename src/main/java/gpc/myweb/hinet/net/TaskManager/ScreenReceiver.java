/*
 * On each broadcast it receives, reloads the apps tab through Security.reloadList with true. It
 * does so only when no scan is loading and currentTab is 0, and does nothing otherwise.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {

  /** The security. */
  final Security security;

  /**
   * Instantiates a new screen receiver.
   * 
   * @param main
   *          the main
   */
  ScreenReceiver(final Security main) {
    security = main;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (!security.loading) {
      if (security.currentTab == 0) {
        Security.reloadList(security, true);
      }
    }
  }

}

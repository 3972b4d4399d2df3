/*
 * Runs CoreService.autoClear on the service for every click, whichever view was clicked.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class SimpleActionClickListener implements View.OnClickListener {
    final CoreService service;

    SimpleActionClickListener(CoreService service) {
        this.service = service;
    }
  public final void onClick(View view) {
	  CoreService.autoClear(service);
  }
}

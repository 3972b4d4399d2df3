/*
 * Closes the panel and opens BigMenu carrying action "new action", data "3" and extra fp=3. It
 * uses new-task, clear-top and brought-to-front flags (0x14400000) and starts through the service
 * context.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BigMenuIntentClickListener implements View.OnClickListener {
    final CoreService service;

    BigMenuIntentClickListener(CoreService service) {
        this.service = service;
    }
  public final void onClick(View view) {
	  CoreService.closePanel(service);
	  Intent intent = new Intent(service.context, BigMenu.class);
	  intent.setAction("new action");
	  intent.setData(Uri.parse("3"));
	  intent.putExtra("fp", 3);
	  intent.setFlags(0x14400000);
      service.context.startActivity(intent);
  }
}

/*
 * Button handler that sets manager.cancelled4. DownloadThread polls that flag to stop both its
 * copy loop and its file loop.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SetCancelFlagListener implements DialogInterface.OnClickListener {
			
		    final TaskManager manager;
			SetCancelFlagListener(TaskManager manager){ this.manager=manager;}
			
			 @Override
		     public final void onClick(DialogInterface dialog, int arg0) {
		     	
		 		manager.cancelled4=true;
		     	
		    }
		}

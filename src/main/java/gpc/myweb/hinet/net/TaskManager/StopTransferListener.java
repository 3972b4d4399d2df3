/*
 * Button handler that sets manager.cancelled5, the same stop flag that SetStopFlagOnCancelListener
 * sets when a dialog is cancelled.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class StopTransferListener implements DialogInterface.OnClickListener {
			
		   final TaskManager manager;
			StopTransferListener(TaskManager manager){ this.manager=manager;}
			
			 @Override
		     public final void onClick(DialogInterface dialog, int arg0) {
		     	
		 		manager.cancelled5=true;
		     	
		    }
		}

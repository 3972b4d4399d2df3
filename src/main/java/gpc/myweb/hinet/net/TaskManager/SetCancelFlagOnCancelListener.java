/*
 * Sets the same cancelled4 flag as SetCancelFlagListener, but when the dialog is cancelled, such
 * as by the back key, rather than by a button.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SetCancelFlagOnCancelListener implements DialogInterface.OnCancelListener {
			
		   final TaskManager manager;
			SetCancelFlagOnCancelListener(TaskManager manager){ this.manager=manager;}
			
			 @Override
		     public final void onCancel(DialogInterface dialog) {
		     	
		 		manager.cancelled4=true;
		     	
		    }
		}

/*
 * Sets manager.cancelled5 when its dialog is cancelled. The assignment sits inside a try block
 * that ignores any exception.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SetStopFlagOnCancelListener implements DialogInterface.OnCancelListener {
			
		  final TaskManager manager;
			SetStopFlagOnCancelListener(TaskManager manager){ this.manager=manager;}
			
			 @Override
		     public final void onCancel(DialogInterface dialog) {
		     	 
		 		 try { manager.cancelled5=true;} catch (Exception e) {}
		     	
		    }
		}

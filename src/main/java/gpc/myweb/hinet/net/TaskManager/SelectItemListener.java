/*
 * Single-choice handler that only stores the clicked row in manager.ftpIndex. FtpPickListener and
 * FtpSelectListener read that index when their buttons are pressed.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

final class SelectItemListener implements DialogInterface.OnClickListener {
		final TaskManager manager;
		SelectItemListener(TaskManager manager){
			
			this.manager=manager;
			
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
			 manager.ftpIndex=which;

		}

}

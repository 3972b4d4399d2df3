/*
 * OK handler for the FTP profile picker. It dismisses the dialog and clears busy3, then opens the
 * profile editor: with null when manager.ftpIndex is negative, and otherwise with the file
 * baseDir/ftp/<name>.vftp for the picked entry.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.util.List;

final class FtpPickListener implements DialogInterface.OnClickListener {
	
	private final List list;
	final TaskManager manager;
	
	FtpPickListener(TaskManager manager, List list){
		
		this.manager=manager;
		this.list=list;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				manager.busy3=false;
				if(manager.ftpIndex<0)TaskManager.showFtpProfileEditor(manager,null);
				else{
					// Strips '*' markers to get the profile file name under baseDir/ftp.
					String tmp=((String)list.get(manager.ftpIndex)).replace("*", "");
			    	TaskManager.showFtpProfileEditor(manager,manager.baseDir+"/ftp/"+tmp+".vftp");
			    	
				}	

	}

}

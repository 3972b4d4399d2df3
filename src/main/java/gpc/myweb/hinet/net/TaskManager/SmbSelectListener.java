package gpc.myweb.hinet.net.TaskManager;

import android.content.DialogInterface;

import java.util.List;

/**
 * Dialog button handler that picks an SMB profile. The chosen index is read from
 * manager.smbIndex, not from the click's which.
 */
final class SmbSelectListener implements DialogInterface.OnClickListener {
	
	private final List names;
	final TaskManager manager;
	
	SmbSelectListener(TaskManager manager, List names){
		
		this.manager=manager;
		this.names=names;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				manager.busy3=false;
				// A negative smbIndex means nothing was picked, so null is passed on in place of
				// a path.
				if(manager.smbIndex<0)TaskManager.showSmbProfileEditor(manager, null);
				else{
					// List entries may carry '*' markers, which are stripped so the label matches
					// the profile file name under baseDir/smb.
					String tmp=((String)names.get(manager.smbIndex)).replace("*", "");
			    	TaskManager.showSmbProfileEditor(manager,manager.baseDir+"/smb/"+tmp+".vsmb");
				}	

	}

}

/*
 * Connect handler for the FTP profile list. After dismissing the dialog and clearing busy3, it
 * turns manager.ftpIndex into the path baseDir/ftp/<name>.vftp. If there is no live connection, or
 * errorMessage equals that path, it starts the worker and the load at once. Otherwise it asks
 * first, with FtpReconnectListener and FtpReconnectCancelListener handling the two answers.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

final class FtpSelectListener implements DialogInterface.OnClickListener {
	
	private final List list;
	final TaskManager manager;
	
	FtpSelectListener(TaskManager manager, List list){
		
		this.manager=manager;
		this.list=list;
		
	}

	@Override
	public final void onClick(DialogInterface di, int arg1) {
				di.dismiss();
				manager.busy3=false;
				// A negative index or a null list does nothing beyond the dismiss.
				if(manager.ftpIndex>=0&&list!=null){
					// An out-of-range index falls back to the first profile; for example, index 5
					// in a three-entry list becomes 0.
					if(manager.ftpIndex>=list.size())manager.ftpIndex=0;
					// Strips the '*' markers so the label matches the profile file name.
					String tmp=((String)list.get(manager.ftpIndex)).replace("*", "");
			    	String path=manager.baseDir+"/ftp/"+tmp+".vftp";
			    	if(manager.errorMessage.equals(path)||manager.ftpClient==null||!manager.ftpClient.isConnected()){ 
			        	
			        	manager.startWorker(path);
			        	manager.startLoad(9);
			        }else{
			        	
			        	AlertDialog.Builder builder=new AlertDialog.Builder(manager.context); 
					    builder.setTitle(manager.getString(R.string.ftp_menu));
						builder.setMessage(manager.getString(R.string.ftp_reconnect));
						builder.setPositiveButton(manager.getString(R.string.ok), new FtpReconnectListener(this,path));
			    		builder.setNegativeButton(manager.getString(R.string.cancel), new FtpReconnectCancelListener(this));  		
			    		builder.setCancelable(false);
						builder.setOnKeyListener(AppUtils.backKeyListener);
			    		builder.create().show();
			        	
			        	
			        }
				}	

	}

}

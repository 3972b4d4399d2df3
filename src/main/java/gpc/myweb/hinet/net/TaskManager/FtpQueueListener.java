/*
 * Opens the FTP transfer-queue menu after dismissing the caller's dialog and clearing busy3. With
 * a connected ftpClient, it shows a non-cancelable list whose first two entries carry the counts
 * of ftpLocalPaths and ftpNames. FtpQueueItemListener handles picks from that list, and
 * FtpQueueCancelListener returns to the FTP dialog. Without a connection, it shows an error toast
 * and reopens the FTP dialog.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

final class FtpQueueListener implements DialogInterface.OnClickListener {
	final TaskManager manager;
	FtpQueueListener(TaskManager manager){
		
		this.manager=manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
	         manager.busy3=false;
	         if(manager.ftpClient!=null&&manager.ftpClient.isConnected()){
	        	 
	        	 AlertDialog.Builder builder=new AlertDialog.Builder(manager.context);
	        	 String []choice=manager.getResources().getStringArray(R.array.ftp_queue_opeation);
         		 // Appends the count to the label; for example, "X" with 3 local paths becomes "X
         		 // (3)". The string array must have at least two entries.
         		 choice[0]=(new StringBuilder(String.valueOf(choice[0]))).append("  (").append(manager.ftpLocalPaths.size()).append(")").toString();
         		 choice[1]=(new StringBuilder(String.valueOf(choice[1]))).append("  (").append(manager.ftpNames.size()).append(")").toString();
         		 builder.setTitle(manager.getString(R.string.ftp_transmission));
	             builder.setNegativeButton(manager.getString(R.string.cancel), new FtpQueueCancelListener(this));
	                builder.setCancelable(false);
				        builder.setOnKeyListener(AppUtils.backKeyListener);
	        	    	builder.setItems(choice, new FtpQueueItemListener(this));
	        	    	builder.create().show();
	            
	        	 
	         }else{
	        	 Toast.makeText(manager.context,manager.getString(R.string.ftp_queue_err),Toast.LENGTH_SHORT).show(); 
	        	 manager.showFtpDialog();
	         }

	}

}

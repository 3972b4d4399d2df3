/*
 * Backs a file manager screen that copies, moves, zips, unzips, deletes and searches files across
 * local storage, FTP, SMB and ZIP locations, telling them apart by "<FTP>", "<SMB>", "<ZIP>" and
 * "<SEARCH>" markers in path strings. copy and cut fill selectedPaths, basePath and clipboardMode,
 * and paste later reads them to decide the transfer route and start a worker thread behind a
 * progress dialog. The FTP helpers walk a remote tree through the shared ftpClient and collect
 * parallel source and target lists plus a byte total. When debugMode is set, the root shell probes
 * and remounts / and /system.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class TaskManager extends Activity {
	
	public static RootShell shell;
	
	public static boolean debugMode = false;

	String currentPath;
	FileListAdapter appAdapter;
	String lastApkSearch;
	String searchText;
	String storagePath;
	/**
	 * Read by paste as total bytes, folder count and file count, in that order; paste replaces it
	 * before each paste.
	 */
	long[] pasteStats;
	ProgressDialog copyDialog;
	String basePath;
	/**
	 * Set to 1 by copy and 2 by cut; paste treats 2 as a move.
	 */
	int clipboardMode;
	List selectedPaths;
	List createdDirs;
	boolean mountDialogShown;
	long elapsedTime;
	double scale;
	double startPoint;
	int selectedIndex=0;
	ProgressDialog progressDialog=null;
	FTPClient ftpClient = null;
	String errorMessage="";
	FtpSettings ftpSettings=null;
	String currentDir="";
	String lastPath="";
	String lastError="";
	SmbSession smbSession=null;
	boolean changedFlag=false;
	double totalBytes=0;
	double downloadedBytes=0;
	String downloadSpeed="";
	double bytesLast=0;
	int bufferSize=32768;
	Activity context=this;
	CurrentAdapter currentAdapter=null;
	DecimalFormat sizeFormat=new DecimalFormat("0.00");
	List filePaths=null;
	List targetPaths=null;
	List uploadQueue=new ArrayList();
	List downloadQueue=new ArrayList();
	boolean rootWritable=false;
	boolean systemWritable=false;
	String searchKeyword=null;
	boolean exactMatch=false;
	boolean searchBox3Checked=true;
	boolean searchBox4Checked=true;
	boolean searchBox2Checked=true;
	long bytesDone=0;
	/**
	 * Running byte total of the files queued by collectFtpPaths, without the +1 marker that
	 * ftpFileSize adds.
	 */
	double ftpTotalBytes=0;
	boolean ftpTransferring=false;
	ProgressDialog calcDialog=null;
	/**
	 * Compared with a size in KB, so it is read as kilobytes.
	 */
	double freeSpaceKb=0;
	
	// Returns 0 for a directory or a missing entry, otherwise the file size plus one
	final long ftpFileSize(String path)
	{
	   // Returns the size plus one, so a zero-byte file gives 1 and stays distinct from the 0
	   // returned for directories and missing entries; a 500-byte file gives 501.
	   long l=0L;
	   // Only the first "<FTP> " marker text is stripped, leaving the remote path that is split
	   // into parent directory and name.
	   File file=new File(path.replace("<FTP> ",""));
	 
	   String name = file.getName();
	   String parentPath = file.getParent();
	   try {
          // The path bytes in the server charset are re-read as ISO-8859-1 so the client, whose
          // control encoding defaults to ISO-8859-1, sends the original bytes. The parent is
          // listed because FTP lists directories rather than single entries.
          FTPFile[] ftpFiles = ftpClient.listFiles(new String(parentPath.getBytes(ftpSettings.charset), "iso-8859-1"));
          l=0L;
	      for (FTPFile ftpFile : ftpFiles){
	    	  // Names match case-insensitively. With several matches the last one wins, but a
	    	  // matching directory returns 0 at once.
	    	  if (name.equalsIgnoreCase(ftpFile.getName())){
	    	      if(ftpFile.isDirectory()) return 0L;
	    	      l=ftpFile.getSize() + 1L;
	    	  }
	       }
	      return l;
       }
	   catch (Exception e) { }
	   return l;
	}	
	
	final void collectFtpPaths(String path){
	    // With no connected client nothing is collected, and filePaths, targetPaths and
	    // ftpTotalBytes keep their old contents.
	    if ((ftpClient == null) || (!ftpClient.isConnected()))return;
	    try{
	      // A positive result means path is a single file, so it is queued directly and its true
	      // size is recovered by subtracting the marker 1.
	      long l=ftpFileSize(path);
	      if(l > 0L){
	    	  // replaceFirst takes a regex, so brackets, braces and parentheses in basePath are
	    	  // escaped; base "/a(1)" becomes "/a\(1\)" and matches literally.
	    	  String str=basePath.replace("<FTP> ", "")
	    			  .replace("]","\\]").replace("[", "\\[")
	    			  .replace("}","\\}").replace("{", "\\{")
	    			  .replace(")","\\)").replace("(","\\(");		    	  
	    	  filePaths.add(path);	
    		  // filePaths and targetPaths grow in step, so index i of each names the same file's
    		  // source and local destination under currentPath.
    		  targetPaths.add(currentPath + File.separator + path.replaceFirst(str, ""));
	          ftpTotalBytes+=(l - 1L);
	          return;
	      }
	      
	      for (FTPFile ftpFile : ftpClient.listFiles(new String(path.getBytes(ftpSettings.charset), "iso-8859-1"))){
	    	  String ftpName = ftpFile.getName();
	    	  // Skipping the self and parent entries keeps the depth-first walk from looping
	    	  // forever.
	    	  if(ftpName.equals(".") || ftpName.equals("..")) continue;
		      if(ftpFile.isDirectory()){
	    	      // Each directory recurses with its own try block, so a listing failure deeper
	    	      // down stops only that subtree while siblings are still collected.
	    	      collectFtpPaths(path + File.separator + ftpName);	    	      
	    	      continue;
	    	  }
	    	  else if(ftpFile.isFile()){
	    		  // Here the prefix drops "<FTP> /" rather than "<FTP> ", so the remainder
	    		  // appended to currentPath starts from the path below the base.
	    		  String filePath=path + File.separator + ftpName,str=basePath.replace("<FTP> /", "")
		    			  .replace("]","\\]").replace("[", "\\[")
		    			  .replace("}","\\}").replace("{", "\\{")
		    			  .replace(")","\\)").replace("(","\\(");		    	  		    	  
	    		  filePaths.add(filePath);	    		  
	    		  targetPaths.add(currentPath + File.separator + filePath.replaceFirst(str, ""));	    		  
	    		  ftpTotalBytes+=ftpFile.getSize();
	    	  }
	      }
	    }
	    catch (Exception e){
	    	e.printStackTrace();	        
	    }
	}
	
	static void showFtpQueueDialog(TaskManager manager, int mode){
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle(manager.getString(R.string.ftp_transmission));
		builder.setNegativeButton(manager.getString(R.string.cancel), new FtpQueueCancelListener(manager));
		String[] items = null;
		String buttonText = "";
		// Only modes 1 and 2 fill items; 1 lists the upload queue and 2 the download queue.
		if (mode == 1) {
			buttonText = manager.getString(R.string.upload);
			items = (String[]) manager.uploadQueue.toArray(new String[manager.uploadQueue.size()]);
		} else if (mode == 2) {
			items = (String[]) manager.downloadQueue.toArray(new String[manager.downloadQueue.size()]);
			buttonText = manager.getString(R.string.download);
		}
		// choices is shared by the item listener and the transfer and remove buttons, so the
		// buttons see the toggles the user made.
		int[] choices = new int[items.length];
		boolean[] checkedItems = new boolean[items.length];
		for (int index = 0; index < checkedItems.length; index++) {
			// Every queued entry starts checked.
			checkedItems[index] = true;
		}
		builder.setMultiChoiceItems(items, checkedItems, new FtpQueueChoiceListener(manager, choices));
		builder.setPositiveButton(buttonText, new FtpQueueTransferListener(manager, choices, mode));
		builder.setNeutralButton(manager.getString(R.string.remove), new FtpQueueRemoveListener(manager, choices, mode));
		builder.create().show();
	}
	
	static void paste(TaskManager manager){
		// Nothing copied or cut yet, so there is nothing to paste.
		if (manager.selectedPaths == null || manager.selectedPaths.size() == 0) {
			manager.showMessage(R.string.paste_hint);
			return;
		}
		// A move into the folder it came from is refused.
		if (manager.clipboardMode == 2 && manager.basePath.equals(manager.currentPath)) {
			manager.showMessage(R.string.cannot_move);
			return;
		}
		if (manager.currentPath.contains("<SEARCH>")) {
			manager.showMessage(R.string.paste_err);
			return;
		}
		// The destination kind comes from markers in currentPath, and the source kind from the
		// first marked selected path found below.
		boolean toZip = manager.currentPath.contains("<ZIP>");
		boolean toFtp = manager.currentPath.contains("<FTP>");
		boolean toSmb = manager.currentPath.contains("<SMB>");
		manager.pasteStats = new long[3];
		
		// Count the local sources until the first remote or archived one
		boolean fromZip = false;
		boolean fromFtp = false;
		boolean fromSmb = false;
		Iterator iterator = manager.selectedPaths.iterator();
		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			if (path.contains("<FTP>")) {
				fromFtp = true;
				break;
			}
			if (path.contains("<SMB>")) {
				fromSmb = true;
				break;
			}
			if (path.contains("<ZIP>")) {
				fromZip = true;
				break;
			}
			File file = new File(path);
			if (file.exists()) {
				manager.countFiles(file);
			}
		}
		
		// Remote-to-remote transfers and ZIP-to-ZIP pastes are refused; every remaining case has
		// at most one remote or archive side.
		if (fromFtp && toFtp || fromSmb && toSmb || fromFtp && toSmb || fromSmb && toFtp || fromZip && toZip) {
			manager.showMessage(R.string.paste_err);
			return;
		}
		// Any FTP side goes through an operation chooser instead of a thread started here, and it
		// is refused while an FTP transfer is already running.
		if (toFtp | fromFtp) {
			if (manager.ftpTransferring) {
				manager.showMessage(R.string.ftp_interrupt_warning);
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
			String[] operations = manager.getResources().getStringArray(R.array.ftp_operation);
			builder.setTitle(manager.getString(R.string.ftp_transmission));
			builder.setNegativeButton(manager.getString(R.string.cancel), new FtpPasteCancelListener(manager));
			// The dialog cannot be dismissed by touching outside it, and the shared back-key
			// listener handles the back key.
			builder.setCancelable(false);
			builder.setOnKeyListener(AppUtils.backKeyListener);
			builder.setItems(operations, new FtpOperationListener(manager, toFtp, fromFtp));
			builder.create().show();
			return;
		}
		if (toSmb | fromSmb) {
			// An SMB source runs the download thread; otherwise the SMB side is the destination
			// and the upload thread runs.
			if (fromSmb) {
				manager.calcDialog = ProgressDialog.show(manager.context, manager.getString(R.string.cal1), manager.getString(R.string.cal2), true, false);
				manager.calcDialog.setOnKeyListener(AppUtils.backKeyListener);
				manager.calcDialog.show();
				new SmbDownloadThread(manager).start();
				return;
			}
			manager.calcDialog = ProgressDialog.show(manager.context, manager.getString(R.string.cal1), manager.getString(R.string.cal2), true, false);
			manager.calcDialog.setOnKeyListener(AppUtils.backKeyListener);
			manager.calcDialog.show();
			new SmbUploadThread(manager).start();
			return;
		}
		if (toZip) {
			// ZipThread gets its own copy of the selection, so a later copy or cut that replaces
			// selectedPaths does not change the running job.
			List list = new ArrayList();
			for (String path : (List<String>) manager.selectedPaths) {
				list.add(path);
			}
			manager.copyDialog = new ProgressDialog(manager.context);
			manager.copyDialog.setTitle(R.string.ziping);
			manager.copyDialog.setMessage(manager.context.getString(R.string.cal2));
			manager.copyDialog.setProgressStyle(0);
			manager.copyDialog.setCancelable(false);
			manager.copyDialog.setOnKeyListener(AppUtils.backKeyListener);
			manager.copyDialog.show();
			new ZipThread(manager, list).start();
			return;
		}
		if (fromZip) {
			manager.calcDialog = ProgressDialog.show(manager.context, manager.getString(R.string.unziping), manager.getString(R.string.cal2), true, false);
			manager.calcDialog.setOnKeyListener(AppUtils.backKeyListener);
			manager.calcDialog.show();
			new UnzipThread(manager).start();
			return;
		}
		manager.copyDialog = new ProgressDialog(manager.context);
		if (manager.clipboardMode == 1) {
			manager.copyDialog.setTitle(manager.getString(R.string.copy_dir));
		} else if (manager.clipboardMode == 2) {
			manager.copyDialog.setTitle(manager.getString(R.string.move_dir));
		}
		// The summary reads pasteStats as bytes, folders and files, showing size both as MB with
		// two decimals and as whole KB.
		manager.copyDialog.setMessage(new StringBuilder(String.valueOf(manager.getString(R.string.floder)))
				.append(manager.pasteStats[1]).append(" ")
				.append(manager.getString(R.string.file))
				.append(manager.pasteStats[2]).append("\n")
				.append(manager.getString(R.string.t_size)).append("\n")
				.append(manager.sizeFormat.format(manager.pasteStats[0] / 1024.0 / 1024.0)).append("MB(")
				.append(manager.pasteStats[0] / 1024L).append("KB)").toString());
		// The free-space warning appears only in debugMode and does not stop the copy.
		if ((manager.freeSpaceKb <= 0.0 || manager.pasteStats[0] / 1024L > manager.freeSpaceKb) && debugMode) {
			manager.showMessage(R.string.out_of_space);
		}
		if (!debugMode) {
			// Outside debugMode the bar counts kilobytes, so 3 MB of data gives a maximum of 3072;
			// in debugMode it counts files instead.
			manager.copyDialog.setMax((int) (manager.pasteStats[0] / 1024L));
			manager.copyDialog.setProgressStyle(1);
		} else {
			manager.copyDialog.setMax((int) manager.pasteStats[2]);
			manager.copyDialog.setProgressStyle(1);
		}
		manager.copyDialog.setCancelable(true);
		manager.copyDialog.setOnCancelListener(new CopyCancelListener(manager));
		manager.copyDialog.show();
		// The byte counter and the created-directory list are reset before CopyThread starts so
		// that earlier pastes leave no values behind.
		manager.bytesDone = 0L;
		manager.createdDirs = new ArrayList();
		new CopyThread(manager).start();
	}
	
	// Probes whether / is writable by creating a test directory
	final void checkRootWritable(){
		rootWritable=false;
		// Outside debugMode the probe is skipped and rootWritable stays false, so remountRoot does
		// nothing.
		if(debugMode){
			String[] parameters={"/gpc_test_sVRD"};
			shell.runCommandWithArgs("mkdir",parameters);
			shell.listFiles("/",RootShell.busyboxPath+" ls -ael --color=never");	     
			// A listing line that contains the test name proves the mkdir succeeded; only then is
			// the directory removed again.
			for(String content:shell.getOutputLines())
				if(content.contains("gpc_test_sVRD")){
					rootWritable=true;
					break;
				}
			if(rootWritable) shell.runCommandWithArgs("rm -r",parameters);
		}
	}
	
	// Probes whether /system is writable by creating a test directory
	final void checkSystemWritable(){
		// Works like checkRootWritable but on /system, and sets systemWritable that remountSystem
		// reads.
		systemWritable=false;
		if(debugMode){
			String[] parameters={"/system/gpc_test_REaX"};
			shell.runCommandWithArgs("mkdir",parameters);			
			shell.listFiles("/system",RootShell.busyboxPath + " ls -ael --color=never");	     
			for(String content:shell.getOutputLines())
				if(content.contains("gpc_test_REaX")){
					systemWritable=true;
					break;
				}
			if(systemWritable) shell.runCommandWithArgs("rm -r",parameters);
		}
	}
	
	private void showRemountDialog(){
		if(debugMode){
			String str = systemWritable ? getString(R.string.sys_rw) : getString(R.string.sys_ro);
			// mountDialogShown keeps this dialog to one showing per activity instance.
			if (!mountDialogShown){
				mountDialogShown = true;
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
				localBuilder.setMessage(new StringBuilder().append(context.getString(R.string.mount_hint)).append("\n").append(str).toString()).setCancelable(false).setOnKeyListener(AppUtils.backKeyListener).setTitle(getString(R.string.mount_menu)).setPositiveButton(getString(R.string.mount), new MountSystemListener(this)).setNeutralButton(getString(R.string.umount), new UnmountSystemListener(this)).setNegativeButton(getString(R.string.no_do), new RefreshSystemListener(this));
				localBuilder.show();
			}
		}
	}	
	
	final void remountRoot(){
		// Remounts / read-only only when the last checkRootWritable probe found it writable, so
		// that probe has to run first.
		if(rootWritable){
			String[] parameters={"-o","ro,remount","rootfs","/"};
			shell.runCommandWithArgs("mount",parameters);		
		}
	}
	
	final void remountSystem(){
		// Same rule as remountRoot, gated on systemWritable from checkSystemWritable.
		if(systemWritable){
			String[] parameters={"-o","ro,remount","system","/system"};
			shell.runCommandWithArgs("mount",parameters);				
		}
	}	
	
	static void cut(TaskManager manager){
		if (manager.selectedCount() > 0) {
			manager.selectedPaths = new ArrayList();
			boolean hasSmb = false;
			boolean hasFtp = false;
			// The checked items are stored as the move selection even when the hint below says the
			// remote side cannot be cut.
			for (FileItem item : (List<FileItem>) manager.appAdapter.items) {
				if (item.checked) {
					if (item.path.contains("<FTP>")) {
						hasFtp = true;
					}
					if (item.path.contains("<SMB>")) {
						hasSmb = true;
					}
					manager.selectedPaths.add(item.path);
				}
			}
			manager.basePath = manager.currentPath;
			manager.clipboardMode = 2;
			// The hint is chosen with FTP first: an FTP item or FTP folder gives the FTP hint,
			// then SMB, and only a fully local selection gets the normal cut hint.
			if (!hasFtp && !manager.currentPath.contains("<FTP>")) {
				if (!hasSmb && !manager.currentPath.contains("<SMB>")) {
					manager.showMessage(R.string.cut_hint);
					return;
				}
				manager.showMessage(R.string.smb_no_cut_hint);
				return;
			}
			manager.showMessage(R.string.ftp_no_cut_hint);
			return;
		}
		manager.showMessage(R.string.cuterr);
	}
	
	static void showDetails(TaskManager manager){
		int count = manager.selectedCount();
		if (count == 0) {
			manager.showMessage(R.string.detail_err);
		} else {
			manager.calcDialog = ProgressDialog.show(manager.context, manager.getString(R.string.cal1), manager.getString(R.string.cal2), true, false);
			manager.calcDialog.setOnKeyListener(AppUtils.backKeyListener);
			manager.calcDialog.show();
			// DetailThread receives the checked count worked out here and does the work off the UI
			// thread while the indeterminate dialog is shown.
			new DetailThread(manager, count).start();
		}
	}
	
	static void deleteSelected(TaskManager manager){
		List list = new ArrayList();
		for (FileItem item : (List<FileItem>) manager.appAdapter.items) {
			if (item.checked) {
				// Each checked path becomes a File as it stands, marker text included.
				list.add(new File(item.path));
			}
		}
		if (list.size() > 0) {
			manager.deleteFiles((File[]) list.toArray(new File[list.size()]));
		} else {
			manager.showMessage(R.string.delete_err);
		}
	}
	
	static void copy(TaskManager manager){
		if (manager.selectedCount() > 0) {
			manager.selectedPaths = new ArrayList();
			for (FileItem item : (List<FileItem>) manager.appAdapter.items) {
				if (item.checked) {
					manager.selectedPaths.add(item.path);
				}
			}
			manager.basePath = manager.currentPath;
			manager.clipboardMode = 1;
			manager.showMessage(R.string.copy_hint);
			return;
		}
		manager.showMessage(R.string.copyerr);
	}
	
	static void createFolder(TaskManager manager){
		// A folder can be created when the local path exists or the current location is FTP or
		// SMB.
		if (!new File(manager.currentPath).exists() && !manager.currentPath.contains("<FTP>") && !manager.currentPath.contains("<SMB>")) {
			manager.showMessage(R.string.newdir_err);
		} else {
			View dialogView = LayoutInflater.from(manager.context).inflate(R.layout.show_add, null);
			AlertDialog.Builder dialog = new AlertDialog.Builder(manager.context);
			dialog.setView(dialogView);
			dialog.setTitle(manager.getString(R.string.new_dir));
			EditText inputField = dialogView.findViewById(R.id.EditText01);
			dialog.setPositiveButton(R.string.ok, new NewFolderListener(manager, inputField));
			dialog.setNegativeButton(R.string.cancel, new NewFolderCancelListener(manager));
			dialog.show();
		}
	}

	private void toggleApkSearch(){	
	    // Works as a toggle: with a filter active it clears the filter and reloads with
	    // startLoad(0) instead of opening the dialog.
	    if ((searchText != null) && (searchText.length() > 0)){
	    	searchText="";
	        startLoad(0);
	        return;
	    }
	
	    View dialogView = LayoutInflater.from(this.context).inflate(R.layout.show_add, null);
	    
	    AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
	    dialog.setView(dialogView);
	    dialog.setTitle(getString(R.string.search_apk));
	    
	    EditText inputField = dialogView.findViewById(R.id.EditText01);
	    // The last APK search text is prefilled so it can be edited.
	    if ((lastApkSearch != null) && (lastApkSearch.length() > 0)){
	      inputField.setText(lastApkSearch);
	    }
	    
	    
	    //鍵盤監聽  
	    inputField.setOnKeyListener(new ApkSearchKeyListener(this,inputField));
	    dialog.setPositiveButton(R.string.ok,new ApkSearchClickListener(this,inputField));
        dialog.setNegativeButton(R.string.cancel,new ApkSearchCancelListener(this));        
	    dialog.show();
	}
	
	final void showSearch(){
	    // When currentPath is not an existing local path the search dialog is not shown, and
	    // openItem(0) is called instead.
	    if(!(new File(currentPath)).exists()){
	    	openItem(0);
	    	return;
	    }
		View view=LayoutInflater.from(context).inflate(R.layout.show_search, null);
		
		AlertDialog.Builder dialog=new AlertDialog.Builder(context);    
		dialog.setView(view);
		dialog.setTitle(getString(R.string.search));		
		
		// The spinner offers the current folder, the filesystem root and storagePath, and index 0
		// is selected by default.
		String[] strs={currentPath,File.separator,storagePath};		
		
		EditText editText=view.findViewById(R.id.EditText01);
		CheckBox checkBoxA=view.findViewById(R.id.CheckBox01);
		CheckBox checkBoxB=view.findViewById(R.id.CheckBox02);
		CheckBox checkBoxC=view.findViewById(R.id.CheckBox03);
		CheckBox checkBoxD=view.findViewById(R.id.CheckBox04);
		Spinner spinner=view.findViewById(R.id.Spinner01);
		
		if(searchKeyword!=null) editText.setText(searchKeyword);
		// The checkboxes restore the options from the last search; CheckBox02 maps to
		// searchBox2Checked, 03 to searchBox3Checked and 04 to searchBox4Checked.
		checkBoxA.setChecked(exactMatch);
		checkBoxC.setChecked(searchBox3Checked);
		checkBoxD.setChecked(searchBox4Checked);
		checkBoxB.setChecked(searchBox2Checked);
		
		ArrayAdapter arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,strs);	
		    
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
		spinner.setAdapter(arrayAdapter);    
		spinner.setSelection(0);	    
		
		//鍵盤監聽  
		editText.setOnKeyListener(new SearchKeyListener(this,editText));	
		// The listener gets the checkboxes in the order A, C, D, B, which differs from their id
		// order.
		dialog.setPositiveButton(R.string.ok,new SearchClickListener(this,editText,spinner,checkBoxA,checkBoxC,checkBoxD,checkBoxB));    
        dialog.setNegativeButton(R.string.cancel,new SearchCancelListener(this));
		dialog.show();	    
	}
}

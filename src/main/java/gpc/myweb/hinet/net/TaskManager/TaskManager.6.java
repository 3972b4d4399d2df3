/*
 * Browses listing entries held in appAdapter.items, which may be local paths, entries of an opened
 * zip, or paths tagged "<FTP>" or "<SMB>", and opens, extracts, zips or transfers them. openItem
 * and applyItemAction pick an action from each entry's group, hits, extra and appName fields,
 * while currentPath and archivePath record where the user is. Remote transfers go through
 * startDownload or startUpload, which show a progress dialog, reset the shared byte and time
 * counters, and hand the work to a background thread. The updateDownloadSpeed and
 * updateUploadSpeed methods read those counters and retune bufferSize2 from the measured rate.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskManager extends Activity 
{
	int selectedIndex=0;

	FileListAdapter appAdapter;
	IconLoader cacheStore;

	android.widget.a_2 listView;
	String currentPath;
	/**
	 * This is static, so every instance shares one view mode; openItem treats 5 as the file view
	 * and any other value as the application view.
	 */
	public static int viewMode=1;
	/**
	 * Holds the entries read by openZipFile; going up from the top level also searches it for a
	 * title that matches the clicked entry.
	 */
	PathItem[] cachedEntries;
	double bytesFree;

	ProgressDialog progressDialog=null;

	int bufferSize=512000;

	org.a.a.a.a.c ftpClient=null;
	ProgressDialog progressDialog2;
	String errorMessage="";
	String currentTitle="";
	/**
	 * ftpSettings.encoding decides how FTP paths are re-encoded before download, and startDownload
	 * and startUpload refuse to run while this is null.
	 */
	ArchiveReader ftpSettings =null;

	String currentDir="";
	String lastPath="";
	String lastError="";

	SmbSession smbSession =null ;
	boolean changedFlag=false;
	double totalBytes=0;
	long fileLength;
	String downloadSpeed="";
	double bytesDone2=0;
	double bytesLast=0;
	/**
	 * This is non-null once a zip has been opened, and openItem then treats entries that are
	 * missing on disk as members of that archive.
	 */
	String archivePath=null;
	boolean autoRotation=false;
	String baseDir;
	Activity context=this;
	CurrentAdapter currentAdapter=null;
	boolean busy=false;
	boolean flagB=false;
	/**
	 * Both speed methods overwrite this with a size that grows with the measured rate, so it
	 * changes while a transfer runs.
	 */
	int bufferSize2 = 8192;

	private boolean downloadFtpFile(String path, String target, final int pos, final String atmpPath)
	{
		boolean result=false;
		try
		{
			// ISO-8859-1 maps each byte 0–255 to the char with the same code, so this string holds
			// the path's bytes in the server encoding, one per char.
			String temp1=new String(path.getBytes(ftpSettings.encoding),"iso-8859-1");
			List sourceList=new ArrayList();
			sourceList.add(temp1);
			List targetList=new ArrayList();
			targetList.add(target);
			// pos and atmpPath are passed through so the progress dialog can offer to open the
			// downloaded temp file.
			result=startDownload(sourceList,targetList,pos,atmpPath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;

	}
	
	private boolean downloadFiles(List sourceList,List targetList)
	{
		boolean result=false;
		try
		{
			for (int m=0;m<sourceList.size();m++)
			{
				// This rewrites the caller's list in place, so after the call sourceList holds the
				// re-encoded strings, not the original paths.
				String temp1=new String(((String)sourceList.get(m)).getBytes(ftpSettings.encoding),"iso-8859-1");
				sourceList.set(m, temp1);
			}
			// Passing pos 0 still lets startDownload add the open button when the licence flags
			// allow it.
			result=startDownload(sourceList,targetList,0,null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	boolean disconnecting=false;

	double ratioA=0;
	double bytesTransferred=0;
	long millis=0;
	double lastBytes=0;


	String speedText="";

	/**
	 * The first call after millis is reset only records a baseline and returns the old speedText.
	 * Later calls recompute it only when more than 1000 ms have passed, so the caller can call
	 * this on every chunk.
	 */
	String updateDownloadSpeed()
	{
		if (millis==0)
		{
			millis=SystemClock.elapsedRealtime();
			lastBytes=bytesTransferred;
		}
		else
		{
			long interval=SystemClock.elapsedRealtime()-millis;
			if (interval>1000)
			{
				DecimalFormat df=new DecimalFormat("##");
				// For example, 3,145,728 bytes over 1500 ms gives 1000*3145728/1500/1024 = 2048
				// KB/s. That passes the >1536 test but not >2048, so bufferSize2 ends at 32768.
				long speed=(long)(1000.0*(bytesTransferred-lastBytes)/interval/1024.0);
				// choose the transfer buffer size from the measured speed in KB/s
				if (speed>32)
				{
					bufferSize2=1024;
				}
				if (speed>64)
				{
					bufferSize2=2048;
				}
				if (speed>128)
				{
					bufferSize2=4096;
				}
				if (speed>256)
				{
					bufferSize2=8192;
				}
				if (speed>512)
				{
					bufferSize2=16384;
				}
				if (speed>1024)
				{
					bufferSize2=32768;
				}
				if (speed>1536)
				{
					bufferSize2=32768;
				}
				if (speed>2048)
				{
					bufferSize2=49152;
				}
				if (speed>2560)
				{
					bufferSize2=49152;
				}
				if (speed>4096)
				{
					bufferSize2=65536;
				}
				// Restarting the window here makes each reading cover only the last interval, not
				// the whole transfer.
				millis=SystemClock.elapsedRealtime();
				lastBytes=bytesTransferred;
				speedText=" "+df.format(speed)+"KB/s";
			}
		}
		return speedText;
	}

	final void cancelNotification()
	{
		NotificationManager nm3 = 
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification with id 2100 is cancelled; any others stay posted.
		nm3.cancel(2100);	  	
	}
	
	private boolean startDownload(List sourceList,List outDirOrFileList,int pos,final String atmpPath)
	{
		boolean result=false;
		
		// Any failed precondition returns false before a dialog is shown or any state is reset; a
		// cancelled4 left set from an earlier transfer also blocks here.
		if (ftpClient==null)
		{
			return false;
		}
		if (!ftpClient.c()) return false;
		if (ftpSettings == null) return false;
		
		if (cancelled4 ) return false;

		// The total is computed only when ratioA is zero, so a caller that presets ratioA, as
		// openItem does from lastActive, skips the per-file remote listing. Failures while listing
		// are ignored and that file adds nothing.
		if (ratioA==0)
		{
			for (int k=0;k<sourceList.size();k++)
			{
				try
				{
					org.a.a.a.a.h[] files= ftpClient.h((String)sourceList.get(k));
					if (files.length==1
							&&files[0].c()
							&&files[0].a().startsWith("-"))
					{
						ratioA=ratioA+ (double)files[0].g();
					}

				}
				catch (Exception e)
				{

				}
			}

		}
		progressDialog2 = new ProgressDialog(context);
		progressDialog2.setMessage("");
		progressDialog2.setTitle(getString(R.string.ftp_download));
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is in KiB, so the thread's progress must be reported in the same unit; a
		// total under 1024 bytes gives a maximum of 0.
		progressDialog2.setMax((int)(ratioA/1024));
		progressDialog2.setCancelable(true);

		// The open button needs a real list position and at least one of the licence checks to
		// pass.
		if (pos>=0)
			if (BigMenu.donationNeeded ||BigMenu.boughtApp1 ||checkLicense() )
			{
				progressDialog2.setButton(-1,getString(R.string.smb_d_open),
						new OpenFileListener(this,pos));
			}

		progressDialog2.setButton(ProgressDialog.BUTTON2,getString(R.string.cancel),
				new SetCancelFlagListener(this));

		progressDialog2.setOnCancelListener(new SetCancelFlagOnCancelListener(this));
		progressDialog2.show();
		// These resets come after show() and before the thread starts, so the thread sees a clean
		// cancel flag, and the first updateDownloadSpeed call only takes a baseline because millis
		// is 0.
		cancelled4=false;
		disconnecting=false;
		bytesTransferred=0;
		lastBytes=0;
		millis=0;
		speedText="";

		countA=-1;

		new DownloadThread(this,sourceList,outDirOrFileList,pos,atmpPath).start();
		result=true;
		
		return result;
	}
	
	boolean cancelled4=false;
	double totalByte2=0;
	boolean cancelled5=false;


	int countA=0;

	double uploadBytesTransferred=0;
	long uploadMillis=0;
	double uploadLastBytes=0;
	String uploadSpeedText="";

	/**
	 * This works like updateDownloadSpeed but on the upload counters, and it writes the same
	 * bufferSize2, so the most recent reading from either direction decides the buffer size.
	 */
	String updateUploadSpeed()
	{
		if (uploadMillis==0)
		{
			uploadMillis=SystemClock.elapsedRealtime();
			uploadLastBytes=uploadBytesTransferred;
		}
		else
		{
			long interval=SystemClock.elapsedRealtime()-uploadMillis;
			if (interval>1000)
			{
				DecimalFormat df=new DecimalFormat("##");
				long speed=(long)(1000.0*(uploadBytesTransferred-uploadLastBytes)/interval/1024.0);
				// choose the transfer buffer size from the measured speed in KB/s
				if (speed>32)
				{
					bufferSize2=1024;
				}
				if (speed>64)
				{
					bufferSize2=2048;
				}
				if (speed>128)
				{
					bufferSize2=4096;
				}
				if (speed>256)
				{
					bufferSize2=8192;
				}
				if (speed>512)
				{
					bufferSize2=16384;
				}
				if (speed>1024)
				{
					bufferSize2=32768;
				}
				if (speed>1536)
				{
					bufferSize2=32768;
				}
				if (speed>2048)
				{
					bufferSize2=49152;
				}
				if (speed>2560)
				{
					bufferSize2=49152;
				}
				if (speed>4096)
				{
					bufferSize2=65536;
				}
				uploadMillis=SystemClock.elapsedRealtime();
				uploadLastBytes=uploadBytesTransferred;
				uploadSpeedText=" "+df.format(speed)+"KB/s";
			}
		}
		return uploadSpeedText;
	}

	private boolean startUpload(List fromList,List toList )
	{
		if (ftpClient==null)
		{
			return false;
		}

		if (!ftpClient.c()) return false;
		if (ftpSettings == null) return false;
		if (cancelled4) return false;

		// Only readable regular files count toward the total; directories and unreadable paths add
		// nothing, and a preset non-zero totalByte2 is kept.
		if (totalByte2==0)
		{

			for (int m=0;m<fromList.size();m++)
			{
				try
				{
					File fx1=new File((String)fromList.get(m));
					if (fx1.isFile() && fx1.canRead())
					{

						totalByte2=totalByte2+fx1.length();
					}

				}
				catch (Exception e)
				{

				}
			}

		}
		progressDialog2 = new ProgressDialog(context);
		progressDialog2.setMessage("");
		progressDialog2.setTitle(getString(R.string.ftp_upload));
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog2.setMax((int)(totalByte2/1024));
		progressDialog2.setCancelable(true);
		progressDialog2.setButton(ProgressDialog.BUTTON2,getString(R.string.cancel),
				new StopTransferListener(this));

		progressDialog2.setOnCancelListener(new SetStopFlagOnCancelListener(this));
		progressDialog2.show();
		cancelled4=false;

		cancelled5=false;
		uploadBytesTransferred=0;
		uploadMillis=0;
		uploadLastBytes=0;
		uploadSpeedText="";
		countA=-1;
		new FileTransferThread(this,fromList,toList).start();

		// The upload runs on FileTransferThread, and this method returns false even after starting
		// it.
		return false;
	}



	private void openItem(int pos)
	{
		// While busy is set, the click only shows a message, so a new action can't start over one
		// that is still running.
		if (busy)
		{
			showMessageRes(R.string.sys_busy);
			return;
		}
		if (appAdapter==null ||appAdapter.items==null ||appAdapter.items.size()==0)
		{
			return;
		}

		
		if (viewMode==5)
		{


			// Group 100 entries jump to the location stored in pkgName, and "/system" and "/" get
			// extra loading before the list reloads.
			if (((AppItem)appAdapter.items.get(pos)).group==100)
			{
				rememberPosition();

				currentPath=((AppItem)appAdapter.items.get(pos)).pkgName;
				if (currentPath.equals("/system"))
				{
					loadSystemFiles();

					if (!flagB) loadHiddenFiles();

				}
				else if (currentPath.equals("/"))
				{
					loadRootFiles();
				}
				
				startLoad(9);


			}
			else if (((AppItem)appAdapter.items.get(pos)).group==101)   // go up one level
			{


				rememberPosition();
				File fx2=new File(((AppItem)appAdapter.items.get(pos)).pkgName);
				if (currentPath==null)
				{
					currentPath="/";
				}
				else if (currentPath.indexOf("<SEARCH>")>0)
				{

					// For example, "/sdcard <SEARCH> x" has "<" at index 8, so substring(0,7)
					// gives "/sdcard" and the character before the tag is dropped too.
					currentPath=currentPath.substring(0,currentPath.indexOf("<")-1);
				}

				else if (currentPath.contains("<FTP>"))
				{
					if (currentPath.contains("/")&&
							!currentPath.equals("<FTP> /"))
					{
						// "<FTP> /a/b" becomes "<FTP> /a". A second step gives "<FTP> ", which has
						// no "/", so it is reset to "<FTP> /"; going up from there returns to
						// currentTitle.
						currentPath=currentPath.substring(0,currentPath.lastIndexOf("/"));
						if (!currentPath.contains("/")) currentPath="<FTP> /";
					}
					else currentPath=currentTitle;
				}
				else if (currentPath.contains("<SMB>"))
				{
					if (currentPath.contains("/")&&
							!currentPath.equals("<SMB> /"))
					{
						currentPath=currentPath.substring(0,currentPath.lastIndexOf("/"));
						if (!currentPath.contains("/")) currentPath="<SMB> /";
					}
					else currentPath=currentTitle;
				}
		
				else if (fx2.getParent()!=null)
				{

					currentPath=fx2.getParentFile().getAbsolutePath();
				}
				else
				{
					// When there is no parent file, the last path segment is stripped. At the top
					// level, the path is mapped back through cachedEntries to its package name, or
					// "/" if none matches.
					if (currentPath.lastIndexOf("/")>0)
						currentPath=currentPath.substring(0,currentPath.lastIndexOf("/"));
					else
					{
						currentPath="/";
						if (cachedEntries!=null)
							for (PathItem mItem: cachedEntries)
							{
								if (mItem.getTitle().equals(((AppItem)appAdapter.items.get(pos)).pkgName))
								{
									currentPath=mItem.getPackageName();
									break;
								}
							}	
					}
				}

				if (currentPath.equals("/"))
				{

					loadRootFiles();

				}
				startLoad(9);

			}
			else
			{
				String target = "";

				// An existing but unreadable file still goes on to applyItemAction after the
				// message, using its own path as the target.
				if (new File(((AppItem)appAdapter.items.get(pos)).pkgName).exists() && !new File(((AppItem)appAdapter.items.get(pos)).pkgName).canRead())
				{
					showMessageRes(R.string.plz777);
					target=((AppItem)appAdapter.items.get(pos)).pkgName;
				}
				else if (((AppItem)appAdapter.items.get(pos)).pkgName.contains("<FTP>"))
				{
					String path=((AppItem)appAdapter.items.get(pos)).pkgName.replace("<FTP> ","");
					
					// Each remote open reuses one temp path under baseDir, deleted first so a
					// stale file can't be opened. ratioA is preset from lastActive so
					// startDownload skips its size listing.
					String atmpPath=baseDir+"/tmp_file";
					new File(atmpPath).delete();
					
					ratioA=((AppItem)appAdapter.items.get(pos)).lastActive;
					downloadFtpFile(path,atmpPath,pos,atmpPath);
					return;

				}
				else if (((AppItem)appAdapter.items.get(pos)).pkgName.contains("<SMB>"))
				{
					String path=((AppItem)appAdapter.items.get(pos)).pkgName.replace("<SMB> ","");
					String atmpPath=baseDir+"/tmp_file";
					new File(atmpPath).delete();
					// The SMB branch presets totalBytes, not ratioA, for startSmbDownload.
					totalBytes=((AppItem)appAdapter.items.get(pos)).lastActive;
					List sourceList=new ArrayList();
					sourceList.add(path);
					List targetList=new ArrayList();
					targetList.add(atmpPath);
					startSmbDownload(sourceList,targetList,pos);
					return;
					
				}
				
				else if (!new File(((AppItem)appAdapter.items.get(pos)).pkgName).exists()
						&& archivePath !=null)
				{
					// entry inside the opened zip: extract it to a temporary file first
					ZipUtil.extractFile(new File(archivePath),
							baseDir,
							((AppItem)appAdapter.items.get(pos)).pkgName
							.replace("/<ZIP>","")
							.replace(new File(archivePath).getParent(),""));

					// Zip members are always opened from baseDir/tmp_file after extraction,
					// whatever their original name.
					target=baseDir+"/tmp_file";

				}
				else
				{
					target=((AppItem)appAdapter.items.get(pos)).pkgName;
				}
				applyItemAction(pos,target);

			}
		}
		else
		{ 


			try 
			{
				// hits 1 on an application entry opens pkgName as an APK view; anything else opens
				// Detail, attaching the file only when it is readable.
				if (((AppItem)appAdapter.items.get(pos)).hits==1)
				{
					Intent intent = new Intent();
					intent.putExtra("SENDER",context.getClass().getName());
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(((AppItem)appAdapter.items.get(pos)).pkgName)),"application/apk");
					startActivity(intent);
				}
				else 
				{
					Intent intent = new Intent(context,Detail.class);

					File fx1=new File(((AppItem)appAdapter.items.get(pos)).pkgName);
					if (fx1.exists() &&fx1.canRead())
					{
						intent.setData(Uri.fromFile(fx1));
					}
					intent.putExtra("pkg",((AppItem)appAdapter.items.get(pos)).appName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			catch (Exception e){}
		}
	}

	
	private void applyItemAction(int pos,String target)
	{
		// Every exception here is swallowed, so a bad position or missing field leaves the click
		// doing nothing.
		try
		{

			if (((AppItem)appAdapter.items.get(pos)).hits==1)
			{
				// For hits 1, special groups are checked first, then a non-empty extra is used as
				// the MIME type for a view intent, then a non-empty appName means install. Only
				// then does the click toggle selection or show the about screen.
				if (((AppItem)appAdapter.items.get(pos)).group==23)
				{
					Intent intent = new Intent(context,PowerRestore.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("target_smbk", target);
					intent.putExtra("safe", true);

					context.startActivity(intent);
				}
				else if (((AppItem)appAdapter.items.get(pos)).group==33)
				{
					showDecryptDialog(target);

				}
				else if (((AppItem)appAdapter.items.get(pos)).group==34)
				{
					loadDirectoryAsync((target));
					startLoad(9);
				}
				else if (((AppItem)appAdapter.items.get(pos)).group==14)
				{
					showUnrarDialog((target));

				}
				else if (((AppItem)appAdapter.items.get(pos)).group==6)
				{
					openZipItem(pos);

				}

				else if (((AppItem)appAdapter.items.get(pos)).group==28)
				{
					showScriptMenu(((AppItem)appAdapter.items.get(pos)).pkgName);

				}
				else if (((AppItem)appAdapter.items.get(pos)).extra.length()>0)
				{	
					try
					{
						Intent intent = new Intent();
						intent.putExtra("SENDER",context.getClass().getName());
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.putExtra("ORG_NAME",((AppItem)appAdapter.items.get(pos)).pkgName);
						intent.setDataAndType(Uri.fromFile(new File(target)),((AppItem)appAdapter.items.get(pos)).extra);
						startActivity(intent);
					}
					catch (Exception e){}
				}
				else if (((AppItem)appAdapter.items.get(pos)).appName.length()>0)
				{
					installApk(target);

				}
				else if (BigMenu.donationNeeded
						||BigMenu.boughtApp1
						||checkLicense() 
						||BigMenu.unlocked)
				{
					AppItem mItem=((AppItem)appAdapter.items.get(pos));
					// Selection toggles in place, and invalidateViews redraws the list so the
					// checked state shows.
					if (mItem.selected)
					{
						mItem.selected=false;
					}
					else mItem.selected=true;
					appAdapter.items.set(pos,mItem);
					listView.invalidateViews();

				}
				else showAbout();

			}

			else 
			{

				Intent intent = new Intent(context,Detail.class);
				File fx1=new File(((AppItem)appAdapter.items.get(pos)).pkgName);
				if (fx1.exists() &&fx1.canRead())
				{
					intent.setData(Uri.fromFile(fx1));
				}
				intent.putExtra("pkg",((AppItem)appAdapter.items.get(pos)).appName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		catch (Exception e1){}
	}




	final void openZipFile (String filename)
	{
		File fi=new File(filename);
		if (fi.exists())
		{

			// Entry paths get the virtual prefix parent/<ZIP>. For example, /sdcard/a.zip lists
			// under "/sdcard/<ZIP>", and currentPath is set to the same string so the go-up logic
			// works.
			cachedEntries=ZipUtil.listZipEntries((fi),
					fi.getParent()+File.separator +"<ZIP>" );
			// If listing returns null, archivePath and currentPath stay as they were and no reload
			// starts.
			if (cachedEntries !=null)
			{
				archivePath=fi.getAbsolutePath();
				currentPath=fi.getParent()+File.separator +"<ZIP>";

				startLoad(9);
			}
		}
	}

	final void openZipItem(int pos)
	{

		openZipFile(((AppItem)appAdapter.items.get(pos)).pkgName);
	}

	void showUnzipDialog(int pos)
	{

		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.show_add,
				null);

		AlertDialog.Builder ab2=new AlertDialog.Builder(context);
		ab2.setView(textEntryView);
		ab2.setTitle(getString(R.string.unzip));
		final EditText filename=(EditText)textEntryView.findViewById(R.id.EditText01);
		File fx1=new File(((AppItem)appAdapter.items.get(pos)).pkgName);
		String filename2=fx1.getName();
		// Everything from the first dot is dropped, so "pics.tar.gz" proposes the directory
		// "pics".
		if (filename2.indexOf(".")>=0)
		{
			filename2=filename2.substring(0,filename2.indexOf("."));

		}

		// prefix with "_" until the target directory name is free
		String x2="";
		for 
		(;;)
		{
			// If /sdcard/pics exists, the loop tries /sdcard/_pics, then /sdcard/__pics, until a
			// name is free; it only proposes the name and creates nothing.
			if (!new File(fx1.getParent()+File.separator +x2+filename2)
			.exists())
				break;
			else  x2=x2+"_";
		}
		filename.setText(fx1.getParent()+File.separator +x2+filename2);

		ab2.setPositiveButton(
				R.string.ok,
				new UnzipConfirmListener(this,filename,fx1));

		ab2.setNegativeButton(
				R.string.cancel,
				new UnzipCancelListener(this));

		ab2.show();
	}

	final int countSelected()
	{
		int x1=0;
		if (appAdapter==null|| appAdapter.items==null) return x1;
		for (Object obj: appAdapter.items)
		{
			// Group 101 is the go-up entry, and it is never counted even when marked selected.
			if (((AppItem)obj).selected && ((AppItem)obj).group!=101)
				x1++;
		}
		return x1;
	}

	final int firstSelectedIndex()
	{
		// This returns -1 when nothing is selected, so callers must check countSelected first, as
		// zipSelectedItems does.
		int x1=-1;
		if (appAdapter==null|| appAdapter.items==null) return x1;
		for (int k=0;k<appAdapter.items.size();k++)
		{
			AppItem mItem=(AppItem)appAdapter.items.get(k);
			if (mItem.selected 
					&&mItem.group!=101
					)
			{
				x1=k;
				break;
			}
		}
		return x1;
	}

	void zipSelectedItems()
	{
		if (countSelected()==0)
		{
			showMessageRes(R.string.ziperr);
		}
		else if (currentPath.indexOf("<ZIP>")>=0)
		{
			// Zipping is refused while browsing inside a zip, because those entries are not real
			// files on disk.
			showMessageRes(R.string.zipviewer_err);
		}
		else
		{
			int pos=firstSelectedIndex();
			// Only the first selected entry is checked, so a zip file first in the selection
			// triggers the zip-or-unzip choice.
			if (((AppItem)appAdapter.items.get(pos)).group==6)
			{
				// a zip file is selected: ask whether to zip or unzip it
				AlertDialog.Builder ab2=new AlertDialog.Builder(context);
				String[] choices=getResources().getStringArray(R.array.zip_or_unzip);
				ab2.setTitle(R.string.filter);
				ab2.setItems(choices, new ZipOrUnzipListener(this,pos));
				ab2.create().show();
			}
			else showZipDialog(pos);
		}
	}

	final void showZipDialog(int pos)
	{

		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.show_add,
				null);

		AlertDialog.Builder ab2=new AlertDialog.Builder(context);
		ab2.setView(textEntryView);
		ab2.setTitle(getString(R.string.zip));
		final EditText filename=(EditText)textEntryView.findViewById(R.id.EditText01);
		File fx1=new File(((AppItem)appAdapter.items.get(pos)).pkgName);
		String filename2="";
		// With several items selected, the archive takes the current directory's name, for example
		// "/sdcard/docs" gives "docs.zip". It is still placed beside the first selected file.
		if (countSelected()>1)
		{
			filename2=new File(currentPath).getName();	
		}
		else 
			filename2=fx1.getName();
		if (filename2.indexOf(".")>=0)
		{
			filename2=filename2.substring(0,filename2.indexOf("."));

		}

		// prefix with "(z)" until the zip file name is free
		String x2="";
		for 
		(;;)
		{
			// If "notes.zip" exists, the loop tries "(z)notes.zip", then "(z)(z)notes.zip".
			if (!new File(fx1.getParent()+File.separator +x2+filename2+".zip")
			.exists())
				break;
			else  x2=x2+"(z)";
		}
		filename.setText(fx1.getParent()+File.separator +x2+filename2+".zip");

		ab2.setPositiveButton(
				R.string.ok,
				new ZipClickListener(this,filename));

		ab2.setNegativeButton(
				R.string.cancel,
				new DismissClickListener3(this));

		ab2.show();
	}

	void showOpenAsDialog(String path,int pos)
	{
		// Only readable non-directories are offered; anything else shows the error message.
		if (!new File(path).isDirectory() && new File(path).canRead())
		{
			AlertDialog.Builder ab2=new AlertDialog.Builder(context);
			String[] choices=getResources().getStringArray(R.array.open_as_array);
			ab2.setTitle(getString(R.string.open_as)+"\n"+path);
			ab2.setItems(choices, new OpenAsListener(this,pos,path));
			ab2.create().show();
		}
		else showMessageRes(R.string.open_as_err);
	}

	void showRenameDialog(String path)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.show_add,
				null);

		AlertDialog.Builder ab2=new AlertDialog.Builder(context);
		ab2.setView(textEntryView);
		ab2.setTitle(getString(R.string.c_f_name));
		final EditText filename=(EditText)textEntryView.findViewById(R.id.EditText01);
		// "/sdcard/a.txt" shows "a.txt", and a path equal to the separator is shown whole.
		filename.setText(!path.equals(File.separator)
				? path.substring(path.lastIndexOf(File.separator)+1)
				: path);

		ab2.setPositiveButton(
				R.string.ok,
				new RenameConfirmListener(this,filename));

		ab2.setNegativeButton(
				R.string.cancel,
				new RenameCancelListener(this));

		ab2.show();
	}
	
}

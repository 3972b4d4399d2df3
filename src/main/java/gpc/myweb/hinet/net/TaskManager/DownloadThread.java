/*
 * Background worker that fetches FTP paths into local files through manager.ftpClient, taking one
 * pair per index of sources and targets. For each pair it lists the remote path to learn its size,
 * then resumes into an existing local file, skips it, or writes a new file after creating any
 * missing parent directories. Bytes are added to manager.bytesTransferred and progress messages go
 * to manager.handler; manager.cancelled4 stops both the copy loop and the outer loop. At the end
 * it clears suppressProgress and cancels the notification. Unless openedExternally became true
 * meanwhile, it then sends message 50 with the queue index and task name.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.apache.commons.net.ftp.FTPFile;

final class DownloadThread extends Thread {
	
	final TaskManager manager;
	private final String taskName;
	private final int queueIndex;
	private final List sources;
	private final List targets;
	
	DownloadThread(TaskManager manager,List sources,List targets,int queueIndex,String taskName){
		super();
		this.manager=manager;
		this.sources=sources;
		this.targets=targets;
		this.queueIndex=queueIndex;
		this.taskName=taskName;
	}

	
	@Override
	public final void run() {
		
		// This flag is reset at the start. If OpenFileListener sets it during the run, the final
		// message is skipped.
		manager.openedExternally=false;
		
		String source;
		String target=null;
 		String desc="";
 		String text;
 		SpannableString ss; 
 		File tmpFile=null;
 		FileOutputStream fout=null;
 		InputStream fin=null;
 		// A one-element array holding the remote size of the current file. It stays 0 when the
 		// listing fails or does not return exactly one entry.
 		long []size=new long[1];
 		Message msg;
 		for(int i=0; i<(sources.size()); i++){
 			
 			    // Passive mode and buffer size are set again before every file.
 			    manager.ftpClient.enterLocalPassiveMode();
				manager.ftpClient.setBufferSize(manager.chunkSize);
				// 2: binary file type
				try { manager.ftpClient.setFileType(2);} catch (IOException e1) { e1.printStackTrace(); }
			    size[0]=0;
			    boolean listed=false;
			    fout=null;
			    fin=null;
			    // Collapses repeated slashes. For example, "a////b" first becomes "a//b" and then
			    // "a/b".
			    source=((String)sources.get(i)).replaceAll("///","/").replaceAll("//","/");
	            // When the target is null, tmpFile keeps the previous file, but the continue below
	            // skips the pair before tmpFile is read.
	            if(targets.get(i)!=null){
	         	   target=((String)(targets.get(i))).replaceAll("///","/").replaceAll("//","/");
	         	   tmpFile=new File(target);
	            }else target=null;
        	   
        	  try{
        		   
        		   FTPFile []files=manager.ftpClient.listFiles(source);
        		   listed=true;
           		   if(files.length==1) size[0]=files[0].getSize();
        		  
        	  }catch(Exception e){}

        	  try {
        			    // In desc, %a is the source re-decoded from ISO-8859-1 bytes into the
        			    // profile's encoding, %b is the target, and %c is the size with the
        			    // position, for example "2048 (3/5)". The "??" marker is later replaced
        			    // with the speed.
        			    desc=manager.getString(R.string.ftp_desc).replace("%a", new String(source.getBytes("iso-8859-1"),manager.ftpSettings.encoding)).replace("%b",String.valueOf(target))
        			    .replace("%c",(new StringBuilder(String.valueOf(String.valueOf(size[0])))).append(" (").append(i+1).append("/").append(sources.size()).append(")").toString());
        		  
        		  // Null targets are skipped without any progress message or byte count.
        		  if(target==null)continue;
        		  
        		  if(tmpFile.exists()){
        			  
        			    long tmpSize=tmpFile.length();
						// resume a partial download
						if(!listed||tmpSize<size[0]){
							
							manager.ftpClient.setRestartOffset(tmpSize);
							fin=manager.ftpClient.retrieveFileStream(source);
							
							if(fin!=null){
								
								fout=new FileOutputStream(target,true);
								byte []k=new byte[manager.chunkSize];
								int c;
								// Bytes already on disk are counted so the running total covers
								// the whole file.
								manager.bytesTransferred+=tmpSize;
								
								while(!manager.cancelled4){
									if((c=fin.read(k))==-1) break;
									fout.write(k, 0, c);
				                    fout.flush();
				                    manager.bytesTransferred+=c;
					                if(!manager.suppressProgress){ 
					             	   // Progress is measured in thousandths of ratioA, and a
					             	   // message goes out only when that integer changes. For
					             	   // example, 5000 bytes against a ratioA of 10000 gives 500.
					             	   // The span shrinks the text from the first blank line
					             	   // onward to 60% size.
					             	   int tmp=(int)(manager.bytesTransferred*1000d/manager.ratioA);
					             	   if(manager.countA!=tmp){
					             		   manager.countA=tmp;
						                   text=desc.replace("??",manager.updateDownloadSpeed());
						     	           ss=new SpannableString(text);
						     	           ss.setSpan(new RelativeSizeSpan(0.6f),text.indexOf("\n\n"),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						     	           msg=manager.handler.obtainMessage(51);
						     	           msg.obj=ss;
						     	           // arg1 carries the total in whole kilobytes, so 5000
						     	           // bytes gives 4.
						     	           msg.arg1=(int)(manager.bytesTransferred/1024d);
				 		                   manager.handler.sendMessage(msg);
					             	   }
					                   
					               }
								}
								fin.close();
								fout.close();
								// The stream must be closed and completePendingCommand called to
								// end the retrieval before the connection takes its next command.
								manager.ftpClient.completePendingCommand();
								
							}
							
						}
						else{
							
								// A file that is already complete adds its listed size without any
								// transfer and reports the total through message 20.
								manager.bytesTransferred+=size[0];
								msg=manager.handler.obtainMessage(20);
								msg.arg1=(int)(manager.bytesTransferred/1024d);
								manager.handler.sendMessage(msg);
							
						}
        			  
        		  }else{
        			    
        			  	manager.ftpClient.setRestartOffset(0L);
						fin=manager.ftpClient.retrieveFileStream(source);
						if(fin!=null){
							
							File parentDir=(new File(target)).getParentFile();
							// Creates each ancestor in turn. For "/sdcard/a/b", the loop makes
							// "/sdcard" and "/sdcard/a", and the mkdir after the loop makes
							// "/sdcard/a/b".
							if(!parentDir.exists()){								
								String dir=parentDir.getAbsolutePath();
								int index=1;
								while(dir.indexOf("/",index)>=0){
									String tmp=dir.substring(0,dir.indexOf("/",index));
									(new File(tmp)).mkdir();
									index=dir.indexOf("/",index)+1;
								};
								parentDir.mkdir();
							}
							
							fout=new FileOutputStream(target);
							byte []k=new byte[manager.chunkSize];
							int c;
							Log.i("taskmgr","msg 1");
							while(!manager.cancelled4){
								if((c=fin.read(k))==-1)break;
								fout.write(k, 0, c);
			                    fout.flush();
			                    manager.bytesTransferred+=c;
				                if(!manager.suppressProgress){ 
				             	   int tmp=(int)(manager.bytesTransferred*1000d/manager.ratioA);
				             	   if(manager.countA!=tmp){
				             		   manager.countA=tmp;
					                   text=desc.replace("??",manager.updateDownloadSpeed());
					     	           ss=new SpannableString(text);
					     	           ss.setSpan(new RelativeSizeSpan(0.6f),text.indexOf("\n\n"),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					     	           msg=manager.handler.obtainMessage(51);
					     	           msg.obj=ss;
					     	           msg.arg1=(int)(manager.bytesTransferred/1024d);
			 		                   manager.handler.sendMessage(msg);
				             	   }
				                   
				               }
							}
							fin.close();
							fout.close();
							manager.ftpClient.completePendingCommand();
							
						}
        			    
        		  }
  
        	  }catch(Exception e){
        		    e.printStackTrace();
        		    // On failure, the listed size is still counted so the total moves on. The
        		    // streams and the pending command are closed, and any errors from closing are
        		    // ignored.
        		    manager.bytesTransferred+=size[0];
        		    msg=manager.handler.obtainMessage(20);
					msg.arg1=(int)(manager.bytesTransferred/1024d);
					manager.handler.sendMessage(msg);
					try{if(fout!=null)fout.close();}catch(Exception ex){}try{if(fin!=null)fin.close();}catch(Exception ex){}try{manager.ftpClient.completePendingCommand();}catch(Exception ex){}  
        	  }
        	  
        	 // A cancel ends the outer loop once the current file has stopped.
        	 if(manager.cancelled4)break;
		
 		}
        manager.suppressProgress=false;
        manager.cancelNotification();
        
        if(!manager.openedExternally){
             
             msg=manager.handler.obtainMessage(50);
             // A cancelled download only reloads the list; its partial file is not opened.
             msg.arg1=manager.cancelled4?0:1;
             // arg2 and obj identify which queued task finished.
             msg.arg2=queueIndex;
             msg.obj=taskName;
             manager.handler.sendMessage(msg);
            
         }

	}

}

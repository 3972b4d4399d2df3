package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.Iterator;

/**
 * Copies or moves each path in pendingFiles into currentPath, then always sends message 21 so the
 * UI closes the progress dialog.
 */
final class FileCopyThread extends Thread
{
  final TaskManager outer;

  FileCopyThread(TaskManager paramTaskManager)
  {
    this.outer = paramTaskManager;
  }

  @Override
  public final void run()
  {
    try
    {
      Iterator localIterator = this.outer.selectedPaths.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        // Cancellation is checked between entries only; the entry being copied runs to the end.
        if (this.outer.aborted) break;
        File localFile1;
        File localFile2;
        // When copying into the folder the files came from, the copy label is added as a prefix until the name is
        // free. The first try is always "<copy><name>", never the bare name.
        if (this.outer.basePath.equals(this.outer.currentPath))
        {
          localFile1 = new File(str);
          String localObject1 = "";
          localFile2 = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append((String)localObject1).append(localFile1.getName()).toString());
  
          do
          {
            localObject1 = new StringBuilder(String.valueOf((String)localObject1)).append(this.outer.getString(R.string.copy)).toString();
            localFile2 = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append((String)localObject1).append(localFile1.getName()).toString());
          }
          while (localFile2.exists());
        }
        else
        {
          localFile1 = new File(str);
          localFile2 = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append(localFile1.getName()).toString());
        }
        // Operation 2 is a move: copy, then delete the source.
        if (this.outer.clipboardMode == 2)
        {
          if (localFile1.isDirectory())
            this.outer.transferRecursive(str, localFile2.getAbsolutePath(), true);
          else
            this.outer.copyFile(str, localFile2.getAbsolutePath(), true, true);
          // move: the source is deleted only once the copy checks out
          if (((this.outer.freeSpaceKb > 0.0D) && (this.outer.fileTimes[0] / 1024L <= this.outer.freeSpaceKb)) || (!TaskManager.debugMode))
          {
            // The source is deleted only if the target is a non-empty directory or a non-empty
            // file of the same length.
            boolean bool = false;
            if (localFile2.exists())
            {
              if (localFile2.isDirectory())
              {
                File[] arrayOfFile = localFile2.listFiles();
                if ((arrayOfFile != null) && (arrayOfFile.length > 0))
                    bool = true;
              }
              else if ((localFile2.isFile()) && (localFile2.length() > 0L) && (localFile2.length() == localFile1.length()))
                    bool = true;
            }
            if (bool) this.outer.deleteFile(localFile1);
          }
          continue;
        }
        if (localFile1.isDirectory())
          this.outer.transferRecursive(str, localFile2.getAbsolutePath(), false);
        else
          this.outer.copyFile(str, localFile2.getAbsolutePath(), true, false);
      }
      // Reached only when the loop ends without an exception. The flag is cleared so the next run
      // does not stop at once.
      this.outer.aborted = false;
    }
    catch (Exception localException) {
    }
    finally
    {
      // Runs even on failure, so selectedPaths is always emptied and the handler always hears the
      // run ended.
      this.outer.selectedPaths.clear();
      Message localMessage = this.outer.handler.obtainMessage(21);
      this.outer.handler.sendMessage(localMessage);
    }
  }
}

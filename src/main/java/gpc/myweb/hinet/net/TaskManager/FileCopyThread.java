/*
 * Worker thread that copies or moves each path in selectedPaths into currentPath on the
 * TaskManager. clipboardMode 2 moves: after copying, the source is deleted only when the target
 * looks complete. The aborted flag is checked before each item, and when the run ends
 * selectedPaths is emptied and message 21 goes to the handler to close the progress dialog and
 * reload.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.util.Iterator;

final class FileCopyThread extends Thread
{
  final TaskManager outer;

  FileCopyThread(TaskManager outer)
  {
    this.outer = outer;
  }

  @Override
  public final void run()
  {
    try
    {
      Iterator iterator = this.outer.selectedPaths.iterator();
      while (iterator.hasNext())
      {
        String path = (String)iterator.next();
        if (this.outer.aborted) break;
        File sourceFile;
        File targetFile;
        // When copying into the folder the files came from, the copy label is added as a prefix until the name is
        // free. The first try is always "<copy><name>", never the bare name.
        if (this.outer.basePath.equals(this.outer.currentPath))
        {
          sourceFile = new File(path);
          String prefix = "";
          // Overwritten on the first loop pass before it is ever checked.
          targetFile = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append(prefix).append(sourceFile.getName()).toString());
  
          do
          {
            // Each pass adds one more label, so a.txt becomes <copy>a.txt, then <copy><copy>a.txt
            // if that exists too.
            prefix = new StringBuilder(String.valueOf(prefix)).append(this.outer.getString(R.string.copy)).toString();
            targetFile = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append(prefix).append(sourceFile.getName()).toString());
          }
          while (targetFile.exists());
        }
        else
        {
          sourceFile = new File(path);
          targetFile = new File(new StringBuilder(String.valueOf(this.outer.currentPath)).append(File.separator).append(sourceFile.getName()).toString());
        }
        if (this.outer.clipboardMode == 2)
        {
          if (sourceFile.isDirectory())
            this.outer.transferRecursive(path, targetFile.getAbsolutePath(), true);
          else
            this.outer.copyFile(path, targetFile.getAbsolutePath(), true, true);
          // move: the source is deleted only once the copy checks out
          if (((this.outer.freeSpaceKb > 0.0D) && (this.outer.fileTimes[0] / 1024L <= this.outer.freeSpaceKb)) || (!TaskManager.debugMode))
          {
            boolean copied = false;
            // A folder counts as copied when it has at least one entry, a file when it is
            // non-empty and as long as its source, so an empty source is never deleted.
            if (targetFile.exists())
            {
              if (targetFile.isDirectory())
              {
                File[] children = targetFile.listFiles();
                if ((children != null) && (children.length > 0))
                    copied = true;
              }
              else if ((targetFile.isFile()) && (targetFile.length() > 0L) && (targetFile.length() == sourceFile.length()))
                    copied = true;
            }
            if (copied) this.outer.deleteFile(sourceFile);
          }
          continue;
        }
        if (sourceFile.isDirectory())
          this.outer.transferRecursive(path, targetFile.getAbsolutePath(), false);
        else
          this.outer.copyFile(path, targetFile.getAbsolutePath(), true, false);
      }
      // Reached only when the loop ends without an exception, including a break on abort, so the
      // next run starts unaborted.
      this.outer.aborted = false;
    }
    catch (Exception e) {
    }
    finally
    {
      // Runs even on failure, so selectedPaths is always emptied and the handler always hears the
      // run ended.
      this.outer.selectedPaths.clear();
      Message message = this.outer.handler.obtainMessage(21);
      this.outer.handler.sendMessage(message);
    }
  }
}

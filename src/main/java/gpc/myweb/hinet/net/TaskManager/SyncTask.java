/*
 * Rewrites the chosen .smbk archive on a background thread, using a root shell. It reads the
 * archive's restore.xml and writes a new one listing the locked rows and the archived packages
 * still in the list. It also collects the app-widget file, data folders and apks into a temporary
 * .backup folder under dataDir. The collected files and the names of entries to drop go into the
 * shared fileObjects, filePaths and entries lists, and a single updateZipExcluding call applies
 * them to the archive. Progress goes to the UI handler as message 37, and message 2 at the end
 * carries the path and size, or null after a failed update.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

final class SyncTask extends Thread
{
  final PowerRestore restore;

  SyncTask(PowerRestore restore) {
    this.restore = restore;
  }
  
  public final void run()
  {
    // All work before the final message needs the root shell; when the shell is not running, the
    // archive is left untouched.
    RootShell shell = new RootShell(restore.activity);
    
    String appPackageName = restore.activity.getPackageName();
    File targetFile = new File(restore.targetSmbk);
    boolean updateFailed = false;
    if (shell.isRunning())
    {
      boolean incHC = restore.cb1.isChecked();
      boolean incAC = restore.cb2.isChecked();
      boolean force = restore.cb3.isChecked();
      
      int selected = 0;
      
      Message msg = restore.uiHandler.obtainMessage(37);
      // The maximum allows about ten percent beyond one step per row for the packing steps: 100
      // rows give a maximum of 110.
      restore.dialog.setMax((int)(restore.adapter.items.size() * 1.1D));
      msg.obj = restore.activity.getString(R.string.sync_msg1);
      msg.arg1 = selected;
      restore.uiHandler.sendMessage(msg);
      
      File tmpBakFolder = new File(restore.dataDir + "/.backup");
      String[] arg = { tmpBakFolder.getAbsolutePath() };
      // Any leftover temporary folder is cleared before it is recreated, so files from an earlier
      // run are not packed again.
      shell.runCommandWithArgs(RootShell.busyboxPath + " rm -r", arg);
      
      File tmpHCFolder = new File(restore.dataDir + "/.backup/data");
      
      new File(restore.dataDir + "/backup").mkdirs();
      tmpBakFolder.mkdirs();
      tmpHCFolder.mkdirs();
      
      ArrayList<String> paths = new ArrayList();
      paths.add("restore.xml");
      ZipUtil.extractFiltered(targetFile, restore.dataDir + "/.backup", paths);
      paths.clear();
      
      String xmlText = null;
      try
      {
        File xmlFile = new File(restore.dataDir + "/.backup/restore.xml");
        FileInputStream fis = new FileInputStream(xmlFile);
        byte[] buff = new byte[fis.available()];
        fis.read(buff);
        fis.close();
        xmlText = new String(buff);
      }
      catch (Exception e) {}
      new File(restore.dataDir + "/.backup/restore.xml").delete();
      
      restore.fileObjects = new ArrayList();
      restore.filePaths = new ArrayList();
      restore.entries = new ArrayList();
      // The rewritten restore.xml is the first file added back to the archive, and is dropped
      // again below if it could not be written.
      restore.fileObjects.add(new File(restore.dataDir + "/.backup/restore.xml"));
      restore.filePaths.add("restore.xml");
      // When the old file is missing or has fewer than four sections, this block is skipped and no
      // new restore.xml is written.
      if ((xmlText != null) && (xmlText.split("TsK!").length >= 4))
      {
        String[] values = xmlText.split("TsK!");
        ArrayList<String> oldBackup = new ArrayList(Arrays.asList(values[1].split("\r")));
        StringBuilder pkgList = new StringBuilder();
        StringBuilder nameList = new StringBuilder();
        StringBuilder sysList = new StringBuilder();
        StringBuilder defaultSetList = new StringBuilder();
        // Locked rows come first, except the app's own package; the defaultSetting values set in
        // LoadTask's mode 2 become the version section.
        for (int i = 0; i < restore.adapter.items.size(); i++)
        {
          AppItem item = (AppItem)restore.adapter.items.get(i);
          if ((!item.packageName.equals(appPackageName)) && (item.locked))
          {
            pkgList.append(item.packageName + "\r");
            nameList.append(item.label + "\r");
            defaultSetList.append(item.defaultSetting + "\r");
            if (item.rank == 0) {
              sysList.append("1\r");
            } else {
              sysList.append("0\r");
            }
          }
        }
        // Archived packages that are still in the list are kept even when not locked; those absent
        // from the list get both their apk and data entries queued for removal.
        for (int j = 0; j < oldBackup.size(); j++)
        {
          AppItem item = null;
          boolean isNow = false;
          for (AppItem obj : restore.adapter.items) {
            if (obj.packageName.equals(oldBackup.get(j)))
            {
              item = obj;
              
              isNow = true;
              break;
            }
          }
          if (isNow)
          {
            // A "\rname\r" containment check avoids adding a package twice.
            if (!("\r" + pkgList.toString()).contains("\r" + item.packageName + "\r"))
            {
              pkgList.append(item.packageName + "\r");
              nameList.append(item.label + "\r");
              defaultSetList.append(item.defaultSetting + "\r");
              if (item.rank == 0) {
                sysList.append("1\r");
              } else {
                sysList.append("0\r");
              }
            }
          }
          else
          {
            // The apk entry name matches the <package>.apk names added further down.
            restore.entries.add((String)oldBackup.get(j) + ".apk");
            restore.entries.add("data/" + (String)oldBackup.get(j));
          }
        }
        // sections: header, packages, labels, system flags, version codes
        String modifiedXML = "0TsK!" + pkgList.toString() + "TsK!" + nameList.toString() + "TsK!" + sysList
          .toString() + "TsK!" + defaultSetList.toString() + "TsK!";
        try
        {
          // getBytes uses the platform default charset, as does the String built when the file is
          // read.
          FileOutputStream fos = new FileOutputStream(restore.dataDir + "/.backup/restore.xml");
          int size = modifiedXML.length();
          fos.write(modifiedXML.getBytes());
          fos.flush();
          fos.close();
        }
        catch (Exception e)
        {
          new File(restore.dataDir + "/.backup/restore.xml").delete();
        }
      }
      if (!new File(restore.dataDir + "/.backup/restore.xml").exists())
      {
        restore.fileObjects.remove(0);
        restore.filePaths.remove(0);
      }
      msg = restore.uiHandler.obtainMessage(37);
      msg.obj = restore.activity.getString(R.string.widget_db__sync);
      msg.arg1 = selected;
      restore.uiHandler.sendMessage(msg);
      
      String[] cmd = { "/data/system/appwidgets.xml", 
        tmpBakFolder.getAbsolutePath() + "/appwidgets.xml" };
      // The widget file is copied with root and is listed for packing whether or not the copy
      // succeeded.
      shell.runCommandWithArgs(RootShell.busyboxPath + " cp -r", cmd);
      
      restore.fileObjects.add(new File(restore.dataDir + "/.backup/appwidgets.xml"));
      restore.filePaths.add("appwidgets.xml");
      int count = 0;
      // count is the progress value: it advances for every row except the app's own, even when the
      // package can no longer be read.
      for (int i = 0; i < restore.adapter.items.size(); i++)
      {
        AppItem item = (AppItem)restore.adapter.items.get(i);
        if (!item.packageName.equals(appPackageName))
        {
          count++;
          // With force checked, each package is stopped before its data is copied; KillPro is
          // called as well from Froyo on.
          if (force)
          {
            restore.am.restartPackage(item.packageName);
            if (restore.sdkVersion >= Build.VERSION_CODES.FROYO) {
              new DeviceLockRemove().KillPro(restore.am, 
                item.packageName);
            }
          }
          try
          {
            // A package that is no longer installed throws here and is skipped silently.
            PackageInfo info = restore.pm.getPackageInfo(item.packageName, 0);
            
            ApplicationInfo detail = info.applicationInfo;
            String sourceFolder = detail.dataDir;
            
            msg = restore.uiHandler.obtainMessage(37);
            msg.obj = (restore.activity.getString(R.string.sync_msg2) + " " + item.label + 
              "\n" + item.packageName);
            msg.arg1 = count;
            restore.uiHandler.sendMessage(msg);
            // When incAC is set, data folders are copied for every listed row, not only locked
            // ones. cp -r places the folder under .backup/data by its last path part, and
            // tmpDataFolder expects that part to be the package name.
            if (incAC)
            {
              String tmpDataFolder = tmpBakFolder
                .getAbsolutePath() + "/data/" + item.packageName;
              
              arg = new String[] { sourceFolder, 
                tmpBakFolder.getAbsolutePath() + "/data" };
              shell.runCommandWithArgs(RootShell.busyboxPath + " cp -r", arg);
              restore.collectFiles(tmpDataFolder, 
                tmpBakFolder.getAbsolutePath() + "/");
            }
            if (incHC && item.locked)
            {
              // The apk is made world-readable first, so this process can read it when packing.
              shell.runCommand(RootShell.busyboxPath + 
                " chmod 644 " + detail.sourceDir);
              File sourceFile = new File(detail.sourceDir);
              
              restore.fileObjects.add(sourceFile);
              restore.filePaths.add(item.packageName + ".apk");
            }
          }
          catch (Exception e) {}
        }
      }
      // Example: with 100 rows the value is 100 + 2 = 102 before packing and 108 after, below the
      // maximum of 110.
      selected = count + (int)(restore.adapter.items.size() * 0.02D);
      
      msg = restore.uiHandler.obtainMessage(37);
      msg.obj = restore.activity.getString(R.string.sync_msg3);
      msg.arg1 = selected;
      restore.uiHandler.sendMessage(msg);
      try
      {
        // Replaces and adds the collected files and removes the listed stale entries in one pass.
        // A failure is logged and reported without a result.
        ZipUtil.updateZipExcluding(targetFile, (File[])restore.fileObjects
          .toArray(new File[restore.fileObjects.size()]), 
          (String[])restore.filePaths.toArray(new String[restore.filePaths.size()]), 
          (String[])restore.entries.toArray(new String[restore.entries.size()]));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        updateFailed = true;
      }
      selected += (int)(restore.adapter.items.size() * 0.06D);
      
      msg = restore.uiHandler.obtainMessage(37);
      msg.obj = restore.activity.getString(R.string.sync_msg4);
      msg.arg1 = selected;
      restore.uiHandler.sendMessage(msg);
      
      arg = new String[] { tmpBakFolder.getAbsolutePath() };
      // The temporary folder is removed after packing, so no copied app data stays under dataDir.
      shell.runCommandWithArgs(RootShell.busyboxPath + " rm -r", arg);
    }
    shell.close();
    // Clearing syncing lets ItemClickListener accept taps again.
    restore.syncing = false;
    
    Message msg = restore.uiHandler.obtainMessage(2);
    if (!updateFailed && targetFile.length() > 0L)
    {
      // The size is in megabytes with one decimal: 3,500,000 bytes shows as 3.3, and 500,000 bytes
      // as .5, because the pattern has no required integer digit.
      String message = new DecimalFormat("##.0")
        .format(targetFile.length() / 1024.0D / 1024.0D);
      message = "\n(" + message + "MB)";
      msg.obj = (restore.targetSmbk + message);
    }
    else
    {
      // A null obj tells UiHandler not to show a result path.
      msg.obj = null;
    }
    restore.uiHandler.sendMessage(msg);
  }
}

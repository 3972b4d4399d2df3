/*
 * Builds the app list for the restore screen on a background thread, choosing its source by mode.
 * Mode 0 reads the package, label, system and version sections of restore.xml from the backup
 * archive. Mode 1 lists installed packages with their apk sizes. Mode 2 compares installed
 * packages against the archive's recorded versions. Each row becomes an AppItem in a fresh adapter
 * on the shared restore object, and the rows are sorted. Message 1 then hands the adapter to the
 * UI handler, which attaches it to the list.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LoadTask extends Thread
{
  final PowerRestore restore;

  LoadTask(PowerRestore restore) {
    this.restore = restore;
  }
  
  public final void run()
  {
    // A new adapter is created on every run, so rows from an earlier load are not carried over.
    restore.adapter = new BackupListAdapter(restore, restore.activity);
    if (restore.mode == 0)
    {
      File src = new File(restore.targetSmbk);
      ArrayList<String> paths = new ArrayList();
      paths.add("restore.xml");
      // Only restore.xml is pulled out of the archive into a hidden .restore folder under dataDir;
      // the file and the folder are deleted right after reading.
      ZipUtil.extractFiltered(src, restore.dataDir + "/.restore", paths);
      paths.clear();
      
      String xmlText = null;
      try
      {
        File xmlFile = new File(restore.dataDir + "/.restore/restore.xml");
        FileInputStream fis = new FileInputStream(xmlFile);
        // The buffer is sized by available() and filled with one read; any failure leaves xmlText
        // null, which leaves the list empty.
        byte[] buff = new byte[fis.available()];
        fis.read(buff);
        fis.close();
        xmlText = new String(buff);
      }
      catch (Exception e) {}
      new File(restore.dataDir + "/.restore/restore.xml").delete();
      new File(restore.dataDir + "/.restore").delete();
      
      Drawable unknownIcon = restore.activity.getResources().getDrawable(
        R.drawable.unknown);
      // Sections are split on TsK! and rows on carriage returns: 1 holds packages, 2 labels, 3
      // system flags and 4 version codes. Split drops trailing empty parts, so an empty version
      // section gives four parts and verList stays null.
      if ((xmlText != null) && (xmlText.split("TsK!").length >= 4))
      {
        String[] values = xmlText.split("TsK!");
        ArrayList<String> pkgList = new ArrayList(Arrays.asList(values[1].split("\r")));
        ArrayList<String> nameList = new ArrayList(Arrays.asList(values[2].split("\r")));
        ArrayList<String> sysList = new ArrayList(Arrays.asList(values[3].split("\r")));
        ArrayList verList = null;
        if (values.length > 4) {
          verList = new ArrayList(Arrays.asList(values[4].split("\r")));
        }
        for (int i = 0; i < pkgList.size(); i++)
        {
          String packageName = (String)pkgList.get(i);
          String label = (String)nameList.get(i);
          Drawable icon;
          // rank is -1 for a package that is not installed or an unreadable entry, 0 for the same
          // version or no version list, 1 when the installed build is newer than a nonzero
          // recorded one, and 2 for any other mismatch.
          int rank = 0;
          String description = "0";
          try
          {
            PackageInfo info = restore.pm.getPackageInfo((String)pkgList.get(i), 0);
            
            icon = restore.pm.getApplicationIcon(info.applicationInfo);
            String rv = String.valueOf(info.versionCode);
            if (verList != null)
            {
              description = (String)verList.get(i);
              if (!rv.equals(description))
              {
                // Example: recorded 5 and installed 7 gives rank 1; recorded 9 and installed 7, or
                // recorded 0, gives rank 2. A non-numeric entry throws and ends in the catch with
                // rank -1.
                int sv = Integer.valueOf(description).intValue();
                if ((sv != 0) && (info.versionCode > sv)) {
                  rank = 1;
                } else {
                  rank = 2;
                }
              }
            }
            else
            {
              description = "0";
              rank = 0;
            }
          }
          catch (Exception e)
          {
            // Covers a package that is not installed and any bad version entry; the row gets the
            // bundled unknown icon.
            rank = -1;
            icon = unknownIcon;
          }
          // 1 marks a user app, 0 a system app
          int userApp = 0;
          // A value of "0" in the system section marks a user app.
          if (((String)sysList.get(i)).equals("0")) {
            userApp = 1;
          }
          // The description starts with the recorded version, or "0", and ends with the package
          // name, with the system, missing and rank tags in between.
          String message = "v" + description + " ";
          if (userApp == 0) {
            message = message + restore.activity.getString(R.string.restore_isSYS) + " ";
          }
          if (rank == -1) {
            message = message + restore.activity.getString(R.string.restore_isMissed) + " ";
          }
          if (rank == 2) {
            message = message + restore.activity.getString(R.string.new_app) + " ";
          }
          if (rank == 1) {
            message = message + restore.activity.getString(R.string.older) + " ";
          }
          message = message + packageName;
          // The app's own package and the two other listed names are never added as rows.
          if ((!packageName.equals(restore.activity.getPackageName())) && 
            (!packageName.equals("com.noshufou.android.su")) && 
            (!packageName.equals("android")))
          {
            AppItem song = new AppItem(packageName, label, rank, userApp, false, icon, message);
            restore.adapter.items.add(song);
          }
        }
      }
    }
    else if (restore.mode == 1)
    {
      // Mode 1 lists every installed package with rank 0, passing true where mode 0 passes false;
      // a failure on one package skips only that package.
      List<PackageInfo> installed = restore.pm.getInstalledPackages(0);
      for (int i = 0; i < installed.size(); i++) {
        try
        {
          PackageInfo info = (PackageInfo)installed.get(i);
          ApplicationInfo applicationInfo = info.applicationInfo;
          
          String packageName = applicationInfo.packageName;
          String label = restore.pm.getApplicationLabel(applicationInfo).toString();
          int userApp = 1;
          // 0x1 is FLAG_SYSTEM and 0x80 is FLAG_UPDATED_SYSTEM_APP, so only system apps without an
          // installed update count as system.
          if (((applicationInfo.flags & 0x1) != 0) && 
            ((applicationInfo.flags & 0x80) == 0)) {
            userApp = 0;
          }
          Drawable icon = null;
          try
          {
            icon = restore.pm.getApplicationIcon(
              applicationInfo);
          }
          catch (Exception e) {}
          // The size is in whole kilobytes, truncated: a 2,500,000-byte apk shows as (2441 kb).
          String destSize = "(" + 
            (int)(new File(applicationInfo.sourceDir).length() / 1024L) + 
            " kb) ";
          if (userApp == 0) {
            destSize = destSize + restore.activity.getString(R.string.restore_isSYS) + " ";
          }
          destSize = destSize + packageName;
          AppItem song = new AppItem(packageName, label, 0, userApp, true, icon, destSize);
          if ((!packageName.equals(restore.activity.getPackageName())) && 
            (!packageName.equals("com.noshufou.android.su")) && 
            (!packageName.equals("android"))) {
            restore.adapter.items.add(song);
          }
        }
        catch (Exception e) {}
      }
    }
    else if (restore.mode == 2)
    {
      // Mode 2 reads the same restore.xml but uses only its package and version sections, then
      // walks the installed packages rather than the archive's.
      File src = new File(restore.targetSmbk);
      ArrayList<String> paths = new ArrayList();
      paths.add("restore.xml");
      ZipUtil.extractFiltered(src, restore.dataDir + "/.restore", paths);
      paths.clear();
      
      String xmlText = null;
      try
      {
        File xmlFile = new File(restore.dataDir + "/.restore/restore.xml");
        FileInputStream fis = new FileInputStream(xmlFile);
        byte[] buff = new byte[fis.available()];
        fis.read(buff);
        fis.close();
        xmlText = new String(buff);
      }
      catch (Exception e) {}
      new File(restore.dataDir + "/.restore/restore.xml").delete();
      new File(restore.dataDir + "/.restore").delete();
      if ((xmlText != null) && (xmlText.split("TsK!").length >= 4))
      {
        String[] values = xmlText.split("TsK!");
        ArrayList<String> pkgList = new ArrayList(Arrays.asList(values[1].split("\r")));
        ArrayList verList = null;
        if (values.length > 4) {
          verList = new ArrayList(Arrays.asList(values[4].split("\r")));
        }
        List<PackageInfo> installed = restore.pm.getInstalledPackages(0);
        for (int i = 0; i < installed.size(); i++) {
          try
          {
            PackageInfo info = (PackageInfo)installed.get(i);
            ApplicationInfo applicationInfo = info.applicationInfo;
            
            String packageName = applicationInfo.packageName;
            String label = restore.pm.getApplicationLabel(applicationInfo).toString();
            String versionCode = String.valueOf(info.versionCode);
            
            int rank = 0;
            if (verList != null)
            {
              // The versions are compared the other way round from mode 0: equal gives 0,
              // installed newer than a nonzero recorded code gives 2, otherwise 1. Example:
              // recorded 5, installed 7 gives 2; recorded 9, installed 7 gives 1. A missing or
              // non-numeric entry throws, and the outer catch skips the package.
              int index = pkgList.indexOf(packageName);
              if (index != -1)
              {
                String defaultSetting = (String)verList.get(index);
                if (versionCode.equals(defaultSetting)) {
                  rank = 0;
                }
                else
                {
                  int sv = Integer.valueOf(defaultSetting).intValue();
                  if ((sv != 0) && (info.versionCode > sv)) {
                    rank = 2;
                  } else {
                    rank = 1;
                  }
                }
              }
              else
              {
                // A package absent from the archive gets rank 2, as does every package when the
                // archive has no version list.
                rank = 2;
              }
            }
            else
            {
              rank = 2;
            }
            int userApp = 1;
            if (((applicationInfo.flags & 0x1) != 0) && 
              ((applicationInfo.flags & 0x80) == 0)) {
              userApp = 0;
            }
            boolean selected = true;
            // Rows whose installed version matches the record are passed false; all others are
            // passed true.
            if (rank == 0) {
              selected = false;
            }
            Drawable icon = null;
            try
            {
              icon = restore.pm.getApplicationIcon(applicationInfo);
            }
            catch (Exception e) {}
            String description = "v" + versionCode + " (" + 
              (int)(new File(applicationInfo.sourceDir).length() / 1024L) + 
              " kb) ";
            if (userApp == 0) {
              description = description + restore.activity.getString(R.string.restore_isSYS) + " ";
            }
            if (rank == 2) {
              description = description + restore.activity.getString(R.string.new_app) + " ";
            }
            if (rank == 1) {
              description = description + restore.activity.getString(R.string.older) + " ";
            }
            description = description + packageName;
            AppItem song = new AppItem(packageName, label, rank, userApp, selected, icon, 
              description);
            // SyncTask writes defaultSetting into the version section, so the rewritten file
            // records the installed version code.
            song.defaultSetting = versionCode;
            if ((!packageName.equals(restore.activity.getPackageName())) && 
              (!packageName.equals("com.noshufou.android.su")) && 
              (!packageName.equals("android"))) {
              restore.adapter.items.add(song);
            }
          }
          catch (Exception e) {}
        }
      }
    }
    // The sort uses AppItem's own ordering; a failure is only logged, and the message below is
    // still sent.
    try
    {
      Collections.sort(restore.adapter.items);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Message 1 makes UiHandler dismiss the progress dialog and attach the adapter to the list;
    // that case does not read obj.
    Message msg = restore.uiHandler.obtainMessage(1);
    msg.obj = "";
    restore.uiHandler.sendMessage(msg);
  }
}

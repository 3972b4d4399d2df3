/*
 * Scans files under external storage on a background thread. Security.scanStoragePath fills
 * security.pathList, each path goes through Security.scanApkFile, and non-null results are
 * collected in a fresh adapter and then sorted. Progress goes to security.handler: code 11 sets
 * the dialog maximum, code 10 reports each path and its index, and code 1 tells the UI thread the
 * list is ready. prepareScanner and initScanner run once, before the loop.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The Thread scanning for existing files.
 * 
 */
final class FileScanThread extends Thread 
{
  
  /** The security. */
  final Security security;
  
  /** The full scan flag. */
  private final boolean fullScan;

  
  /**
   * Instantiates the file scanning thread.
   * 
   * @param sec
   *          the security
   */
  FileScanThread(final Security sec) {
    security = sec;
    // fullScan is always false here, and it is passed as the last argument of scanApkFile.
    fullScan = false;
  }
  
  /**
   * Performs the running.
   */
  @Override
  public final void run() {
    // The previous adapter is replaced, not added to, so only this run's results remain.
    security.adapter = new ItemListAdapter(security, security.context);
    security.pathList = new ArrayList<String>();
    Security.scanStoragePath(security,AppUtils.getExternalStoragePath());
    Message m2 = security.handler.obtainMessage(11);
    m2.arg1 = security.pathList.size();
    security.handler.sendMessage(m2);
    Security.prepareScanner(security.context);
    Security.initScanner( security.context);
    try { 
      for (int i = 0; i < security.pathList.size(); i++)
      {
        // Cancellation is checked once per path, so the file already being scanned still finishes.
        if (security.cancelled) {
          break;
        }
        Message message = security.handler.obtainMessage(10);
        message.obj = security.pathList.get(i);
        message.arg1 = i;
        security.handler.sendMessage(message);
        final AppItem newListItem =  Security.scanApkFile(security.context, security.pathList.get(i), false, fullScan);
        if (newListItem != null) {
          security.adapter.items.add(newListItem);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A failed sort is ignored, and the items are then shown in scan order.
    try {
      Collections.sort(security.adapter.items);
    } catch (Exception ex) {
    }
    // loading is cleared before code 1 is sent, so new scans are accepted once the list appears.
    security.loading = false;
    Message message = security.handler.obtainMessage(1);
    security.handler.sendMessage(message);
  }
}

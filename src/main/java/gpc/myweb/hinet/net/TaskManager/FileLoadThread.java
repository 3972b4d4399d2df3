/*
 * Reads the viewer's file off the UI thread into viewer.text using viewer.charset. It then posts
 * message 0 to the viewer's handler so the UI can show the text.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;
import android.util.Log;

import java.io.FileInputStream;

final class FileLoadThread extends Thread {

	final SimpleHtmlViewer viewer;
	
	FileLoadThread(SimpleHtmlViewer viewer) {
		this.viewer = viewer;
	}
	
	public final void run() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(viewer.filePath);
			// The buffer size is the smaller of the available heap and the stream's available byte
			// count. For example, a 5 MB file with 3 MB of heap free gives a 3 MB buffer, so only
			// the first 3 MB are read.
			long size = AppUtils.getAvailableHeapSize();
			if (fis.available() < size) {
				size = fis.available();
			}
			Log.i("TaskManager", "allocate buffer size = " + size);
			byte[] buf = new byte[(int) size];
			fis.read(buf);
			fis.close();
			viewer.text = new String(buf, viewer.charset);
		} catch (Exception e) {
			e.printStackTrace();
			viewer.text = "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		// If an XML file's text does not contain "xml", the file is decoded with AxmlPrinter
		// instead and the viewer is set read-only.
		if (viewer.isXml) {
			if (!viewer.text.contains("xml")) {
				viewer.readOnly = true;
				viewer.text = AxmlPrinter.decodeFile(viewer.filePath);
			}
		}
		Message msg = viewer.handler.obtainMessage(0);
		viewer.handler.sendMessage(msg);
	}
}

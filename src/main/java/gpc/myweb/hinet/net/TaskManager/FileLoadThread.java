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
		try {
			FileInputStream fis = new FileInputStream(viewer.file);
			long size = TaskHelper.getAvailableHeapSize();
			if (fis.available() < size) {
				size = fis.available();
			}
			Log.i("TaskManager", "allocate buffer size = " + size);
			byte[] buf = new byte[(int) size];
			fis.read(buf);
			fis.close();
			viewer.content = new String(buf, viewer.encoding);
		} catch (Exception e) {
			e.printStackTrace();
			viewer.content = "";
		}
		if (viewer.checkBinaryXml) {
			if (!viewer.content.contains("xml")) {
				viewer.decodedXml = true;
				viewer.content = AxmlPrinter.decodeFile(viewer.file);
			}
		}
		Message msg = viewer.handler.obtainMessage(0);
		viewer.handler.sendMessage(msg);
	}
}

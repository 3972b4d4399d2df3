/*
 * Runs off the main thread: reads the whole file into memory, keeps lines with at least three
 * comma fields, then sets a new adapter and sends message 0 so the handler attaches it on the main
 * thread.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the battery log (files/current.log), newest row first, into the logger's adapter, then
 * tells the handler.
 */
final class LogLoaderThread extends Thread {
	final PowerLogger logger;

	LogLoaderThread(PowerLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void run() {
		List rows = new ArrayList();
		try {
			File log = new File(logger.getFilesDir(), "current.log");
			if (log.exists()) {
				FileInputStream in = new FileInputStream(log);
				// Sized from the file length; the loop reads until that many bytes or end of
				// stream, since one read may return fewer.
				byte[] contents = new byte[(int) log.length()];
				int read = 0;
				while (read < contents.length) {
					int n = in.read(contents, read, contents.length - read);
					if (n < 0)
						break;
					read += n;
				}
				in.close();
				// Lines are split on carriage return only; trim drops a following "\n", and lines
				// with fewer than three fields, blank ones included, are skipped.
				for (String line : new String(contents, 0, read).split("\r")) {
					if (line.split(",").length >= 3)
						rows.add(line.trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.reverse(rows);
		// Even after a read error the adapter is set with whatever rows were gathered, so the
		// handler always gets its message and the loading dialog closes.
		logger.batteryHelper = new LogAdapter(logger, rows);
		logger.handler.sendEmptyMessage(0);
	}
}

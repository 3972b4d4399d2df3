/*
 * Worker that TransferConfirmListener starts for an FTP source. It zeroes ratioA, strips the
 * "<FTP> " prefix from each selected path, and lets collectFtpPaths fill filePaths and
 * targetPaths. A nonzero moveFlag copies those pairs into ftpNames and ftpPaths and sends message
 * 54 with arg1 2. Zero sends message 52.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.Iterator;

final class FtpTransferThread extends Thread {
	final TransferConfirmListener owner;
	private final int moveFlag;

	FtpTransferThread(TransferConfirmListener owner, int moveFlag) {
		this.owner = owner;
		this.moveFlag = moveFlag;
	}

	public final void run() {
		owner.manager.ratioA = 0.0;
		Iterator iterator = owner.manager.selectedPaths.iterator();
		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			owner.manager.collectFtpPaths(path.replace("<FTP> ", ""));
		}
		if (moveFlag != 0) {
			// move - 加入至右窗格以供移除
			for (int i = 0; i < owner.manager.filePaths.size(); i++) {
				owner.manager.ftpNames.add((String) owner.manager.filePaths.get(i));
				owner.manager.ftpPaths.add((String) owner.manager.targetPaths.get(i));
			}
			Message msg = owner.manager.handler.obtainMessage(54);
			msg.arg1 = 2;
			owner.manager.handler.sendMessage(msg);
		} else {
			// copy
			Message msg = owner.manager.handler.obtainMessage(52);
			owner.manager.handler.sendMessage(msg);
		}
	}
}

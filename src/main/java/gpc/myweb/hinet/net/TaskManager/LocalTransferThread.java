/*
 * Worker that TransferConfirmListener starts for a local source. It zeroes totalByte2 and runs
 * TaskManager.startCollectPaths on each selected path, which fills filePaths and targetPaths. A
 * nonzero moveFlag copies those pairs into ftpLocalPaths and ftpRemotePaths and sends message 54
 * with arg1 1, the same panel number the queue listeners use. Zero sends message 53.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.util.Iterator;

final class LocalTransferThread extends Thread {
	final TransferConfirmListener owner;
	private final int moveFlag;
	
	LocalTransferThread(TransferConfirmListener owner, int moveFlag) {
		this.owner = owner;
		this.moveFlag = moveFlag;
	}

	public final void run() {
		owner.manager.totalByte2 = 0.0;
		Iterator iterator = owner.manager.selectedPaths.iterator();
		while (iterator.hasNext()) {
			String path = (String) iterator.next();
			TaskManager.startCollectPaths(owner.manager, path);
		}
		if (moveFlag != 0) {
			// move - 加入至左窗格以供移除
			for (int i = 0; i < owner.manager.filePaths.size(); i++) {
				owner.manager.ftpLocalPaths.add((String) owner.manager.filePaths.get(i));
				owner.manager.ftpRemotePaths.add((String) owner.manager.targetPaths.get(i));
			}
			Message msg = owner.manager.handler.obtainMessage(54);
			msg.arg1 = 1;
			owner.manager.handler.sendMessage(msg);
		} else {
			// copy
			Message msg = owner.manager.handler.obtainMessage(53);
			owner.manager.handler.sendMessage(msg);
		}
	}
}

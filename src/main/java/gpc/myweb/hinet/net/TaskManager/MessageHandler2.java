/*
 * Dispatches the TaskManager's UI messages by msg.what: worker threads post a code, often with
 * arg1, arg2 or a String in obj, and each case closes the matching wait or progress dialog, shows
 * a toast or dialog, or reloads the listing with startLoad(9). State lives on the shared
 * TaskManager in outer, so fields such as filePaths, fileTimes or infoText must be filled before
 * the code that reads them is posted. Dialog buttons are wired to the small listener classes,
 * which reach the activity through outer.outer.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;

import java.util.List;

/**
 * The no-argument Handler constructor binds to the Looper of the creating thread, so every case
 * runs on that thread rather than the sender's.
 */
final class MessageHandler2 extends Handler {
	final TaskManager outer;

	MessageHandler2(TaskManager t) {
		this.outer = t;
	}

	@Override
	public final void handleMessage(Message msg) {
		// An exception in any case is printed and swallowed, so that message stops partway but
		// later messages are still handled.
		try {
			switch (msg.what) {
			// Codes 0 and 10 both just reload the current folder.
			case 0:
				this.outer.startLoad(9);
				break;
			// Code 2 ends a load: in viewMode 5 button 0 shows the exit icon only at homePath,
			// then arg1 goes to refreshView.
			case 2:
				if (TaskManager.viewMode == 5) {
					if (!this.outer.currentPath.equals(this.outer.homePath))
						this.outer.toolbarButtons[0]
								.setImageResource(R.drawable.toolbar_icon0);
					else {
						this.outer.toolbarButtons[0]
								.setImageResource(R.drawable.exit_file2);
					}

				}

				this.outer.refreshView(msg.arg1);

				// 8 and 0 are View.GONE and View.VISIBLE: modes 1 to 4 hide the load panel, mode 5
				// shows the toolbar scroller.
				switch (TaskManager.viewMode) {
				case 1:
				case 2:
				case 3:
				case 4:
					this.outer.loadPanel.setVisibility(8);
					break;
				case 5:
					this.outer.toolbarScroll.setVisibility(0);
					break;
				}

				this.outer.busy = false;
				this.outer.updateFastScroll();
				this.outer.refreshList();

				// Without loading only the title spinner stops; with it the wait dialog is closed,
				// ignoring any error from dismiss.
				if (!this.outer.loading) {
					this.outer.setProgressBarIndeterminateVisibility(false);
				} else {
					try {
						if (this.outer.waitDialog != null) {
							this.outer.waitDialog.dismiss();
						}
					} catch (Exception e) {
					}
				}

				TaskManager.updateDirectoryWatcher(this.outer);
				TaskManager.updateTitle(this.outer);
				// A requested history reset clears the saved folder positions once and lowers the
				// flag.
				if (this.outer.needsHistoryReset) {
					this.outer.folderPositions.clear();
					this.outer.needsHistoryReset = false;
				}
				System.gc();
				break;
			case 9:
				// The success message shows only when checkLicense returns true.
				if (!this.outer.checkLicense())
					break;
				TaskManager.showMessage(this.outer, R.string.reg_ok);
				break;
			case 10:
				this.outer.startLoad(9);
				break;
			// Code 11 ends a busy state by redrawing the rows without reloading.
			case 11:
				this.outer.setProgressBarIndeterminateVisibility(false);
				this.outer.listView.invalidateViews();
				this.outer.busy = false;
				break;
			case 12:
				if ((this.outer.dialog != null) && (this.outer.dialog.isShowing()))
					this.outer.dialog.dismiss();
				// obj is an optional message: null or empty shows no toast, and duration 0 is
				// Toast.LENGTH_SHORT.
				String cache = (String) msg.obj;
				if ((cache != null) && (cache.length() > 0)) {
					Toast.makeText(this.outer.context, cache, 0).show();
				}
				this.outer.dialog = null;
				this.outer.listView.invalidateViews();
				break;
			case 13:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				this.outer.startLoad(9);
				break;
			case 19:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing())) {
					this.outer.progressDialog.dismiss();
				}
				break;
			case 20:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing()))
					this.outer.progressDialog.setProgress(msg.arg1);
				break;
			// Code 21 marks the end of a FileCopyThread run; the reload is skipped only in
			// viewMode 5 while pendingTask is set.
			case 21:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing())) {
					this.outer.progressDialog.dismiss();
				}
				if ((TaskManager.viewMode != 5) || (this.outer.pendingTask == null))
					this.outer.startLoad(9);
				break;
			case 22:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing())) {
					this.outer.progressDialog.dismiss();
				}
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				break;
			case 23:
				cache = (String) msg.obj;
				Toast.makeText(this.outer.context, cache, 0).show();
				break;
			case 24:
				// arg1 picks the dialog: 1 the details view with MD5 and clipboard buttons, 2 the
				// delete confirmation.
				int id = msg.arg1;
				this.outer.waitDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.context);
				if (this.outer.fileTimes[0] / 1024L / 1024L > 1L) {
					new StringBuilder(String.valueOf(this.outer.sizeFormat.format(this.outer.fileTimes[0] / 1024.0D / 1024.0D))).append("MB").toString();
				} else {
					new StringBuilder(String.valueOf(this.outer.sizeFormat.format(this.outer.fileTimes[0] / 1024.0D))).append("KB").toString();
				}
				switch (id) {
				case 1:
					// Layout: free space, folder count fileTimes[1], file count fileTimes[2],
					// total size formatted plus raw bytes such as "(1536)", then infoText.
					cache = new StringBuilder(String.valueOf(this.outer.getString(R.string.sdcard_free))).append(" ").append(AppUtils.getSdFreeSpace()).append(" / ").append(this.outer.getStorageSize()).append("\n").append(this.outer.getString(R.string.floder)).append(" ").append(this.outer.fileTimes[1]).append(" ").append(this.outer.getString(R.string.file)).append(" ").append(this.outer.fileTimes[2]).append("\n").append(this.outer.getString(R.string.t_size)).append(" ").append(Formatter.formatFileSize(this.outer.context, this.outer.fileTimes[0])).append(" (").append(this.outer.fileTimes[0]).append(")\n").append(this.outer.infoText).toString();
					SpannableString mSize = new SpannableString(cache);
					// Everything from just past the first ")\n" to the end is drawn at 0.8 size;
					// flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
					mSize.setSpan(new RelativeSizeSpan(0.8F), cache.indexOf(")\n") + 2, cache.length(), 33);

					// Once the text carries an "\nMD5:" line, that tail is drawn smaller and
					// italic (style 2 is Typeface.ITALIC) and the neutral button copies it;
					// otherwise it offers CalcMd5Listener.
					if (cache.contains("\nMD5:")) {
						mSize.setSpan(new RelativeSizeSpan(0.7F), cache.indexOf("\nMD5:"), cache.length(), 33);

						mSize.setSpan(new StyleSpan(2), cache.indexOf("\nMD5:"), cache.length(), 33);

						builder.setNeutralButton(this.outer.getString(R.string.copy_md5), new CopyMd5Listener(this, cache));
					} else {
						builder.setNeutralButton(this.outer.getString(R.string.cal_md5), new CalcMd5Listener(this));
					}
					builder.setMessage(mSize);
					builder.setTitle(this.outer.getString(R.string.detail));
					builder.setNegativeButton(this.outer.getString(R.string.cancel), new CancelListener2(this));
					builder.setPositiveButton(this.outer.getString(R.string.clipboard), new ClipboardListener(this));
					break;
				case 2:
					// The delete confirmation lists the same folder and file counts and total size
					// as the details view.
					builder.setMessage(new StringBuilder(String.valueOf(this.outer.getString(R.string.delete_dir))).append("\n\n").append(this.outer.getString(R.string.floder)).append(this.outer.fileTimes[1]).append(" ").append(this.outer.getString(R.string.file)).append(this.outer.fileTimes[2]).append("\n").append(this.outer.getString(R.string.t_size)).append(" ").append(Formatter.formatFileSize(this.outer.context, this.outer.fileTimes[0])).append(" (").append(this.outer.fileTimes[0]).append(")\n").append(this.outer.infoText).toString());

					builder.setOnKeyListener(AppUtils.backKeyListener);
					// Not cancelable, so only the buttons or the back-key listener close it; OK
					// runs DeleteConfirmListener.
					builder.setCancelable(false).setPositiveButton(this.outer.getString(R.string.ok), new DeleteConfirmListener(this)).setNegativeButton(this.outer.getString(R.string.cancel), new CancelDialogListener3(this));
				}

				AlertDialog detailDialog = builder.create();
				detailDialog.show();
				break;
			case 32:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				break;
			case 33:
				// Code 33 updates the wait text with the folder and filter being searched.
				this.outer.waitDialog.setMessage(new StringBuilder(String.valueOf(this.outer.getString(R.string.finding))).append(this.outer.searchDir).append(this.outer.searchFilter).toString());
				break;
			case 35:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				// arg1 0 means encryption failed; otherwise obj holds the result text and OK
				// redraws the view.
				if (msg.arg1 == 0) {
					Toast.makeText(this.outer.context, this.outer.context.getString(R.string.encrypt_data_fail1), 0).show();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this.outer.context);
					dialog.setTitle(this.outer.getString(R.string.encrypt_data_ok));
					dialog.setMessage((String) msg.obj);
					dialog.setPositiveButton(R.string.ok, new EncryptOkListener(this));
					dialog.show();
				}
				break;
			case 36:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				// Same pattern as code 35, for decryption.
				if (msg.arg1 == 0) {
					Toast.makeText(this.outer.context, this.outer.context.getString(R.string.decrypt_data_fail1), 0).show();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this.outer.context);
					dialog.setTitle(this.outer.getString(R.string.decrypt_data_ok));
					dialog.setMessage((String) msg.obj);
					dialog.setPositiveButton(R.string.ok, new DecryptOkListener(this));
					dialog.show();
				}
				break;
			case 37:
				if (this.outer.waitDialog != null)
					this.outer.waitDialog.setMessage((String) msg.obj);
				break;
			case 40:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				if (msg.arg1 == 0) {
					Toast.makeText(this.outer.context, this.outer.context.getString(R.string.unrar_fail), 0).show();
				} else {
					// On success obj is the folder to show, so currentPath moves there before the
					// reload.
					this.outer.currentPath = ((String) msg.obj);
					this.outer.saveScrollPosition();
					this.outer.startLoad(9);
				}
				break;
			case 50:
				if (this.outer.progressDialog != null) {
					this.outer.progressDialog.dismiss();
				}
				// arg1 0 reloads; 1 with a path in obj passes arg2 and that path to
				// applyItemAction, without one reloads; other values only close the dialog.
				switch (msg.arg1) {
				case 0:
					this.outer.saveScrollPosition();
					this.outer.startLoad(9);
					break;
				case 1:
					if (msg.obj != null) {
						String errorReportFile = (String) msg.obj;
						this.outer.applyItemAction(msg.arg2, errorReportFile);
					} else {
						this.outer.saveScrollPosition();
						this.outer.startLoad(9);
					}
					break;
				}

				break;
			case 51:
				if (this.outer.progressDialog != null) {
					// obj must be a SpannableString; any other type fails the cast and is caught
					// below.
					this.outer.progressDialog.setMessage((SpannableString) msg.obj);

					this.outer.progressDialog.setProgress(msg.arg1);
				}
				break;
			// Codes 52 and 53 hand the filePaths and targetPaths lists, filled before posting, to
			// download or upload.
			case 52:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				// selectedPaths is cleared only after the lists are handed on.
				this.outer.downloadFiles(this.outer.filePaths, this.outer.targetPaths);

				this.outer.selectedPaths.clear();
				break;
			case 53:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				this.outer.startUpload(this.outer.filePaths, this.outer.targetPaths);

				this.outer.selectedPaths.clear();
				break;
			case 54:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				// Code 54 clears the selection and opens the FTP queue dialog for arg1.
				this.outer.selectedPaths.clear();
				TaskManager.showFtpQueueDialog(this.outer, msg.arg1);
				break;
			case 55:
				if ((this.outer.waitDialog != null) && (this.outer.waitDialog.isShowing())) {
					this.outer.waitDialog.dismiss();
				}
				this.outer.selectedPaths.clear();
				// arg1 of 2 starts the SMB download of the collected remote files, any other value the
				// upload of the collected local files.
				if (msg.arg1 == 2) {
					TaskManager.downloadFiles(this.outer, this.outer.smbSourcePaths, this.outer.smbTargetPaths);
				} else {
					TaskManager.startUpload(this.outer, this.outer.entries, this.outer.displayPathList);
				}

				break;
			case 56:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing()))
					this.outer.progressDialog.dismiss();
				cache = (String) msg.obj;
				// Text of five characters or fewer shows no scan dialog.
				if ((cache != null) && (cache.length() > 5))
					AppUtils.showDialog(this.outer.context, R.string.scan_result, cache);
				break;
			case 111:
				this.outer.setProgressBarIndeterminateVisibility(false);
				this.outer.busy = false;
				this.outer.refreshView(9);
				break;
			case 122:
				if ((this.outer.dialog != null) && (this.outer.dialog.isShowing())) {
					this.outer.dialog.dismiss();
				}
				this.outer.dialog = null;
				// arg1 1 offers a reboot; the later button has no listener and only closes the
				// dialog.
				if (msg.arg1 == 1) {
					AlertDialog.Builder rebootBuilder = new AlertDialog.Builder(this.outer.context);
					rebootBuilder.setMessage(R.string.switch_frozen_reboot);
					rebootBuilder.setTitle(R.string.switch_frozen);
					rebootBuilder.setNegativeButton(this.outer.getString(R.string.later), null);

					rebootBuilder.setPositiveButton(this.outer.getString(R.string.reboot), new RebootListener(this));

					rebootBuilder.show();
				}
				this.outer.listView.invalidateViews();
				break;
			case 212:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing())) {
					this.outer.progressDialog.setMessage(this.outer.getString(R.string.ziping));
				}
				break;
			case 217:
				if ((this.outer.progressDialog != null) && (this.outer.progressDialog.isShowing())) {
					this.outer.progressDialog.dismiss();
				}
				// The updated zip is opened again only after the progress dialog is closed.
				this.outer.openZipFile(this.outer.archivePath);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

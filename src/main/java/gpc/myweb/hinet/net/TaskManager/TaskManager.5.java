/*
 * Drives a file-manager screen. It searches local folders into the list adapter, copies or moves
 * files either through Java file channels or, when debugMode is set, through busybox commands run
 * by the static RootShell, shares selected entries, deletes remote FTP trees, and edits and picks
 * FTP and SMB profiles stored as line-based files under baseDir/ftp and baseDir/smb. Search and
 * copy report progress only by posting handler messages, 33 per list entry and 20 per copied file,
 * with state shared in instance fields. Profile pickers rely on the busy3 flag so only one picker
 * opens at a time.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class TaskManager extends Activity {
	/**
	 * Shared by all instances; debug-mode copies and moves run their busybox commands through it.
	 */
	public static RootShell shell;
	/**
	 * Switches copyFile and transferRecursive from Java channels to shell commands.
	 */
	public static boolean debugMode = false;
	/**
	 * Picks the back and search key handling in onKeyDown: modes 1 to 3 use the plain search
	 * dialog, and mode 5 uses tree navigation and tree search.
	 */
	public static int viewMode = 1;
	String currentPath;
	FileListAdapter appAdapter;
	int sdkVersion;
	String localPath;
	String baseDir;
	/**
	 * Absolute paths of directories made by transferRecursive; a copy skips any source entry
	 * listed here, so copying a folder into itself stops instead of looping.
	 */
	List createdDirs;
	boolean busy3;
	long elapsedTime;
	double fileLength;
	double scale;
	int selectedIndex = 0;
	ProgressDialog progressDialog = null;
	int bufferSize = 512000; // buffer size 0.5MB
	/**
	 * Open FTP connection used by the delete methods and tested by showFtpDialog; null until a
	 * connection is made.
	 */
	org.a.a.a.a.c ftpClient = null;
	/**
	 * showFtpDialog compares this against each profile's absolute path to star the connected
	 * profile.
	 */
	String errorMessage = "";
	String returnPath = "";
	ArchiveReader ftpSettings = null;
	String lastSmbPath = "";
	String smbUser = "";
	String smbPassword = "";
	String smbHost = "";
	SmbSession smbSession = null;
	double totalBytes = 0.0;
	double downloadedBytes = 0.0;
	String downloadSpeed = "";
	boolean confirmed = false;
	Activity context = this;
	CurrentAdapter currentAdapter = null;
	/**
	 * Checked at the top of copyFile; once true, every later copy call returns at once.
	 */
	boolean aborted = false;
	int counter = 0;
	String statusText = "";
	String searchDir = null;
	String searchFilter = null;
	boolean exactMatch = false;
	boolean ignoreCase = true;
	boolean matchDirs = true;
	boolean recursive = true;
	/**
	 * Polled inside the searchFiles loop, so setting it stops the walk at the next entry.
	 */
	boolean cancelled3 = false;
	/**
	 * Running progress total sent with message 20: bytes in channel mode (reported in KB), or one
	 * per call in debug mode.
	 */
	long bytesDone = 0L;
	String currentSmbConfigPath = "";
	/**
	 * Selected row in the SMB picker, -1 meaning no row; showSmbDialog clamps it to the current
	 * list.
	 */
	int smbIndex = -1;
	int ftpIndex = -1;
	/**
	 * Recursion limit for searchFiles; depth 0 is the start folder, so folders up to 33 levels
	 * deep are scanned.
	 */
	int maxDepth2 = 32;
	final Handler handler = new MessageHandler(this);

	/**
	 * Builds one list row for an existing path and appends it straight to appAdapter.items. It
	 * then posts message 33 so the handler can refresh the list; paths that no longer exist are
	 * silently skipped. Directories get group 100, while files take group and extra from
	 * SmartDialTW keyed by extension.
	 */
	private void addFileEntry(String path) {
		File file = new File(path);
		if (file.exists()) {
			AppItem info = new AppItem();
			info.lastUsed = file.lastModified();
			info.pkgName = file.getAbsolutePath();
			info.lockLevel = 999;
			info.label = file.getName();
			info.hits = 1;
			String note = "";

			// Access flags string, e.g. readable and hidden but not writable gives "rh".
			if (file.canRead())
				note += "r";
			if (file.canWrite())
				note += "w";
			if (file.isHidden()) {
				note += "h";
			}
			info.note = note;
			counter++;
			statusText = "\n" + path;

			if (file.isDirectory()) {
				info.group = 100;
			} else {
				// Size is stored only for files, and shareSelectedFiles reads it back to build its
				// KB text.
				info.lastActive = file.length();
				info.group = 1;
				String ext = "";
				// Extension is the part after the last dot, e.g. "a.tar.gz" gives "gz"; a name
				// without a dot gives an empty extension.
				if (info.label.indexOf(".") >= 0)
					ext = info.label.substring(
							info.label.lastIndexOf(".") + 1,
							info.label.length());
				info.group = SmartDialTW.getValue(ext);
				info.extra = SmartDialTW.getType(ext);

				// For an APK with readable archive info, the row built above is replaced wholesale
				// by the one createArchiveInfo returns, so the note and group set here are
				// dropped.
				if (ext.equals("apk")
						&& createArchiveInfo(file.getAbsolutePath(), null) != null)
					info = createArchiveInfo(file.getAbsolutePath(), null);
			}
			appAdapter.items.add(info);
			Message m = handler.obtainMessage(33);
			handler.sendMessage(m);
		}
	}

	/**
	 * Static entry point that starts a search at depth 0.
	 */
	static void runSearch(TaskManager manager, String startDir, String filter,
			boolean exactFilter, boolean ignoreCase, boolean scanDirs,
			boolean recursive) {
		manager.searchFiles(startDir, filter, exactFilter, ignoreCase,
				scanDirs, recursive, 0);
	}

	/**
	 * Depth-first walk that adds every name matching filter, either equal or, when exactFilter is
	 * false, containing it. With ignoreCase, "MyDocs.txt" matches filter "Doc" because both become
	 * lower case. Readable, non-hidden directories are tested only when scanDirs is set and are
	 * descended only when recursive is set. Hidden or unreadable directories fall to the file
	 * branch, so their names can match but they are never entered.
	 */
	final void searchFiles(String startDir, String filter, boolean exactFilter,
			boolean ignoreCase, boolean scanDirs, boolean recursive,
			int recursionCount) {
		if (recursionCount > maxDepth2)
			return;
		// system and virtual file systems are never searched
		boolean ignoreDirs = (startDir.startsWith("/dev/")
				|| startDir.equals("/dev") || startDir.equals("/sys")
				|| startDir.startsWith("/sys/") || startDir.equals("/proc")
				|| startDir.startsWith("/proc/") || startDir
				.startsWith("/data/dalvik-cache"));
		if (ignoreDirs)
			return;
		// Remembers the latest search parameters in fields; each recursive call overwrites them
		// with the same values, except searchDir, which ends as the last folder visited.
		searchDir = startDir;
		searchFilter = filter;
		exactMatch = exactFilter;
		this.ignoreCase = ignoreCase;
		matchDirs = scanDirs;
		this.recursive = recursive;
		if (startDir != null) {
			File dir = new File(startDir);
			File[] files = dir.listFiles();
			// listFiles returns null for unreadable or vanished folders, which then add nothing.
			if (files != null) {
				for (File file : files) {
					if (cancelled3)
						return;
					boolean searchable = (file.isDirectory())
							&& (!file.isHidden()) && (file.canRead());
					if (searchable) {
						if (scanDirs) {
							String name = file.getName();
							if (ignoreCase) {
								name = name.toLowerCase();
								filter = filter.toLowerCase();
							}
							if (name.equals(filter)) {
								addFileEntry(file.getAbsolutePath());
							} else if ((!exactFilter)
									&& (name.indexOf(filter) >= 0)) {
								addFileEntry(file.getAbsolutePath());
							}
						}
						if (recursive) {
							searchFiles(file.getAbsolutePath(), filter,
									exactFilter, ignoreCase, scanDirs,
									recursive, recursionCount + 1);
						}
					} else {
						String name = file.getName();
						if (ignoreCase) {
							name = name.toLowerCase();
							filter = filter.toLowerCase();
						}

						if (name.equals(filter)) {
							addFileEntry(file.getAbsolutePath());
						} else if ((!exactFilter) && (name.indexOf(filter) >= 0)) {
							addFileEntry(file.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	/**
	 * Collects every selected row as a file URI and offers them through a chooser. Each row also
	 * adds "name(sizeKB)," to the text, e.g. 12800 bytes gives "a.jpg(12KB),". The MIME
	 * placeholder takes the extra of the first selected row. With nothing selected, only the
	 * send_err message is shown.
	 */
	static void shareSelectedFiles(TaskManager manager) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		String text = "";
		String mimeType = "INIT_MIME";
		for (AppItem item : (List<AppItem>) manager.appAdapter.items) {
			if (item.selected) {
				if (mimeType.equals("INIT_MIME"))
					mimeType = item.extra;
				uris.add(Uri.fromFile(new File(item.pkgName)));
				text += item.label + "(" + (item.lastActive / 1024L) + "KB),";
			}
		}
		mimeType.length();
		if (uris.size() > 0) {
			try {
				// sending several files at once needs API level 5
				if (manager.sdkVersion >= 5 && uris.size() > 1) {
					Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
					intent.setType("image/*");
					intent.putExtra("android.intent.extra.TEXT", text);
					intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
					manager.startActivity(Intent.createChooser(intent,
							manager.getString(R.string.send)));
				} else {
					Intent intent = new Intent("android.intent.action.SEND");
					intent.setType("image/*");
					intent.putExtra("android.intent.extra.TEXT", text);
					intent.putExtra("android.intent.extra.STREAM", (Parcelable) uris.get(0));
					manager.startActivity(Intent.createChooser(intent,
							manager.getString(R.string.send)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			manager.showMessage(R.string.send_err);
		}
	}

	/**
	 * Copies or moves one path. In debug mode busybox mv or cp -p -r runs and progress counts
	 * calls. Otherwise the whole source is transferred into a newly truncated destination file
	 * through FileChannel, and progress is cumulative KB, e.g. two 1536-byte files give 3.
	 * Failures are only printed, and isMove has no effect in the channel branch.
	 */
	public final void copyFile(String whatpPath, String toPath,
			boolean sendMessage, boolean isMove) {
		if (aborted)
			return;
		if (debugMode) {
			if (sendMessage) {
				Message m = handler.obtainMessage(20);
				bytesDone += 1L;
				m.arg1 = ((int) bytesDone);
				handler.sendMessage(m);
			}
			String[] cmd = { whatpPath, toPath };
			if (isMove)
				shell.runCommandWithArgs(RootShell.busyboxPath + " mv ", cmd);
			else
				shell.runCommandWithArgs(RootShell.busyboxPath + " cp -p -r",
						cmd);
		} else {
			try {
				FileChannel source = new FileInputStream(whatpPath).getChannel();
				FileChannel destination = new FileOutputStream(toPath).getChannel();
				destination.transferFrom(source, 0, source.size());
				if (sendMessage) {
					Message m = handler.obtainMessage(20);
					bytesDone += source.size();
					m.arg1 = ((int) (bytesDone / 1024));
					handler.sendMessage(m);
				}
				source.close();
				destination.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Copies a file or folder tree. In debug mode one busybox command handles the whole tree.
	 * Otherwise directories are created on demand and recorded in createdDirs, and each child is
	 * handled by a recursive call. Leaves go to copyFile with progress reporting.
	 */
	public final void transferRecursive(String whatPath, String toPath,
			boolean isMove) {
		if (debugMode) {
			String[] cmd = { whatPath, toPath };
			// busybox receives the destination's parent folder, e.g. "/sdcard/dst/a.txt" becomes
			// "/sdcard/dst".
			cmd[1] = cmd[1].substring(0, cmd[1].lastIndexOf("/"));
			if (isMove)
				shell.runCommandWithArgs(RootShell.busyboxPath + " mv ", cmd);
			else
				shell.runCommandWithArgs(RootShell.busyboxPath + " cp -p -r",
						cmd);
		} else {
			File tmp1 = new File(whatPath), tmp2 = new File(toPath);
			// Copying a path onto itself does nothing.
			if (tmp1.getAbsolutePath().equals(tmp2.getAbsolutePath()))
				return;
			try {
				String tmpPath = tmp1.getAbsolutePath();
				// Drops one trailing separator, e.g. "x/" becomes "x", before the directory test.
				if (tmpPath.endsWith(File.separator)) {
					tmpPath = tmpPath
							.substring(0, tmpPath.length() - "/".length());
				}
				File temp = new File(tmpPath);
				if (temp.isDirectory()) {
					if (!tmp2.exists()) {
						tmp2.mkdir();
						createdDirs.add(tmp2.getAbsolutePath());
					}
					String[] flist = tmp1.list();
					for (int i = 0; i < flist.length; i++) {
						// skip directories created by this copy (copy into itself)
						if (!createdDirs.contains(tmp1.getAbsolutePath()
								+ File.separator + flist[i])) {
							transferRecursive(whatPath + File.separator
									+ flist[i], toPath + File.separator
									+ flist[i], false);
						}
					}
				} else {
					copyFile(tmp1.getAbsolutePath(), tmp2.getAbsolutePath(),
							true, false);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled keys return true; the search key is consumed even in view modes with no search
		// dialog.
		boolean retValue = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (viewMode == 5)
				&& (!currentPath.equals(File.separator))) {
			// In tree mode, back delegates to openItem(0) until currentPath is the root separator,
			// which then falls through to the default back handling.
			openItem(0);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			switch (viewMode) {
			case 1:
			case 2:
			case 3:

				showSearchDialog();
				break;
			case 5:
				showTreeSearchDialog();
				break;
			default:
				break;
			}

		} else
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}

	/**
	 * Returns the result of ftpClient.f for the name and reports false if anything throws.
	 */
	private boolean deleteFtpFile(String name) {
		boolean result = false;
		try {
			// Name bytes in the profile's encoding are re-read as ISO-8859-1, one char per byte;
			// for UTF-8, "é" becomes two chars whose low bytes are the original bytes.
			String sName = new String(name.getBytes(ftpSettings.encoding), "iso-8859-1");
			result = ftpClient.f(sName);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Clears a remote path depth-first and then removes the path itself through deleteFtpFile. If
	 * h returns nothing for the path, it is treated as a single entry. Otherwise each child except
	 * "." and ".." is handled by its flags: b() recurses, c() passes the child path to
	 * ftpClient.e, and other entries go to file.e() unless d() holds. Encoding conversion and h
	 * failures propagate as exceptions.
	 */
	public final boolean deleteFtpTree(String path) throws IOException {
		org.a.a.a.a.h[] fileList1 = null;
		String sPath = new String(path.getBytes(ftpSettings.encoding), "iso-8859-1");
		fileList1 = ftpClient.h(sPath);
		if (fileList1 == null || fileList1.length == 0) {
			return deleteFtpFile(path);
		} else {
			sPath = new String(path.getBytes(ftpSettings.encoding), "iso-8859-1");
			ftpClient.e(sPath);
			org.a.a.a.a.h[] arrayOfFTPFile;
			int j = (arrayOfFTPFile = fileList1).length;
			for (int i = 0; i < j; i++) {
				org.a.a.a.a.h file = arrayOfFTPFile[i];
				String name = file.f();
				if (!(name.equals(".") || name.equals(".."))) {
					if (file.b())
						deleteFtpTree(path + "/" + name);
					else if (file.c()) {
						String pathName = path
								+ "/" + name;
						sPath = new String(pathName.getBytes(ftpSettings.encoding),
								"iso-8859-1");
						ftpClient.e(sPath);
					} else if (!file.d()) {
						file.e();
					}
				}
			}

			return deleteFtpFile(path);
		}

	}

	/**
	 * Opens the FTP profile dialog, filled from the file at path when it parses. A null path or
	 * unreadable file leaves the fields blank for a new profile. The three buttons are wired to
	 * cancel, delete and save listeners that receive the text fields.
	 */
	static void showFtpProfileEditor(TaskManager manager, String path) {
		String profileName = null;
		View view = LayoutInflater.from(manager.context)
				.inflate(R.layout.add_ftp_config, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setView(view);
		builder.setTitle(manager.getString(R.string.ftp_edit_profile));
		ArchiveReader profile = new ArchiveReader(manager);
		// profile file: host, port, encoding, user, password, buffer size,
		// option flag, system type - one per line
		try {
			File file = new File(path);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			profile.host = reader.readLine();
			try {
				profile.port = Integer.valueOf(reader.readLine());
			} catch (Exception e) {
			}
			// A missing or non-numeric port line falls back to 21 if the port is still zero.
			if (profile.port == 0)
				profile.port = 21;
			profile.encoding = reader.readLine();
			// A missing encoding line throws here and skips the rest, so loaded stays false and
			// the form shows blank.
			if (profile.encoding.length() == 0)
				profile.encoding = "UTF-8";
			profile.user = reader.readLine();
			profile.password = reader.readLine();
			try {
				profile.bufferSize = Integer.valueOf(reader.readLine());
			} catch (Exception e) {
			}
			if (profile.bufferSize == 0)
				profile.bufferSize = 8192;
			try {
				profile.passiveMode = Integer.valueOf(reader.readLine());
			} catch (Exception e) {
			}
			try {
				profile.systemType = reader.readLine();
			} catch (Exception e) {
			}
			// The system type falls back to "UNIX" when the line is missing or empty.
			if (profile.systemType == null || profile.systemType.length() == 0)
				profile.systemType = "UNIX";
			profile.loaded = true;
			reader.close();
		} catch (Exception e) {
		}
		EditText nameText = (EditText) view.findViewById(R.id.EditText01);
		EditText hostText = (EditText) view.findViewById(R.id.EditText02);
		EditText portText = (EditText) view.findViewById(R.id.EditText03);
		EditText encodingText = (EditText) view.findViewById(R.id.EditText04);
		EditText userText = (EditText) view.findViewById(R.id.EditText05);
		EditText passwordText = (EditText) view.findViewById(R.id.EditText06);
		EditText bufferText = (EditText) view.findViewById(R.id.EditText07);
		CheckBox optionBox = (CheckBox) view.findViewById(R.id.CheckBox01);
		// Profile name is the file name without ".vftp", e.g. ".../ftp/home.vftp" gives "home".
		if (path != null)
			profileName = path.substring(path.lastIndexOf("/") + 1).replace(".vftp", "");
		if (profile.loaded) {
			nameText.setText(profileName);
			hostText.setText(profile.host);
			portText.setText(String.valueOf(profile.port));
			encodingText.setText(profile.encoding);
			userText.setText(profile.user);
			// Passwords are stored encoded; the field shows the decoded text.
			passwordText.setText(PasswordCodec.decode(profile.password));
			bufferText.setText(String.valueOf(profile.bufferSize));
			optionBox.setChecked(profile.passiveMode == 1);
		}
		builder.setNegativeButton(R.string.cancel, new FtpEditCancelListener(manager, nameText));
		builder.setNeutralButton(manager.getString(R.string.ftp_delete),
				new FtpDeleteListener(manager, path));
		builder.setPositiveButton(R.string.ok,
				new FtpSaveListener(manager, nameText, hostText, portText, encodingText,
						userText, passwordText, bufferText, optionBox));
		builder.show();
	}

	/**
	 * Makes configPath the active SMB profile and points currentPath into the share. Switching to
	 * a different profile first clears the cached host, credentials and last path. Reopening the
	 * same profile keeps lastSmbPath, so browsing resumes where it stopped. An empty host clears
	 * all SMB state and drops the session.
	 */
	static void loadSmbProfile(TaskManager manager, String configPath) {
		if (!manager.currentSmbConfigPath.equals(configPath)) {
			manager.lastSmbPath = "";
			manager.smbHost = "";
			manager.smbUser = "";
			manager.smbPassword = "";
		}
		String sharePath = "/";
		// profile file: host, user, password, start path - one per line
		try {
			BufferedReader reader = new BufferedReader(new FileReader(configPath));
			manager.smbHost = reader.readLine();
			manager.smbUser = reader.readLine();
			manager.smbPassword = PasswordCodec.decode(reader.readLine());
			sharePath = reader.readLine();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// returnPath keeps the local folder to go back to; if already inside SMB, localPath is
		// used instead.
		manager.returnPath = manager.currentPath;
		if (manager.returnPath.contains("<SMB>"))
			manager.returnPath = manager.localPath;
		manager.currentPath = "<SMB> /";
		// Start path order: the remembered SMB path, then the profile's share path when longer
		// than "/", e.g. "/music" gives "<SMB> /music", then "<SMB> /".
		if (manager.lastSmbPath.contains("<SMB>")) {
			manager.currentPath = manager.lastSmbPath;
		} else if (sharePath != null && sharePath.length() > 1) {
			manager.currentPath = "<SMB> " + sharePath;
		}
		if (manager.smbHost != null && manager.smbHost.length() > 0) {
			manager.smbSession = new SmbSession(manager.smbUser, manager.smbPassword, manager.smbHost);
			manager.currentSmbConfigPath = configPath;
		} else {
			manager.currentSmbConfigPath = "";
			manager.lastSmbPath = "";
			manager.smbHost = "";
			manager.smbUser = "";
			manager.smbPassword = "";
			manager.smbSession = null;
		}
	}

	/**
	 * Loads an SMB profile into the form. It reads straight into the manager's smbHost, smbUser
	 * and smbPassword fields, which loadSmbProfile also uses for the active profile. loaded
	 * becomes true only if all four lines are read without an exception.
	 */
	static void showSmbProfileEditor(TaskManager manager, String path) {
		String profileName = null;
		View view = LayoutInflater.from(manager.context)
				.inflate(R.layout.add_smb_config, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setView(view);
		builder.setTitle(manager.getString(R.string.smb_edit_profile));
		String sharePath = "/";
		boolean loaded = false;
		try {
			File file = new File(path);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			manager.smbHost = reader.readLine();
			manager.smbUser = reader.readLine();
			manager.smbPassword = PasswordCodec.decode(reader.readLine());
			sharePath = reader.readLine();
			reader.close();
			loaded = true;
		} catch (Exception e) {
		}
		EditText nameText = (EditText) view.findViewById(R.id.EditText01);
		EditText hostText = (EditText) view.findViewById(R.id.EditText02);
		EditText userText = (EditText) view.findViewById(R.id.EditText03);
		EditText passwordText = (EditText) view.findViewById(R.id.EditText04);
		EditText pathText = (EditText) view.findViewById(R.id.EditText05);
		if (path != null)
			profileName = path.substring(path.lastIndexOf("/") + 1).replace(".vsmb", "");
		if (loaded) {
			nameText.setText(profileName);
			hostText.setText(manager.smbHost);
			userText.setText(manager.smbUser);
			passwordText.setText(manager.smbPassword);
			pathText.setText(sharePath);
		}
		builder.setNegativeButton(R.string.cancel, new SmbEditCancelListener(manager, nameText));
		builder.setNeutralButton(manager.getString(R.string.ftp_delete),
				new SmbDeleteListener(manager, path));
		builder.setPositiveButton(R.string.ok,
				new SmbSaveListener(manager, nameText, hostText, userText, passwordText, pathText));
		builder.show();
	}

	/**
	 * Lists the .vsmb profiles in a single-choice dialog. busy3 blocks a second dialog; this
	 * method only sets it, so it stays set until other code resets it.
	 */
	final void showSmbDialog() {
		if (busy3)
			return;
		busy3 = true;
		File smbDir = new File(baseDir + "/smb");
		List<String> smbNames1 = new ArrayList<String>();
		if ((smbDir.exists()) && (smbDir.isDirectory())) {
			File[] fileList = smbDir.listFiles();
			if (fileList != null)
				for (File file : fileList) {
					if (file.getName().endsWith(".vsmb")) {
						String name = file.getName().replace(".vsmb", "");
						// mark the profile currently in use
						if (file.getAbsolutePath().equals(currentSmbConfigPath))
							name = "*" + name;
						smbNames1.add(name);
					}
				}
		} else {
			// A plain file sitting where the profile folder belongs is deleted so the folder can
			// be created.
			if (smbDir.isFile()) {
				smbDir.delete();
			}
			smbDir.mkdir();
		}
		if (smbNames1.size() > 0) {
			// Keeps the selection in range, e.g. 3 profiles with smbIndex 5 gives 2 and -1 gives
			// 0; with none, -1 shows no selected row.
			if (smbIndex > smbNames1.size() - 1) {
				smbIndex = (smbNames1.size() - 1);
			}
			if (smbIndex == -1) {
				smbIndex = 0;
			}
		} else {
			smbIndex = -1;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(getString(R.string.smb));
		alert.setCancelable(true);
		alert.setOnCancelListener(new CancelListener3(this));
		alert.setSingleChoiceItems(
				(CharSequence[]) smbNames1
						.toArray(new String[smbNames1.size()]), smbIndex,
				new ChoiceClickListener(this));

		// The connect and edit listeners receive the displayed names, including any "*" prefix
		// added above.
		alert.setPositiveButton(getString(R.string.ftp_connect),
				new DeleteSmbChoiceListener(this, smbNames1));

		alert.setNeutralButton(getString(R.string.ftp_edit), new SmbSelectListener(this, smbNames1));

		alert.setNegativeButton(getString(R.string.cancel), new DismissClickListener2(this));

		android.app.AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Lists .vftp profiles with connect, edit and queue actions, under the same busy3 guard as the
	 * SMB picker.
	 */
	final void showFtpDialog() {
		if (busy3)
			return;
		busy3 = true;
		File ftpDir = new File(baseDir + "/ftp");
		List<String> ftpNames1 = new ArrayList<String>();
		if ((ftpDir.exists()) && (ftpDir.isDirectory())) {
			File[] fileList = ftpDir.listFiles();
			if (fileList != null)
				for (File file : fileList) {
					if (file.getName().endsWith(".vftp")) {
						String name = file.getName().replace(".vftp", "");
						// mark the profile of the open connection
						if ((errorMessage.equals(file.getAbsolutePath()))
								&& (ftpClient != null) && (ftpClient.c()))
							name = "*" + name;
						ftpNames1.add(name);
					}
				}
		} else {
			if (ftpDir.isFile()) {
				ftpDir.delete();
			}
			ftpDir.mkdir();
		}

		// Unlike the SMB picker, only -1 is reset here; ftpIndex is not clamped when profiles have
		// been removed.
		if (ftpNames1.size() > 0) {
			if (ftpIndex == -1)
				ftpIndex = 0;
		} else
			ftpIndex = -1;
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(getString(R.string.ftp_menu));
		alert.setCancelable(true);
		alert.setOnCancelListener(new ClearBusyOnCancelListener(this));
		alert.setSingleChoiceItems(
				(CharSequence[]) ftpNames1
						.toArray(new String[ftpNames1.size()]), ftpIndex,
				new SelectItemListener(this));
		alert.setPositiveButton(getString(R.string.ftp_connect),
				new FtpSelectListener(this, ftpNames1));
		alert.setNegativeButton(getString(R.string.ftp_queue), new FtpQueueListener(this));
		alert.setNeutralButton(getString(R.string.ftp_edit), new FtpPickListener(this, ftpNames1));

		android.app.AlertDialog dialog = alert.create();
		dialog.show();
	}

}

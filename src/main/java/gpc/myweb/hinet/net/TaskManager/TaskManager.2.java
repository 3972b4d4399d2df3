/*
 * Builds file listings for a file-browser activity and runs SMB transfers with progress dialogs.
 * Listings come from local storage (through java.io or a root shell running ls), an SMB share, an
 * FTP server, or an in-memory archive entry table, and every listing appends FileEntry objects to
 * fileAdapter.items. The value of currentPath and its markers choose the source: "<SMB> ", "<FTP>
 * ", "<ZIP>" or "<BACKUP>". Uploads need collectFiles to run first, because it fills entries,
 * displayPathList and totalBytes, and startUpload sizes its dialog from totalBytes. During a
 * transfer, the two speed methods both report speed text and retune chunkSize, which the transfer
 * threads share through this instance.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import jcifs.smb.SmbFile;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class TaskManager extends Activity {
    /**
     * Static, so the shell and the root-listing switch are shared by every instance;
     * listLocalDirectory reads useRootShell to choose between java.io listing and parsing ls
     * output.
     */
    public static RootShell rootShell;
    public static boolean useRootShell = false;
    /**
     * Parallel to displayPathList: collectFiles adds an absolute path here and its display form
     * there at the same index.
     */
    List entries;
    List displayPathList;
    String currentPath;
    ArchiveEntry[] archiveEntries;
    ViewState viewState;
    FileListAdapter fileAdapter;
    String previousPath;
    String workDir;
    ProgressDialog progressDialog;
    String basePath;
    /**
     * Baseline time and byte count for the download speed window; a timestamp of 0 means no
     * baseline yet, so the next speed call only records one.
     */
    long downloadTimeStamp;
    double downloadBytesAtStamp;
    long uploadTimeStamp;
    double uploadBytesAtStamp;
    int selected_position = 0;
    ProgressDialog loadDialog = null;
    /**
     * The adaptive transfer size is chunkSize, which the speed methods rewrite; this field is a
     * separate fixed value.
     */
    int bufSize = 512000;
    FTPClient smbx = null;
    String ftpServer = "";
    String statusText = "";
    FtpSetting ftpSet = null;
    String ftpCurrentDir = "";
    String smbCurrentDir = "";
    String nowDirectory = "";
    String oldDir = "";
    String clipPath = "";
    SmbShare ss = null;
    boolean downloading = false;
    double downloadTotal = 0.0;
    double downloadDone = 0.0;
    String downloadSpeed = "";
    boolean uploadStopped = false;
    double totalBytes = 0.0;
    double uploadDone = 0.0;
    String uploadSpeed = "";
    /**
     * Starts at 32768 and is replaced by the speed methods once a transfer has run for more than a
     * second.
     */
    int chunkSize = 32768;
    /**
     * startDownload polls this every 100 ms and does not begin a new download until it is false.
     */
    boolean transferBusy = false;
    String archivePath = null;
    boolean showHidden = false;
    Activity parActivity = this;
    RemoteSession remoteSession = null;
    String textSize = "16";
    /**
     * Four FTP bookkeeping lists that closeFtp always empties, even when disconnecting fails.
     */
    List ftpNames = new ArrayList<>();
    List ftpPaths = new ArrayList<>();
    List ftpLocalPaths = new ArrayList<>();
    List ftpRemotePaths = new ArrayList<>();
    boolean ftpClosed = false;
    int progressCount = 0;
    boolean ftpStopped = false;
    /**
     * Recursion limit for collectFiles: the starting path is level 0, so directories up to level
     * 32 are walked and deeper ones are skipped silently.
     */
    int maxDepth = 32;
    int entryCount = 0;

    /**
     * Entry point that starts the recursive walk at level 0; entries, displayPathList and basePath
     * must already be set, and totalBytes is only added to, never reset.
     */
    static void startCollectFiles(TaskManager manager, String path) {
        manager.collectFiles(path, 0);
    }

    /**
     * Walks a file or directory tree, recording each file's path, its display path and its size.
     * It does nothing unless ss is non-null. A path given directly is added whether or not it is
     * readable, while files found inside directories are added only if canRead is true. An
     * exception stops the rest of the current directory's loop, but any entries already added
     * stay.
     */
    private void collectFiles(String path, int level) {
        if (ss != null && path != null) {
            try {
                if (level <= maxDepth) {
                    if (new File(path).isFile()) {
                        entries.add(path);
                        // replaceFirst treats its first argument as a regex, so brackets, braces
                        // and parentheses in basePath are escaped to match literally. For example,
                        // base "/sdcard/a(1)" becomes "/sdcard/a\(1\)", so "/sdcard/a(1)/x.txt" is
                        // shown as currentPath + "/" + "/x.txt".
                        String escapedBase = basePath.replace("]", "\\]").replace("[", "\\[").replace("}", "\\}")
                                .replace("{", "\\{").replace(")", "\\)").replace("(", "\\(");
                        displayPathList.add((currentPath + File.separator + path.replaceFirst(escapedBase, ""))
                                .replace("<SMB> ", ""));
                        // The summed size becomes the upload progress maximum, in KB, in
                        // startUpload.
                        totalBytes += (double) new File(path).length();
                    } else if (new File(path).isDirectory()) {
                        File[] files = new File(path).listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file.isDirectory()) {
                                    // Each subdirectory goes one level deeper, so maxDepth caps
                                    // how deep the walk can go.
                                    collectFiles(file.getAbsolutePath(), level + 1);
                                } else if (file.isFile() && file.canRead()) {
                                    String escapedBase = basePath.replace("]", "\\]").replace("[", "\\[")
                                            .replace("}", "\\}").replace("{", "\\{").replace(")", "\\)")
                                            .replace("(", "\\(");
                                    entries.add(file.getAbsolutePath());
                                    displayPathList.add((currentPath + File.separator
                                            + file.getAbsolutePath().replaceFirst(escapedBase, ""))
                                            .replace("<SMB> ", ""));
                                    totalBytes += (double) file.length();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Measures the download speed and adapts the transfer chunk size to it.
    static String updateDownloadSpeed(TaskManager manager) {
        if (manager.downloadTimeStamp == 0L) {
            manager.downloadTimeStamp = SystemClock.elapsedRealtime();
            manager.downloadBytesAtStamp = manager.downloadDone;
        } else {
            long elapsed = SystemClock.elapsedRealtime() - manager.downloadTimeStamp;
            if (elapsed > 1000L) {
                DecimalFormat format = new DecimalFormat("##");
                // Bytes per millisecond times 1000 gives bytes per second, and dividing by 1024
                // gives KB/s. For example, 3,145,728 bytes in 1500 ms gives 2048 KB/s.
                long speed = (long) (1000.0 * (manager.downloadDone - manager.downloadBytesAtStamp) / elapsed / 1024.0);
                // The thresholds are checked in rising order and the last one passed wins. At 2048
                // KB/s the test "> 1536" sets 32768 and "> 2048" fails, so chunkSize stays 32768.
                // At 32 KB/s or below, chunkSize keeps its previous value.
                if (speed > 32L) {
                    manager.chunkSize = 1024;
                }
                if (speed > 64L) {
                    manager.chunkSize = 2048;
                }
                if (speed > 128L) {
                    manager.chunkSize = 4096;
                }
                if (speed > 256L) {
                    manager.chunkSize = 8192;
                }
                if (speed > 512L) {
                    manager.chunkSize = 16384;
                }
                if (speed > 1024L) {
                    manager.chunkSize = 32768;
                }
                if (speed > 1536L) {
                    manager.chunkSize = 32768;
                }
                if (speed > 2048L) {
                    manager.chunkSize = 49152;
                }
                if (speed > 2560L) {
                    manager.chunkSize = 49152;
                }
                if (speed > 4096L) {
                    manager.chunkSize = 65536;
                }
                // Moving the baseline to now makes each report cover only the latest window, not
                // an average since the start.
                manager.downloadTimeStamp = SystemClock.elapsedRealtime();
                manager.downloadBytesAtStamp = manager.downloadDone;
                manager.downloadSpeed = " " + format.format(speed) + "KB/s";
            }
        }
        return manager.downloadSpeed;
    }

    // Measures the upload speed and adapts the transfer chunk size to it.
    static String updateUploadSpeed(TaskManager manager) {
        if (manager.uploadTimeStamp == 0L) {
            manager.uploadTimeStamp = SystemClock.elapsedRealtime();
            manager.uploadBytesAtStamp = manager.uploadDone;
        } else {
            long elapsed = SystemClock.elapsedRealtime() - manager.uploadTimeStamp;
            if (elapsed > 1000L) {
                DecimalFormat format = new DecimalFormat("##");
                long speed = (long) (1000.0 * (manager.uploadDone - manager.uploadBytesAtStamp) / elapsed / 1024.0);
                if (speed > 32L) {
                    manager.chunkSize = 1024;
                }
                if (speed > 64L) {
                    manager.chunkSize = 2048;
                }
                if (speed > 128L) {
                    manager.chunkSize = 4096;
                }
                if (speed > 256L) {
                    manager.chunkSize = 8192;
                }
                if (speed > 512L) {
                    manager.chunkSize = 16384;
                }
                if (speed > 1024L) {
                    manager.chunkSize = 32768;
                }
                if (speed > 1536L) {
                    manager.chunkSize = 32768;
                }
                if (speed > 2048L) {
                    manager.chunkSize = 49152;
                }
                if (speed > 2560L) {
                    manager.chunkSize = 49152;
                }
                if (speed > 4096L) {
                    manager.chunkSize = 65536;
                }
                manager.uploadTimeStamp = SystemClock.elapsedRealtime();
                manager.uploadBytesAtStamp = manager.uploadDone;
                manager.uploadSpeed = " " + format.format(speed) + "KB/s";
            }
        }
        return manager.uploadSpeed;
    }

    /**
     * Passes -1 as the open index, so the dialog never gets an "open" button for these downloads.
     */
    static void downloadFiles(TaskManager manager, List sources, List targets) {
        manager.startDownload(sources, targets, -1);
    }

    /**
     * Shows a horizontal progress dialog and starts a DownloadThread. downloading is set before
     * the wait, and the call blocks the calling thread until transferBusy clears. downloadTotal
     * must already hold the byte total, because the dialog maximum is that total in KB.
     */
    private void startDownload(List sources, List targets, int openIndex) {
        if (ss != null) {
            downloading = true;
            while (transferBusy) {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressDialog = new ProgressDialog(parActivity);
            progressDialog.setMessage("");
            progressDialog.setTitle(getString(R.string.smb_download));
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which shows a bar against setMax rather
            // than a spinner.
            progressDialog.setProgressStyle(1);
            progressDialog.setMax((int) (downloadTotal / 1024.0));
            progressDialog.setCancelable(true);
            // Button -1 is the positive dialog button. It is added only for a real file index and
            // when one of the three unlock checks passes.
            if (openIndex >= 0 && (BigMenu.unlocked || BigMenu.registered || isUnlocked())) {
                progressDialog.setButton(-1, getString(R.string.smb_d_open), new DownloadOpenListener(this, openIndex));
            }
            progressDialog.setButton(-2, getString(R.string.cancel), new DownloadCancelListener(this));
            progressDialog.setOnCancelListener(new DownloadDialogCancelListener(this));
            progressDialog.show();
            progressCount = 0;
            downloadSpeed = "";
            downloadBytesAtStamp = 0.0;
            // Zeroing the timestamp makes the first updateDownloadSpeed call record a fresh
            // baseline instead of measuring against a finished transfer.
            downloadTimeStamp = 0L;
            downloadDone = 0.0;
            // Cleared again here after the wait; the new DownloadThread is started only after
            // this.
            transferBusy = false;
            new DownloadThread(this, sources, targets, openIndex).start();
            return;
        }
    }

    /**
     * Starts an UploadThread behind a cancellable progress dialog. It needs ss to be non-null, and
     * totalBytes must already be filled by collectFiles, because the bar's maximum is totalBytes
     * in KB. uploadStopped is cleared so the new thread does not stop at once because of an
     * earlier cancel.
     */
    static void startUpload(TaskManager manager, List sources, List targets) {
        if (manager.ss != null) {
            manager.progressDialog = new ProgressDialog(manager.parActivity);
            manager.progressDialog.setMessage("");
            manager.progressDialog.setTitle(manager.getString(R.string.smb_upload));
            manager.progressDialog.setProgressStyle(1);
            manager.progressDialog.setMax((int) (manager.totalBytes / 1024.0));
            manager.progressDialog.setCancelable(true);
            manager.progressDialog.setButton(-2, manager.getString(R.string.cancel),
                    new UploadCancelListener(manager));
            manager.progressDialog.setOnCancelListener(new UploadDialogCancelListener(manager));
            manager.progressDialog.show();
            manager.progressCount = 0;
            manager.uploadSpeed = "";
            manager.uploadBytesAtStamp = 0.0;
            manager.uploadTimeStamp = 0L;
            manager.uploadDone = 0.0;
            manager.uploadStopped = false;
            new UploadThread(manager, sources, targets).start();
        }
    }

    /**
     * Lists the share directory named by currentPath, without its "<SMB> " marker, into
     * fileAdapter.items. Entry paths keep the marker, so later calls still go through SMB. Any
     * exception stops the loop, leaving the entries added so far.
     */
    static void listSmbDirectory(TaskManager manager) {
        SmbShare share = manager.ss;
        try {
            if (share != null) {
                manager.smbCurrentDir = manager.currentPath;
                String path = manager.currentPath.replace("<SMB> ", "");
                for (SmbFile smbFile : manager.ss.listFiles(path)) {
                    FileEntry entry = new FileEntry();
                    entry.modified = smbFile.getDate();
                    // jcifs returns directory names with a trailing "/", so slashes are stripped
                    // from the name and a doubled "//" in the joined path is collapsed.
                    entry.path = manager.currentPath + "/" + smbFile.getName().replace("/", "");
                    entry.path = entry.path.replace("//", "/");
                    entry.sortKey = 999;
                    entry.name = smbFile.getName().replace("/", "");
                    entry.flag = 1;
                    // Builds a flag string from the letters r, w and h in that order, for example
                    // "rw" for a writable visible file or "" when nothing applies.
                    String permissions = "";
                    if (smbFile.canRead()) {
                        permissions = "" + "r";
                    }
                    if (smbFile.canWrite()) {
                        permissions = permissions + "w";
                    }
                    if (smbFile.isHidden()) {
                        permissions = permissions + "h";
                    }
                    entry.permissions = permissions;
                    if (smbFile.isDirectory()) {
                        entry.iconType = 100;
                    } else {
                        entry.size = smbFile.length();
                        entry.iconType = 1;
                        String extension = "";
                        // The extension is the text after the last dot, so "a.tar.gz" gives "gz"
                        // and a name with no dot gives an empty extension. SmartDialTW maps it to
                        // both the icon type and the MIME type.
                        if (entry.name.indexOf(".") >= 0) {
                            extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                        }
                        entry.iconType = SmartDialTW.getValue(extension);
                        entry.mimeType = SmartDialTW.getType(extension);
                    }
                    // The "." and ".." entries are dropped so they never appear as rows.
                    if (!entry.name.equals(".") && !entry.name.equals("..")) {
                        manager.fileAdapter.items.add(entry);
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the FTP directory named by currentPath, without its "<FTP> " marker. It uses the
     * connected client in smbx and the settings in ftpSet, so it must not run after closeFtp has
     * cleared them. Any exception, including one from a short raw listing, stops the loop after
     * partial results.
     */
    static void listFtpDirectory(TaskManager manager) {
        try {
            manager.ftpCurrentDir = manager.currentPath;
            String path = manager.currentPath.replace("<FTP> ", "");
            // The client call made before listing depends on ftpSet.transferMode; only mode 1
            // takes the first branch.
            if (manager.ftpSet.transferMode == 1) {
                manager.smbx.s();
            } else {
                manager.smbx.r();
            }
            manager.smbx.a(0);
            // The path is encoded in the configured charset and then decoded as ISO-8859-1. Each
            // byte becomes one char, so the original bytes come back when the client writes the
            // string as ISO-8859-1.
            FTPFile[] ftpFiles = manager.smbx.listFiles(new String(path.getBytes(manager.ftpSet.encoding), "iso-8859-1"));
            for (FTPFile ftpFile : ftpFiles) {
                FileEntry entry = new FileEntry();
                entry.modified = ftpFile.getTimestamp().getTimeInMillis();
                entry.path = manager.currentPath + "/" + ftpFile.getName();
                entry.path = entry.path.replace("//", "/");
                entry.sortKey = 999;
                entry.name = ftpFile.getName();
                entry.flag = 1;
                // Takes the first ten characters of the server's raw line, the Unix mode field
                // such as "drwxr-xr-x"; a raw line shorter than ten characters throws and ends the
                // listing.
                entry.permissions = ftpFile.getRawListing().substring(0, 10);
                if (ftpFile.isDirectory()) {
                    entry.iconType = 100;
                } else {
                    entry.size = ftpFile.getSize();
                    entry.iconType = 1;
                    String extension = "";
                    if (entry.name.indexOf(".") >= 0) {
                        extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                    }
                    entry.iconType = SmartDialTW.getValue(extension);
                    entry.mimeType = SmartDialTW.getType(extension);
                }
                if (!entry.name.equals(".") && !entry.name.equals("..")) {
                    manager.fileAdapter.items.add(entry);
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both stop flags first so running FTP work sees them. It then disconnects, ignoring any
     * error, and always clears the path lists, client, directory, server and settings. After this
     * call, listFtpDirectory cannot run until a new client and settings are set.
     */
    final void closeFtp() {
        try {
            ftpClosed = true;
            ftpStopped = true;
            if (smbx != null && !smbx.c()) {
                smbx.u();
                smbx.t();
                smbx.q();
                smbx.b();
            }
        } catch (Exception e) {}
        ftpNames.clear();
        ftpPaths.clear();
        ftpLocalPaths.clear();
        ftpRemotePaths.clear();
        smbx = null;
        ftpCurrentDir = "";
        this.ftpServer = "";
        ftpSet = null;
    }

    /**
     * Runs WorkerThread on the given path off the calling thread.
     */
    final void startWorker(String path) {
        new WorkerThread(this, path).start();
    }

    /**
     * Fills fileAdapter.items for currentPath. A path that exists and has no "<ZIP>" or "<BACKUP>"
     * marker is read from the filesystem, either through java.io or, when useRootShell is set, by
     * parsing shell output. Any other path, including SMB and FTP ones that do not exist locally,
     * goes to listArchiveDirectory. entryCount is reset each time.
     */
    static void listLocalDirectory(TaskManager manager) {
        // Staying on "/" or "/system", where the previous and current path match, first runs the
        // matching preparation step.
        if (manager.previousPath.equals("/") && manager.currentPath.equals("/")) {
            manager.prepareRootListing();
        }
        if (manager.previousPath.equals("/system") && manager.currentPath.equals("/system")) {
            manager.prepareSystemListing();
        }
        manager.entryCount = 0;
        if (manager.currentPath != null && new File(manager.currentPath).exists()
                && manager.currentPath.indexOf("<ZIP>") == -1 && manager.currentPath.indexOf("<BACKUP>") == -1) {
            // Opening a real directory while archive state is set removes the extracted temp file
            // under workDir.
            if (manager.archivePath != null || manager.archiveEntries != null) {
                manager.removeTempFile(new File(manager.workDir + "/tmp_file"));
            }
            File[] files = new File(manager.currentPath).listFiles();
            // If listFiles returns null and the root shell is off, neither branch runs and the
            // listing stays empty.
            if (files != null && !useRootShell) {
                for (File file : files) {
                    // Hidden or unreadable files are listed only when showHidden is set; otherwise
                    // a file must be readable and not hidden.
                    if (manager.showHidden || file.canRead() && !file.isHidden()) {
                        FileEntry entry = new FileEntry();
                        String permissions = "";
                        if (file.canRead()) {
                            permissions = "" + "r";
                        }
                        if (file.canWrite()) {
                            permissions = permissions + "w";
                        }
                        if (file.isHidden()) {
                            permissions = permissions + "h";
                        }
                        entry.modified = file.lastModified();
                        entry.path = file.getAbsolutePath();
                        entry.sortKey = 999;
                        entry.name = file.getName();
                        entry.flag = 1;
                        entry.permissions = permissions;
                        if (file.isDirectory()) {
                            entry.iconType = 100;
                        } else {
                            entry.size = file.length();
                            entry.iconType = 1;
                            String extension = "";
                            if (entry.name.indexOf(".") >= 0) {
                                extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                            }
                            entry.iconType = SmartDialTW.getValue(extension);
                            entry.mimeType = SmartDialTW.getType(extension);
                        }
                        manager.fileAdapter.items.add(entry);
                    }
                }
                // Returning here keeps the root-shell branch below from also running for this
                // directory.
                return;
            }
            if (useRootShell) {
                try {
                    // Any exception from either parser is caught here, including a
                    // NumberFormatException from a size column, and it stops the listing with
                    // partial results.
                    if (RootShell.hasBusybox()) {
                        manager.listWithBusybox();
                    } else {
                        manager.listWithLs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            manager.listArchiveDirectory();
        }
    }

    // Parses the output of busybox "ls -ael" run through the root shell.
    final void listWithBusybox() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMMddhh:mm:ss", Locale.US);
        rootShell.run(currentPath, RootShell.busyboxPath + " ls -ael --color=never");
        for (String line : rootShell.getOutput()) {
            if (line.length() > 1) {
                String[] fields = tokenize(line);
                if (line.substring(0, 1).equals("d") || line.substring(0, 1).equals("l")
                        || line.substring(0, 1).equals("-")) {
                    FileEntry entry = new FileEntry();
                    entry.permissions = line.substring(1, line.indexOf(" "));
                    entry.sortKey = 999;
                    entry.flag = 1;
                    entry.size = Long.valueOf(fields[4]);
                    try {
                        entry.uid = Integer.valueOf(fields[2]);
                        entry.gid = Integer.valueOf(fields[3]);
                    } catch (Exception e) {}
                    // The name is whatever follows the last "day time year " sequence in the line,
                    // so names that contain spaces stay whole.
                    String dateText = fields[7] + " " + fields[8] + " " + fields[9] + " ";
                    int lastIndexOf = line.lastIndexOf(dateText);
                    entry.name = line.substring(dateText.length() + lastIndexOf);
                    try {
                        // Days are padded to two digits, so "5" becomes "05", to fit the "dd" in
                        // the parse pattern after year, month and day are joined.
                        if (fields[7].length() == 1) {
                            fields[7] = "0" + fields[7];
                        }
                        long time = format.parse(fields[9] + fields[6] + fields[7] + fields[8]).getTime();
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.setTimeInMillis(time);
                        // Calendar fields 15 and 16 are ZONE_OFFSET and DST_OFFSET, so the parsed
                        // time is shifted by the local zone and daylight offsets. A parse failure
                        // leaves modified unset.
                        entry.modified = time + calendar.get(15) + calendar.get(16);
                    } catch (Exception e) {}
                    if (!line.substring(0, 1).equals("d") && !line.substring(0, 1).equals("l")) {
                        entry.iconType = 1;
                        String extension = "";
                        if (entry.name.indexOf(".") >= 0) {
                            extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                        }
                        entry.iconType = SmartDialTW.getValue(extension);
                        entry.mimeType = SmartDialTW.getType(extension);
                    } else {
                        entry.iconType = 100;
                        // Symlinks get the folder icon, and "name -> target" is split so that name
                        // holds only the link name and linkTarget holds the target.
                        if (line.substring(0, 1).equals("l")) {
                            String[] linkParts = entry.name.split(" -> ");
                            if (linkParts.length > 1) {
                                entry.name = linkParts[0];
                                entry.linkTarget = linkParts[1];
                            }
                        }
                    }
                    entry.path = currentPath + File.separator + entry.name;
                    entry.path = entry.path.replace(File.separator + File.separator, File.separator);
                    // Dot-files are hidden unless showHidden is set, matching how java.io listing
                    // treats hidden files.
                    if (!entry.name.equals("..") && !entry.name.equals(".")
                            && (showHidden || entry.name.indexOf(".") != 0)) {
                        fileAdapter.items.add(entry);
                    }
                }
            }
        }
    }

    // Parses the output of the plain "ls -a -l" run through the root shell.
    final void listWithLs() {
        rootShell.run(currentPath, RootShell.busyboxPath + " ls -a -l");
        for (String line : rootShell.getOutput()) {
            if (line.length() > 1 && !line.substring(0, 0).equals("XXX")) {
                // The pattern expects the date and time columns joined with no separator.
                DateFormat format = new SimpleDateFormat("yyyy-MM-ddhh:mm", Locale.US);
                String[] fields = tokenize(line);
                FileEntry entry = new FileEntry();
                entry.permissions = line.substring(1, line.indexOf(" "));
                entry.sortKey = 999;
                entry.flag = 1;
                if (!line.substring(0, 1).equals("d") && !line.substring(0, 1).equals("l")) {
                    if (line.substring(0, 1).equals("-")) {
                        try {
                            entry.modified = format.parse(fields[4] + fields[5]).getTime();
                        } catch (Exception e) {}
                        entry.name = line.substring(line.indexOf(fields[5]) + 6);
                        entry.path = currentPath + File.separator + entry.name;
                        entry.path = entry.path.replace(File.separator + File.separator, File.separator);
                        // Long.valueOf throws on a non-numeric size column, and the exception
                        // leaves this method and is caught in listLocalDirectory.
                        entry.size = Long.valueOf(fields[3]);
                        entry.iconType = 1;
                        String extension = "";
                        if (entry.name.indexOf(".") >= 0) {
                            extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                        }
                        entry.iconType = SmartDialTW.getValue(extension);
                        entry.mimeType = SmartDialTW.getType(extension);
                        if (!entry.name.equals("..") && !entry.name.equals(".")
                                && (showHidden || entry.name.indexOf(".") != 0)) {
                            fileAdapter.items.add(entry);
                        }
                    }
                } else {
                    entry.name = line.substring(line.indexOf(fields[4]) + 6);
                    // Link lines are split on " -> " as in the busybox parser and, like
                    // directories, get the folder icon.
                    if (line.substring(0, 1).equals("l")) {
                        String[] linkParts = entry.name.split(" -> ");
                        if (linkParts.length > 1) {
                            entry.name = linkParts[0];
                            entry.linkTarget = linkParts[1];
                        }
                    }
                    entry.path = currentPath + File.separator + entry.name;
                    entry.path = entry.path.replace(File.separator + File.separator, File.separator);
                    try {
                        entry.modified = format.parse(fields[3] + fields[4]).getTime();
                    } catch (Exception e) {}
                    entry.iconType = 100;
                    if (!entry.name.equals("..") && !entry.name.equals(".")
                            && (showHidden || entry.name.indexOf(".") != 0)) {
                        fileAdapter.items.add(entry);
                    }
                }
            }
        }
    }

    // Splits a listing line into its space-separated fields.
    public static String[] tokenize(String line) {
        List list = new ArrayList<>();
        StringTokenizer tokenizer = new StringTokenizer(line, " ", true);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (!token.equals(" ") && token != null) {
                list.add(token);
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Shows the archive entries whose parent equals currentPath. Every entry gets the flags "rw".
     * Unlike the other listings it drops no "." names and hides nothing, and it does nothing when
     * no archive is loaded.
     */
    final void listArchiveDirectory() {
        int i = 0;
        entryCount = 0;
        if (archiveEntries != null) {
            String path = currentPath;
            ArchiveEntry[] found;
            if (archiveEntries != null) {
                List list = new ArrayList<>();
                for (ArchiveEntry archiveEntry : archiveEntries) {
                    // The match is an exact string compare, so currentPath must use the same form
                    // as the entry parent paths.
                    if (archiveEntry.getParent().equals(path)) {
                        list.add(archiveEntry);
                    }
                }
                found = (ArchiveEntry[]) list.toArray(new ArchiveEntry[list.size()]);
            } else {
                found = null;
            }
            if (found != null) {
                int length = found.length;
                for (; i < length; i++) {
                    ArchiveEntry archiveEntry = found[i];
                    boolean showAll = showHidden;
                    FileEntry entry = new FileEntry();
                    String readable = "" + "r";
                    String permissions = readable + "w";
                    entry.modified = archiveEntry.getTime();
                    entry.path = archiveEntry.getPath();
                    entry.sortKey = 999;
                    entry.name = archiveEntry.getName();
                    entry.flag = 1;
                    entry.permissions = permissions;
                    if (archiveEntry.isDirectory()) {
                        entry.iconType = 100;
                    } else {
                        entry.size = archiveEntry.getSize();
                        entry.iconType = 1;
                        String extension = "";
                        if (entry.name.indexOf(".") >= 0) {
                            extension = entry.name.substring(entry.name.lastIndexOf(".") + 1, entry.name.length());
                        }
                        entry.iconType = SmartDialTW.getValue(extension);
                        entry.mimeType = SmartDialTW.getType(extension);
                    }
                    fileAdapter.items.add(entry);
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanUp runs each time the activity stops, after the framework's own onStop.
        cleanUp();
    }
}

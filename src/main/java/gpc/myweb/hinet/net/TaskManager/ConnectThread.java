/*
 * Reads an FTP settings file line by line into a FtpSettings object, then connects and logs in
 * through the manager's shared FTPClient. It reuses an open connection when that connection
 * belongs to the same settings file. Every outcome ends with message 21 to the manager's handler.
 * On failure currentPath is first reset to homePath. On success currentPath becomes the FTP root
 * or the FTP folder last remembered for that file. manager.errorMessage holds the settings file
 * path of the current connection, and it is compared with filePath to decide whether to reuse the
 * connection.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.TimeZone;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

final class ConnectThread extends Thread {
    private final String filePath;
    /**
     * Always false. reconnect starts from it and turns true only when the working-directory probe
     * on an open connection throws.
     */
    private final boolean forceReconnect = false;
    final TaskManager manager;

    ConnectThread(TaskManager taskmanager, String s) {
        super();
        manager = taskmanager;
        filePath = s;
    }

    @Override
    public final void run() {
        boolean reconnect = forceReconnect;
        FtpSettings ftpsettings = new FtpSettings(manager);
        // settings file lines: host, port, encoding, user, password, buffer size, transfer mode, system type
        BufferedReader bufferedreader = null;
        try {
            File file = new File(filePath);
            bufferedreader = new BufferedReader(new FileReader(file));
            ftpsettings.host = bufferedreader.readLine();
            try {
                // Integer.valueOf throws on a missing (null) or non-numeric line. The exception is
                // swallowed, and if port is then 0 it becomes 21.
                ftpsettings.port = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            if(ftpsettings.port == 0)
                ftpsettings.port = 21;
            ftpsettings.encoding = bufferedreader.readLine();
            // An empty encoding line means UTF-8. A missing line gives null, which throws here and
            // ends parsing with loaded unset.
            if(ftpsettings.encoding.length() == 0)
                ftpsettings.encoding = "UTF-8";
            ftpsettings.username = bufferedreader.readLine();
            // The password line is passed through CryptoUtil.decryptCsv before it is stored.
            ftpsettings.password = CryptoUtil.decryptCsv(bufferedreader.readLine());
            try {
                // Same pattern as the port: an unparsable line is ignored, and a buffer size of 0
                // becomes 8192.
                ftpsettings.bufferSize = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            if(ftpsettings.bufferSize == 0)
                ftpsettings.bufferSize = 8192;
            try {
                // Unlike port and buffer size, transferMode gets no fallback; a bad line leaves
                // whatever value it already had.
                ftpsettings.transferMode = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            try {
                // readLine returns null at end of file rather than throwing, so the null check
                // below is what covers a missing line.
                ftpsettings.systemType = bufferedreader.readLine();
            }
            catch(Exception exception) { }
            if(ftpsettings.systemType == null || ftpsettings.systemType.length() == 0)
                ftpsettings.systemType = "UNIX";
            // loaded is set only after every line has been read, so it marks that the
            // whole file parsed; any failure leads to the early return below.
            ftpsettings.loaded = true;
            // The reader is closed here and again in finally; closing a BufferedReader a second
            // time has no effect.
            bufferedreader.close();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        finally {
            if(bufferedreader != null) {
                try {
                    bufferedreader.close();
                }
                catch(Exception exception) { }
            }
        }
        // Any failure before loaded was set lands here. The view returns to homePath, and message
        // 21, the same code sent on success, is still posted.
        if(!ftpsettings.loaded) {
            manager.currentPath = manager.homePath;
            Message message = manager.handler.obtainMessage(21);
            manager.handler.sendMessage(message);
            return;
        }
        // drop an existing connection that is broken or belongs to another settings file
        if(manager.ftpClient != null) {
            try {
                if(manager.ftpClient.isConnected()) {
                    try {
                        // Changing to "/" probes whether the open connection still answers; an
                        // exception marks it for reconnection.
                        manager.ftpClient.changeWorkingDirectory("/");
                    }
                    catch(Exception exception) {
                        reconnect = true;
                    }
                    // The connection is closed and the selection cleared when it belongs to
                    // another settings file or the probe failed. Otherwise the open client is kept
                    // and the connect step below is skipped for it.
                    if(!manager.errorMessage.equals(filePath) || reconnect) {
                        manager.closeFtp();
                        manager.selectedPaths.clear();
                    }
                }
            }
            catch(Exception exception) { }
        }
        if(manager.ftpClient == null)
            manager.ftpClient = new FTPClient();
        // The config is built and applied on every run, even when an already open connection is
        // reused.
        FTPClientConfig clientConfig = new FTPClientConfig(ftpsettings.systemType);
        // The config carries the server's system type and time zone; the encoding from the
        // settings file is applied to the control channel after connecting.
        clientConfig.setServerLanguageCode("ISO-8859-1");
        clientConfig.setServerTimeZoneId(TimeZone.getDefault().getID());
        manager.ftpClient.configure(clientConfig);
        boolean connected;
        try {
            // A client that is still connected skips connect and login entirely. In that case
            // host, timeouts, encoding and chunkSize keep the values from the earlier connection.
            if(manager.ftpClient.isConnected()) {
                connected = true;
            } else {
                // Each of the three timeouts is 30000 ms, that is 30 seconds.
                manager.ftpClient.setConnectTimeout(30000);
                manager.ftpClient.connect(ftpsettings.host, ftpsettings.port);
                manager.ftpClient.setSoTimeout(30000);
                manager.ftpClient.setDataTimeout(30000);
                manager.ftpClient.enterLocalPassiveMode();
                manager.ftpClient.setControlEncoding(ftpsettings.encoding);
                manager.chunkSize = ftpsettings.bufferSize;
                manager.ftpClient.setBufferSize(manager.chunkSize);
                // After connect, getReplyCode holds the server's greeting. A greeting that is not
                // a 2xx reply disconnects without attempting login.
                if(!FTPReply.isPositiveCompletion(manager.ftpClient.getReplyCode())) {
                    manager.ftpClient.disconnect();
                    connected = false;
                } else {
                    // Turning remote verification off lets data connections come from a host other
                    // than the control host. Hidden files are requested in directory listings.
                    manager.ftpClient.setRemoteVerificationEnabled(false);
                    manager.ftpClient.setListHiddenFiles(true);
                    if(manager.ftpClient.login(ftpsettings.username, ftpsettings.password))
                        connected = true;
                    else
                        connected = false;
                }
            }
        }
        catch(Exception exception1) {
            exception1.printStackTrace();
            connected = false;
        }
        if(!connected) {
            if(manager.ftpClient != null)
                manager.closeFtp();
            manager.currentPath = manager.homePath;
            Message message = manager.handler.obtainMessage(21);
            manager.handler.sendMessage(message);
            return;
        }
        // returnPath remembers the local folder to come back to. If the user was already inside an
        // FTP path, homePath is used instead.
        manager.returnPath = manager.currentPath;
        if(manager.returnPath.contains("<FTP>"))
            manager.returnPath = manager.homePath;
        manager.currentPath = "<FTP> /";
        // Reconnecting with the same settings file resumes at ftpCurrentDir when that is an FTP
        // path; otherwise the listing starts at "<FTP> /".
        if(manager.errorMessage.equals(filePath) && manager.ftpCurrentDir.contains("<FTP>"))
            manager.currentPath = manager.ftpCurrentDir;
        // This must come after the comparison above, because it overwrites the value that
        // comparison reads.
        manager.errorMessage = filePath;
        manager.ftpSettings = ftpsettings;
        Message message1 = manager.handler.obtainMessage(21);
        manager.handler.sendMessage(message1);
    }
}

package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.TimeZone;

final class ConnectThread extends Thread {
    private final String filePath;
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
        try {
            File file = new File(filePath);
            BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
            ftpsettings.host = bufferedreader.readLine();
            try {
                // A port that is missing or not a number leaves the port at 0, which then falls
                // back to 21.
                ftpsettings.port = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            if(ftpsettings.port == 0)
                ftpsettings.port = 21;
            ftpsettings.encoding = bufferedreader.readLine();
            // An empty encoding line means UTF-8. A missing line gives null, which throws here and
            // ends parsing with passiveMode unset.
            if(ftpsettings.encoding.length() == 0)
                ftpsettings.encoding = "UTF-8";
            ftpsettings.username = bufferedreader.readLine();
            ftpsettings.password = CryptoUtil.decryptCsv(bufferedreader.readLine());
            try {
                ftpsettings.bufferSize = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            if(ftpsettings.bufferSize == 0)
                ftpsettings.bufferSize = 8192;
            try {
                ftpsettings.transferMode = Integer.valueOf(bufferedreader.readLine());
            }
            catch(Exception exception) { }
            try {
                ftpsettings.systemType = bufferedreader.readLine();
            }
            catch(Exception exception) { }
            if(ftpsettings.systemType == null || ftpsettings.systemType.length() == 0)
                ftpsettings.systemType = "UNIX";
            // passiveMode is set only after every line has been read, so it also marks that the
            // whole file parsed; any failure leads to the early return below.
            ftpsettings.passiveMode = true;
            bufferedreader.close();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        if(!ftpsettings.passiveMode) {
            manager.currentPath = manager.defaultPath;
            Message message = manager.handler.obtainMessage(21);
            manager.handler.sendMessage(message);
            return;
        }
        // drop an existing connection that is broken or belongs to another settings file
        if(manager.ftpClient != null) {
            try {
                // A live connection is tested with a change to "/". It is torn down if that fails
                // or if it came from a different settings file.
                if(manager.ftpClient.c()) {
                    try {
                        manager.ftpClient.b("/");
                    }
                    catch(Exception exception) {
                        reconnect = true;
                    }
                    if(!manager.lastFilePath.equals(filePath) || reconnect) {
                        manager.disconnectFtp();
                        manager.selectedPaths.clear();
                    }
                }
            }
            catch(Exception exception) { }
        }
        if(manager.ftpClient == null)
            manager.ftpClient = new org.a.a.a.a.c();
        org.a.a.a.a.e clientConfig = new org.a.a.a.a.e(ftpsettings.systemType);
        // Control-channel encoding is fixed to ISO-8859-1 in the config; the encoding from the
        // settings file is applied separately after connecting.
        clientConfig.d("ISO-8859-1");
        clientConfig.c(TimeZone.getDefault().getID());
        manager.ftpClient.a(clientConfig);
        boolean connected;
        try {
            if(manager.ftpClient.c()) {
                connected = true;
            } else {
                manager.ftpClient.i();
                manager.ftpClient.a(ftpsettings.host, ftpsettings.port);
                manager.ftpClient.v();
                manager.ftpClient.w();
                manager.ftpClient.f();
                manager.ftpClient.a(ftpsettings.encoding);
                manager.transferBufferSize = ftpsettings.bufferSize;
                manager.ftpClient.b(manager.transferBufferSize);
                // A negative reply to the connection greeting disconnects without trying to log
                // in.
                if(!org.a.a.a.a.q.b(manager.ftpClient.l())) {
                    manager.ftpClient.b();
                    connected = false;
                } else {
                    manager.ftpClient.p();
                    manager.ftpClient.e();
                    if(manager.ftpClient.c(ftpsettings.username, ftpsettings.password))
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
                manager.disconnectFtp();
            manager.currentPath = manager.defaultPath;
            Message message = manager.handler.obtainMessage(21);
            manager.handler.sendMessage(message);
            return;
        }
        manager.previousPath = manager.currentPath;
        // The return path never points into FTP, so leaving the FTP session goes back to a non-FTP
        // location.
        if(manager.previousPath.contains("<FTP>"))
            manager.previousPath = manager.defaultPath;
        manager.currentPath = "<FTP> /";
        // Reconnecting with the same settings file resumes at the last FTP directory instead of
        // "/".
        if(manager.lastFilePath.equals(filePath) && manager.lastConnectedPath.contains("<FTP>"))
            manager.currentPath = manager.lastConnectedPath;
        manager.lastFilePath = filePath;
        manager.ftpSettings = ftpsettings;
        Message message1 = manager.handler.obtainMessage(21);
        manager.handler.sendMessage(message1);
    }
}

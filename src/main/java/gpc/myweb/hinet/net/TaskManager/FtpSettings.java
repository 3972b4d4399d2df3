package gpc.myweb.hinet.net.TaskManager;

/**
 * Connection settings with common defaults: port 21, UTF-8 names, an 8 KiB buffer and active mode.
 */
final class FtpSettings {

	final TaskManager taskManager;

	public FtpSettings(TaskManager taskManager) {
		this.taskManager = taskManager;
	}

	String host = null;
	int port = 21;
	String encoding = "UTF-8";
	String username = "";
	String password = "";
	String systemType = "UNIX";
	int transferMode = 1;
	int bufferSize = 8192;
	boolean passiveMode = false;
	/** Set once a profile file has been read through. */
	boolean loaded = false;
}

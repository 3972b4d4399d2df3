package gpc.myweb.hinet.net.TaskManager;

import jcifs.smb.SmbFile;

public final class SmbShare {
	
	/** The host. */
	String host = "";
	
	/** The credentials. */
	String credentials = "";
	
	/**
	 * Instantiates a new smb share.
	 */
	public SmbShare() {
	}
	
	/**
	 * Instantiates a new smb share.
	 * 
	 * @param user
	 *            the user
	 * @param password
	 *            the password
	 * @param hostname
	 *            the hostname
	 */
	public SmbShare(final String user, final String password, final String hostname) {
		host = hostname;
		// Credentials are left out only when both user and password are empty; user "a" with an
		// empty password gives "a:@".
		if ((user.length() == 0) && (password.length() == 0)) {
			credentials = "";
		} else {
			credentials = user + ":" + password + "@";
		}
	}
	
	/**
	 * Gets the url.
	 * 
	 * @return the url
	 */
	public final String getUrl() {
		return "smb://" + credentials + host;
	}
	
	/**
	 * List files.
	 * 
	 * @param path
	 *            the path
	 * @return the SmbFile[]
	 */
	public final SmbFile[] listFiles(final String path) {
		// Returns null both when the path is not a directory and when any exception occurs.
		try {
			String dir = path;
			if (!dir.endsWith("/")) {
				dir += "/";
			}
			final SmbFile file = new SmbFile("smb://" + credentials + host + dir);
			if (file.isDirectory()) {
				return file.listFiles();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rename file.
	 * 
	 * @param source
	 *            the source
	 * @param target
	 *            the target
	 * @return true, if successful
	 */
	public final boolean renameFile(final String source, final String target) {
		boolean result = false;
		try {
			final SmbFile file = new SmbFile("smb://" + credentials + host + source);
			if (file.isFile()) {
				final String location = "smb://" + credentials + host + target;
				file.renameTo(new SmbFile(location));
			} else if (file.isDirectory()) {
				// For directories both source and target get a trailing slash before the URLs are
				// built.
				final String srcDir = source + "/";
				final String tarDir = target + "/";
				final String loc1 = "smb://" + credentials + host + srcDir;
				final SmbFile folder1 = new SmbFile(loc1);
				final String loc2 = "smb://" + credentials + host + tarDir;
				final SmbFile folder2 = new SmbFile(loc2);
				folder1.renameTo(folder2);
			}
			// Also reached when the source is neither of the two checked kinds, so true does not
			// prove a rename happened.
			result = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Creates the directory.
	 * 
	 * @param path
	 *            the path
	 */
	public final void createDirectory(final String path) {
		try {
			final SmbFile file = new SmbFile("smb://" + credentials + host + path);
			// Creation is skipped when the folder exists; errors are printed and passed on.
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}

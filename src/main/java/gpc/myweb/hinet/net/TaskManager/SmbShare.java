package gpc.myweb.hinet.net.TaskManager;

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
	 * @return the a.d.bd[]
	 */
	public final a.d.bd[] listFiles(final String path) {
		// Returns null both when the path is not a directory and when any exception occurs.
		try {
			String dir = path;
			if (!dir.endsWith("/")) {
				dir += "/";
			}
			final a.d.bd file = new a.d.bd("smb://" + credentials + host + dir);
			if (file.i()) {
				return file.l();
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
			final a.d.bd file = new a.d.bd("smb://" + credentials + host + source);
			if (file.j()) {
				final String location = "smb://" + credentials + host + target;
				file.a(new a.d.bd(location));
			} else if (file.i()) {
				// For directories both source and target get a trailing slash before the URLs are
				// built.
				final String srcDir = source + "/";
				final String tarDir = target + "/";
				final String loc1 = "smb://" + credentials + host + srcDir;
				final a.d.bd folder1 = new a.d.bd(loc1);
				final String loc2 = "smb://" + credentials + host + tarDir;
				final a.d.bd folder2 = new a.d.bd(loc2);
				folder1.a(folder2);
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
			final a.d.bd file = new a.d.bd("smb://" + credentials + host + path);
			// Creation is skipped when f() reports true; errors are only printed.
			if (!file.f()) {
				file.o();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}

package gpc.myweb.hinet.net.TaskManager;

import java.io.File;

import org.b.a.b_2;

public final class Mp3TagReader {
	
	/**
	 * Reads the title, artist and album tags of a single audio file.
	 * @param path an absolute filesystem path to the audio file.
	 * @return title, artist and album (when present) in a line of string, or null.
	 */
	public static String readTrackTitle(String path) {
		String name = null;
		final File file = new File(path);
		// Missing or unreadable files return null without parsing.
		if (file.exists() && file.canRead()) {
			try {
				final org.b.c.d.f tags = ((org.b.a.e.c) b_2.a(file)).a();
				final String title = tags.b("TIT2");
				final String artist = tags.b("TPE1");
				final String album = tags.b("TALB");
				// A null tag value raises an exception that is swallowed, giving null; with an
				// empty album and empty title the result is also null.
				if (album.length() > 0) {
					name = title + " - " + artist + " [" + album + "] ";
				} else {
					if (title.length() > 0) {
						name = title + " - " + artist;
					}
				}
			} catch (Exception e) {
			}
		} 
		return name;
	}

}

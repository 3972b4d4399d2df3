package gpc.myweb.hinet.net.TaskManager;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;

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
				final AbstractID3v2Tag tags = ((MP3File) AudioFileIO.read(file)).getID3v2Tag();
				final String title = tags.getFirst("TIT2");
				final String artist = tags.getFirst("TPE1");
				final String album = tags.getFirst("TALB");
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

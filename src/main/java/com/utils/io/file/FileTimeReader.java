/*
 * Reads the first line of a file as a long, divided by 1000 when toSecond is set; a file that
 * cannot be read, an empty file or a non-numeric first line yields null.
 */
package com.utils.io.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileTimeReader {
	
	public static Long readTimestamp(File f, boolean toSecond) {
		Long value = null;
		String line = null;
		
		try {
			FileInputStream fstream = new FileInputStream(f);
			
			DataInputStream in = new DataInputStream(fstream);
			line = in.readLine();
			
			in.close();
			fstream.close();
		} catch (Exception e) {
		}
		
		if (line != null) {
			try {
				value = Long.parseLong(line);
			} catch (NumberFormatException e) {
			}
			
			if (toSecond && value != null) {
				// Integer division truncates, so 1999 becomes 1.
				value /= 1000;
			}
		}
		
		return value;
	}
}

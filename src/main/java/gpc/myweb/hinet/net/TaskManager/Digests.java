/*
 * Static helpers that hash a file's bytes with a named MessageDigest algorithm and turn a byte
 * array into lowercase hexadecimal, so digestFile's result can go straight into toHex.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digests {

	public static byte[] digestFile(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
		final InputStream in = new FileInputStream(path);
		final byte[] input = new byte[8192];
		int len = 0;
		final MessageDigest digest = MessageDigest.getInstance(algorithm);
		// Reads in 8192-byte chunks until read returns -1; a zero-length read adds nothing to the
		// digest.
		do {
			len = in.read(input);
			if (len > 0) {
				digest.update(input, 0, len);
			}
		} while (len != -1);
		in.close();
		return digest.digest();
	}
	
	public static String toHex(final byte[] data) throws UnsupportedEncodingException {
	    final byte[] hex = {
	            '0', '1', '2', '3', '4', '5', '6', '7',
	            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	    };
	    byte[] result = new byte[data.length * 2];
	    int index = 0;
	    for (byte b : data) {
	        // Masking to 0-255 keeps negative bytes from indexing below zero; byte -1 gives 255,
	        // whose nibbles 15 and 15 produce "ff".
	        int v = b & 0xff;
	        result[index++] = hex[v >>> 4];
	        result[index++] = hex[v & 0xf];
	    }
	    return new String(result, "ASCII");
	}
	
}

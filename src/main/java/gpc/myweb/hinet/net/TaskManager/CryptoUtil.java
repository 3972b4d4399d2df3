/*
 * Provides AES encryption and decryption for byte arrays and strings, with every key built by
 * deriveKey from a SHA-1 digest of a salt joined to a password. encryptBytes and decryptBytes pair
 * up through the shared saltKey. encryptToCsv and decryptCsv pair up through one fixed password
 * and salt, carrying the ciphertext as comma-separated unsigned byte values. Each public method
 * catches its own failures, prints the stack trace and returns null.
 */
package gpc.myweb.hinet.net.TaskManager;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Utility class for AES encryption
public final class CryptoUtil {
	
	/**
	 * Salt placed before the pass key by encryptBytes and decryptBytes, so data decrypts only with
	 * the same salt it was encrypted with.
	 */
	static String saltKey = "This is a salt key !?@#";
	public static String primaryKeyHex = "2457518B82F79812C53C04D6FF1FC26CDAD1EB6";
	public static String secondaryKeyHex = "B6F279F23DFDB59141FB768272437EC583D0402C";

  // Split an int into four big-endian bytes
  public static byte[] intToBytes(int n) {
          byte[] b = new byte[4];

          // Masking first makes the division exact, so the top byte comes out right even for
          // negative n. For example, 0x80000000 masks to -2147483648, dividing by 256 three times
          // gives -128, and that casts to 0x80.
          b[0] = (byte)((n & 0xFF000000) / 256 / 256 / 256);
          b[1] = (byte)((n & 0x00FF0000) / 256 / 256 );
          b[2] = (byte)((n & 0x0000FF00) / 256);
          b[3] = (byte)(n & 0x000000FF);

          return b;
  }

  // Derive an AES key from key password string and salt string
  private static SecretKeySpec deriveKey(String password, String salt) {
      SecretKeySpec secretKey = null;
      try {
	      MessageDigest sha = MessageDigest.getInstance("SHA-1");
	      byte[] key = (salt + password).getBytes("UTF-8");
	
	      key = sha.digest(key);     
	      byte[] key32 = new byte[32];
	      // SHA-1 yields 20 bytes, so min(32, 20) = 20 bytes are copied and the last 12 bytes of
	      // the 32-byte AES key stay zero.
	      System.arraycopy(key, 0, key32, 0, key32.length <= key.length?key32.length:key.length);
	      secretKey = new SecretKeySpec(key32, "AES");
      } catch (Exception e) {
    	  e.printStackTrace();
    	  // A null key makes the caller's init throw, and the caller's own catch then turns that
    	  // into a null result.
    	  secretKey = null;
      }
      return secretKey;
  }

	// Encrypt byte array by a given passkey
  public static byte[] encryptBytes(final byte[] sourceBytes, final String passKey) {
      byte[] resultBytes = null;
	  try {
	      Cipher encrypter = Cipher.getInstance("AES");
	      encrypter.init(Cipher.ENCRYPT_MODE, deriveKey(passKey, saltKey));
	      resultBytes = encrypter.doFinal(sourceBytes);
	  } catch (Exception e) {
		  e.printStackTrace();
		  resultBytes = null;
	  }
	  
	  return resultBytes;
  }	
  
  // Encrypt a string with a key derived from itself and return the SHA-1 of the result as hex
  public static String encryptToHash(String strPass) {
      String resultStr = null;
      try {
    	  String keyToEncrypt = "xcdfg";
    	  Cipher encrypter = Cipher.getInstance("AES");
	      encrypter.init(Cipher.ENCRYPT_MODE, deriveKey(strPass, keyToEncrypt));
	      byte[] encryptedPass = encrypter.doFinal(strPass.getBytes());
	      
	      MessageDigest sha = MessageDigest.getInstance("SHA-1");
	      byte[] hashedPassBytes = sha.digest(encryptedPass);
	      resultStr = SmartDialTW.byte2hex(hashedPassBytes);
      } catch (Exception e) {
    	  e.printStackTrace();
    	  resultStr = null;
      }
      
      return resultStr;
  }  

  // Decrypt an encrypted byte array using a passkey
  public static byte[] decryptBytes(final byte[] sourceBytes, final String passKey) {
      byte[] resultBytes = null;
	  try {
	      Cipher decrypter = Cipher.getInstance("AES");
	      decrypter.init(Cipher.DECRYPT_MODE, deriveKey(passKey, saltKey));
	      resultBytes = decrypter.doFinal(sourceBytes);
	  } catch (Exception e) {
		  e.printStackTrace();
		  resultBytes = null;
	  }
	  
	  return resultBytes;
  }

  // Decrypt a comma delimited string of encrypted bytes using the built-in key
  public static String decryptCsv(String str) {
      String resultStr = null;
      try {
    	  // encryptToCsv ends its output with a comma. split drops trailing empty strings, so that
    	  // output parses back to exactly its bytes.
    	  String[] encoded = str.split(",");
    	  
    	  byte[] encryptedPass = new byte[encoded.length];
    	  for (int i = 0; i < encoded.length; i++) {
    		  // Each value is read as 0..255 and cast back to a signed byte, so 255 becomes -1. A
    		  // non-numeric part, or a null str, throws and the method returns null.
    		  encryptedPass[i] = (byte)(Integer.valueOf(encoded[i]) & 0xFF);
    	  }
    	  Cipher encrypter = Cipher.getInstance("AES");
	      encrypter.init(Cipher.DECRYPT_MODE, deriveKey("as1234", "xcdfg"));
	      byte[] decryptedBytes = encrypter.doFinal(encryptedPass);
    	  
    	  resultStr = new String(decryptedBytes);
      } catch (Exception e) {
    	  e.printStackTrace();
    	  resultStr = null;
      }
      return resultStr;
  }  

  //Encrypt a string and return comma delimited bytes
  public static String encryptToCsv(String strPass) {
      String resultStr = null;
      try {
    	  Cipher encrypter = Cipher.getInstance("AES");
	      encrypter.init(Cipher.ENCRYPT_MODE, deriveKey("as1234", "xcdfg"));
	      byte[] encryptedPass = encrypter.doFinal(strPass.getBytes());
	      
	      resultStr = "";
	      for (int i = 0; i < encryptedPass.length; i++) {
	    	  // & 0xFF writes each byte unsigned, so bytes {-1, 16} become "255,16," with a
	    	  // trailing comma.
	    	  resultStr = resultStr + String.valueOf(encryptedPass[i] & 0xFF) + ",";
	      }
      } catch (Exception e) {
    	  e.printStackTrace();
    	  resultStr = null;
      }
      
      return resultStr;
  }  
}

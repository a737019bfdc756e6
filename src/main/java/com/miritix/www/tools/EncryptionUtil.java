package com.miritix.www.tools;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Digest used for the passwords and tokens sent to the server.
 */
public class EncryptionUtil {
	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String md5(String str) {
		try {
			// Signum 1 reads the 16 digest bytes as an unsigned number, and %032x restores leading
			// zeros, so a digest that begins with byte 0x0a still gives 32 digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Java requires every platform to provide MD5 and UTF-8, so any failure here is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}

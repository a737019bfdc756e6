/*
 * Small replacement for the BASE64Decoder class of the "Decoder" library, written for this app:
 * decodeBuffer hands the work to android.util.Base64 (line breaks are skipped).
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}

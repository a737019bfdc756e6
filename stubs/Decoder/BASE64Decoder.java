/*
 * Small replacement for the BASE64Decoder class of the "Decoder" library, written for this app:
 * decodeBuffer hands the work to java.util.Base64's MIME decoder (line breaks are skipped).
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public BASE64Decoder() {
	}

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}

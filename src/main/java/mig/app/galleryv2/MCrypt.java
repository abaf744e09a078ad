package mig.app.galleryv2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC helper in the mcrypt form (text zero-padded to the 16-byte block, no padding bytes of
 * its own): encrypt gives the cipher bytes, decrypt takes them as a hex string and gives the
 * text back without the zero padding.
 */
public class MCrypt {

	private String iv = "7a1c3e5b9d2f4a6c";
	private String secretKey = "c4468548bac1f50c";

	private IvParameterSpec ivspec;
	private SecretKeySpec keyspec;
	private Cipher cipher;

	public MCrypt() {
		// AES needs a key and IV of 16 bytes each here; getBytes uses the default charset.
		ivspec = new IvParameterSpec(iv.getBytes());
		keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");
		try {
			// If getInstance fails, cipher stays null and encrypt and decrypt then throw
			// NullPointerException.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] encrypt(String text) throws Exception {
		if (text == null || text.length() == 0)
			throw new Exception("Empty string");

		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		// NoPadding accepts only whole 16-byte blocks; padString provides them.
		return cipher.doFinal(padString(text).getBytes("UTF-8"));
	}

	public String decrypt(String code) throws Exception {
		if (code == null || code.length() == 0)
			throw new Exception("Empty string");

		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		byte[] decrypted = cipher.doFinal(hexToBytes(code));

		int end = decrypted.length;
		// All trailing zero bytes are removed, so a text that itself ends in '\0' loses those
		// characters.
		while (end > 0 && decrypted[end - 1] == 0) {
			end--;
		}
		return new String(decrypted, 0, end, "UTF-8");
	}

	private static byte[] hexToBytes(String str) {
		if (str.length() % 2 != 0)
			throw new IllegalArgumentException("Odd hex length");
		byte[] buffer = new byte[str.length() / 2];
		for (int i = 0; i < buffer.length; i++) {
			// A non-hex pair throws NumberFormatException.
			buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return buffer;
	}

	private static String padString(String source) throws Exception {
		int size = 16;
		int length = source.getBytes("UTF-8").length;
		// For 20 bytes, (16 - 4) % 16 = 12 zeros give 32. For 16 bytes the outer % gives 0, so no
		// extra block is added. '\0' is one byte in UTF-8, so the character count matches the byte
		// count.
		int padLength = (size - length % size) % size;
		StringBuilder sb = new StringBuilder(source);
		for (int i = 0; i < padLength; i++) {
			sb.append('\0');
		}
		return sb.toString();
	}
}

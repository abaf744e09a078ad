package mig.gallerloder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) over files: the hidden copies of encrypted-mode media and the files
 * DataHandler stores the PIN, pattern, hint and settings in. The key and IV are fixed, so a file
 * written by one install is read back by the next; decrypting what was encrypted gives the same
 * bytes back.
 */
public class DesEncrypter {
	/**
	 * Changing these bytes makes every file already written with them unreadable.
	 */
	private static final byte[] KEY = { 0x4d, 0x5B, 0x5A, 0x7c, 0x21, 0x43, 0x12, 0x66 };
	private static final byte[] IV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xab, (byte) 0xcd, (byte) 0xef };
	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	private SecretKey key;

	public DesEncrypter() {
		try {
			key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
		} catch (Exception e) {
			throw new IllegalStateException("DES is not available", e);
		}
	}

	private Cipher cipher(int mode) throws Exception {
		// A new Cipher per call, since a Cipher keeps state between blocks; the same key and IV
		// each time give the same output for the same input.
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		c.init(mode, key, new IvParameterSpec(IV));
		return c;
	}

	/**
	 * Writes the encrypted copy of the file at sourcePath to targetPath (the source stays). Returns
	 * false, with no target left behind, when anything fails.
	 */
	public boolean encryptFile(String sourcePath, String targetPath) {
		try {
			File target = new File(targetPath);
			// A failed mkdirs is not checked here; opening the stream below then throws and the
			// method returns false.
			if (target.getParentFile() != null && !target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			copy(new FileInputStream(sourcePath),
					new CipherOutputStream(new FileOutputStream(target), cipher(Cipher.ENCRYPT_MODE)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial or empty target so that a failed copy is not taken for a hidden
			// file.
			new File(targetPath).delete();
			return false;
		}
	}

	/**
	 * Reads the encrypted data from in and writes the plain data to out; both streams are closed.
	 * Returns false when the data could not be decrypted.
	 */
	public boolean decryptFile(InputStream in, OutputStream out) {
		try {
			// copy closes both streams, even when decryption fails.
			copy(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE)), out);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Encrypts the file at filePath in place, through tempPath.
	 */
	public void encripytPassword(String filePath, String tempPath) throws Exception {
		convertInPlace(filePath, tempPath, Cipher.ENCRYPT_MODE);
	}

	/**
	 * Decrypts the file at filePath in place, through tempPath. A file that is missing or was not
	 * encrypted by encripytPassword throws, and the file is left as it was.
	 */
	public void decryptPassword(String filePath, String tempPath) throws Exception {
		convertInPlace(filePath, tempPath, Cipher.DECRYPT_MODE);
	}

	private void convertInPlace(String filePath, String tempPath, int mode) throws Exception {
		File file = new File(filePath);
		File temp = new File(tempPath);
		if (temp.getParentFile() != null && !temp.getParentFile().exists()) {
			temp.getParentFile().mkdirs();
		}
		try {
			Cipher c = cipher(mode);
			// Encryption wraps the output and decryption the input; either way temp receives the
			// converted bytes first.
			if (mode == Cipher.ENCRYPT_MODE)
				copy(new FileInputStream(file), new CipherOutputStream(new FileOutputStream(temp), c));
			else
				copy(new CipherInputStream(new FileInputStream(file), c), new FileOutputStream(temp));
			// The original is overwritten only after the whole conversion succeeded, so a failure
			// before this leaves it untouched.
			copy(new FileInputStream(temp), new FileOutputStream(file));
		} finally {
			// Removes temp after success and after failure alike.
			temp.delete();
		}
	}

	/**
	 * Copies in to out and closes both, also on failure.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}

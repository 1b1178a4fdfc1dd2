package com.jz.overseasdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for values kept on the device. The key is the SHA-256 of the key text; the Base64 text
 * holds the random IV followed by the cipher text.
 */
public class KuAesUtil {

	/**
	 * mode is Cipher.ENCRYPT_MODE (plain text in, Base64 text out) or Cipher.DECRYPT_MODE (the
	 * reverse). Returns "" for empty input or on failure.
	 */
	public static String aesCrypt(String text, String key, int mode) {
		if (text == null || text.isEmpty()) {
			return "";
		}
		try {
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			if (mode == Cipher.ENCRYPT_MODE) {
				byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
				byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
				byte[] out = new byte[iv.length + encrypted.length];
				System.arraycopy(iv, 0, out, 0, iv.length);
				System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
				return Base64Utils.encode(out);
			}
			byte[] data = Base64Utils.decode(text);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
			return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			KuLog.e("aesCrypt:" + e.getMessage(), e);
			return "";
		}
	}
}

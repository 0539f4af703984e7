/*
 * Encrypts text with AES and returns it as single-line Base64. The 16-byte MD5 digest of the key
 * text gives a 128-bit key.
 */
package com.galnovio.wonderfie.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the MD5 of the key text as the key; the result is Base64 text.
 */
public final class EncryptUtils {

	public static String encrypt(String plain, String key) {
		try {
			byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
			// Padding fills up to the next 16-byte block: 5 bytes of text give 16 bytes (24 Base64
			// characters), and 16 bytes give 32 (44 characters).
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private EncryptUtils() {
	}

}

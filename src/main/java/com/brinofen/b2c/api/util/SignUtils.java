/*
 * Computes a keyed MD5 signature as lowercase hex. MD5SignData runs cryptMd5 twice: first over the
 * sign string with an empty key, then over that 32-character hex result with the caller's key.
 * cryptMd5 applies the HMAC construction over MD5, and toHex renders the resulting 16-byte digest.
 */
package com.brinofen.b2c.api.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignUtils {
	/**
	 * The result is 32 lowercase hex characters whenever MD5 is available. The outer round hashes
	 * the inner round's hex text, not its raw bytes.
	 */
	public static String MD5SignData(String signStr, String signKey) { 
		return cryptMd5(cryptMd5(signStr, ""), signKey);
	}
	
	/**
	 * The key is XORed into 64-byte inner and outer pads. Pad positions past the key are filled
	 * with 0x36 and 0x5c, which equals XOR against zero padding. A key longer than 64 UTF-8 bytes
	 * makes Arrays.fill throw IllegalArgumentException, because fromIndex would exceed 64.
	 */
	private static String cryptMd5(String message, String key) {
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];
		byte[] messagebt;
		byte[] keybt;
		try {
			keybt=key.getBytes("UTF-8");
			messagebt=message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			keybt=key.getBytes();
			messagebt=message.getBytes();
		}
		Arrays.fill(ipad, keybt.length, 64, (new Integer(0x36)).byteValue());
		Arrays.fill(opad, keybt.length, 64, (new Integer(0x5c)).byteValue());
		for (int i=0; i < keybt.length; i++) {
			ipad[i] = (byte)(keybt[i] ^ 0x36);
			opad[i] = (byte)(keybt[i] ^ 0x5c);
		}
		String digestResult = null;
		try {
			MessageDigest mymd5 = MessageDigest.getInstance("MD5");
			mymd5.update(ipad);
			mymd5.update(messagebt);
			byte[] mymd5r = mymd5.digest();
			// reset clears the digest state so the outer hash covers only the outer pad followed
			// by the 16-byte inner digest.
			mymd5.reset();
			mymd5.update(opad);
			mymd5.update(mymd5r,0,16);
			digestResult = toHex(mymd5.digest());
		} catch (NoSuchAlgorithmException e) {
		    return digestResult;
		}
		return digestResult;
    }
	
	private static String toHex(byte[] message) {
		int i;
		if (message!=null) {
			StringBuffer buff = new StringBuffer(message.length << 1);
			for (i=0; i<message.length; i++) {
			  // Masking with 255 turns a negative byte such as -1 into 255, giving ff. Values
			  // below 16 get a leading zero, so 10 becomes 0a, and every byte yields exactly two
			  // characters.
			  int num = message[i] & 255;
			  if (num < 16) buff.append("0");
			  buff.append(Integer.toString(num, 16));
			}
			return buff.toString();
		} else {
			return null;
		}
	}
}

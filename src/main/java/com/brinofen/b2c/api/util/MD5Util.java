/*
 * Computes MD5 and SHA-1 digests as lowercase hex strings and reads a whole file into bytes for
 * hashing. Three static helpers return the hex text, while md5s stores its result in the public
 * str field.
 */
package com.brinofen.b2c.api.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供sha1、MD5加码方法
 */
public class MD5Util {
	/**
	 * Set only by md5s; it keeps its earlier value if the MD5 algorithm is not found.
	 */
	public String str;

	/**
	 * getBytes uses the platform default charset, so the same text can hash differently on
	 * platforms with different defaults.
	 */
	public void md5s(String user_pwd) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(user_pwd.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < digest.length; i++) {
				int v = (int) digest[i];
				// Java bytes are signed, so adding 256 maps -1 to 255, which is written as "ff".
				if (v < 0) {
					v += 256;
				}
				// toHexString drops leading zeros, so a value of 10 gets a "0" prefix to become
				// "0a" and keep two characters per byte.
				if (v < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(v));
			}
			str = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public MD5Util() {
		super();
	}
	
	/**
	* 用MD5算法计算散列值
	* 
	* @param source
	* 内容
	* @return String 十六进制表示的散列值
	*/
	public static final String md5(byte[] source) {
		// Stays null and is returned as null if any exception is thrown while hashing.
		String s = null;
		char hexDigits_[] = { 
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };// 用来将字节转换成16进制表示的字符
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();// MD5 的计算结果是一个128 位的长整数,
			// 用字节表示就是16 个字节
			char str[] = new char[16 * 2];// 每个字节用 16 进制表示的话，使用两个字符，
			int k = 0; // 表示转换结果中对应的字符位置
			// The fixed count of 16 matches the MD5 digest length, filling exactly the
			// 32-character array.
			for (int i = 0; i < 16; i++) {// 处理每一个字节[16]作表示转换
				byte byte0 = tmp[i];// 取第i 个字节
				// The byte is sign-extended to int before the shift, so the 0xf mask is what
				// leaves only the high nibble; for 0xAB it picks 'a'.
				str[k++] = hexDigits_[byte0 >>> 4 & 0xf];// 取字节中高4 位的数字转换,
				// >>>无符号的右移操作，低位溢出，高位补0
				str[k++] = hexDigits_[byte0 & 0xf];// 取字节中低4 位的数字转换
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}
	
	 /**
	  * Unlike the byte-array overload, this throws NoSuchAlgorithmException instead of returning
	  * null, and produces 40 hex characters.
	  */
	 public static String sha1(String str) throws NoSuchAlgorithmException {
                    String digest = null;
                    MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                    sha1.update(str.getBytes());
                    StringBuffer buf = new StringBuffer();
                    //使用转化成字符
            byte[] bytes = sha1.digest();
                    for ( int i = 0; i < bytes.length; i++) { 
                        int value = bytes[i];
                        if (value < 0)
                        value += 256;
                        if (value < 16)
                        buf.append("0");
                        buf.append(Integer.toHexString(value));
                    }
                    digest = buf.toString();
                    return digest;
                }
	
	
	/**
	 * Sizes the output from the digest length, 20 bytes giving 40 characters, and returns null on
	 * any exception.
	 */
	public static final String sha1(byte[] source) {
		String s = null;
		char hexDigits_[] = { 
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };// 用来将字节转换成16进制表示的字符
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("SHA1");
			md.update(source);
			byte tmp[] = md.digest();// SHA1 的计算结果是160 位,
			// 用字节表示就是20 个字节
			char str[] = new char[tmp.length * 2];// 每个字节用 16 进制表示的话，使用两个字符，
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < tmp.length; i++) {// 处理每一个字节作表示转换
				byte byte0 = tmp[i];// 取第i 个字节
				str[k++] = hexDigits_[byte0 >>> 4 & 0xf];// 取字节中高4 位的数字转换,
				// >>>无符号的右移操作，低位溢出，高位补0
				str[k++] = hexDigits_[byte0 & 0xf];// 取字节中低4 位的数字转换
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}    

	/**
	 * Copies the file in 1024-byte chunks into memory and returns all of its bytes.
	 */
	public static byte[] readByteArrayFromFile(File file) throws Exception{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileInputStream fio = new FileInputStream(file); 
		byte[] buffer = new byte[1024]; 
		int received_size = fio.read(buffer);
		// The loop stops when read returns -1 at end of file.
		while(received_size > 0){
			os.write(buffer, 0, received_size);
			received_size = fio.read(buffer);
		}
		os.flush();
		fio.close();
		byte[] cipher = os.toByteArray();
		os.close();
		return cipher;
	}
	
}

/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase hex
 * digits; the loop restores leading zeros that BigInteger drops. Null returns null.
 */
package cn.cymevik.minixy.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

		public static String md5(String buffer) throws NoSuchAlgorithmException {
			
			if (buffer != null) {
				MessageDigest algorithm = MessageDigest.getInstance("MD5");
				algorithm.update(buffer.getBytes());
				buffer = new BigInteger(1, algorithm.digest()).toString(16);
				while(buffer.length() < 32){
					buffer="0"+buffer;
				}
			} 
			return buffer;
		}
}

/*
 * Provides hashing, hex encoding, AES with a 16-byte key through the Bouncy Castle ("BC")
 * provider, Base64 wrapping and URL encoding as static helpers. md5Hex chains md5 into toHex, and
 * encryptBase64 chains aesEncrypt into Base64. Those two and md5 log failures and return null. The
 * raw AES and SHA-1 methods pass their checked exceptions to the caller, and urlEncode rethrows
 * failures unchecked through sneakyThrow.
 */
package cn.sharesdk.framework.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	private static JsonUtils jsonHelper = new JsonUtils();

	/**
	 * Each byte becomes exactly two lowercase hex digits, negative bytes included: 0x0A gives "0a"
	 * and -1 gives "ff", so a 16-byte MD5 digest yields 32 characters.
	 */
	public static String toHex(byte[] bytes)
	{
		StringBuffer hex = new StringBuffer();
		int i = 0;
		while (i < bytes.length)
		{
			hex.append(String.format("%02x", new Object[] { Byte.valueOf(bytes[i]) }));
			i++;
		}
		return hex.toString();
	}

	/**
	 * Hashes the UTF-8 bytes of text and returns the 20-byte SHA-1 digest; a null text throws
	 * NullPointerException at getBytes.
	 */
	public static byte[] sha1(String text)
			throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		byte[] bytes = text.getBytes("utf-8");
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		digest.update(bytes);
		return digest.digest();
	}

	// The key is truncated or zero-padded to 16 bytes
	public static byte[] aesEncrypt(String key, String data)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException
	{
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] keyBuffer = new byte[16];
		System.arraycopy(keyBytes, 0, keyBuffer, 0, Math.min(keyBytes.length, keyBuffer.length));
		byte[] dataBytes = data.getBytes("UTF-8");
		SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		// PKCS7 rounds the data up to the next multiple of 16 and always adds at least one byte,
		// so 5 data bytes become 16 and 16 bytes become 32.
		byte[] output = new byte[cipher.getOutputSize(dataBytes.length)];
		// update writes the whole blocks first and returns how many bytes it wrote; doFinal starts
		// at that offset so the padded last block lands right after them.
		cipher.doFinal(output, cipher.update(dataBytes, 0, dataBytes.length, output, 0));
		return output;
	}

	public static byte[] aesDecrypt(byte[] key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException
	{
		byte[] keyBuffer = new byte[16];
		System.arraycopy(key, 0, keyBuffer, 0, Math.min(key.length, keyBuffer.length));
		SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, "AES");
		// With NoPadding no padding bytes are removed from the output, and data must be a multiple
		// of 16 bytes or doFinal throws IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] output = new byte[cipher.getOutputSize(data.length)];
		cipher.doFinal(output, cipher.update(data, 0, data.length, output, 0));
		return output;
	}

	/**
	 * Returns null for null text or when md5 fails, otherwise the 32-character lowercase hex MD5.
	 */
	public static String md5Hex(String text)
	{
		String hex = null;
		if (text != null)
		{
			byte[] digest = md5(text);
			if (digest != null)
				hex = toHex(digest);
		}
		return hex;
	}

	/**
	 * Encrypts data under key and returns single-line Base64; any failure, including a null
	 * argument, is logged and yields null.
	 */
	public static String encryptBase64(String data, String key)
	{
		String result = null;
		try
		{
			byte[] encrypted = aesEncrypt(key, data);
			result = Base64.encodeToString(encrypted, Base64.DEFAULT);
			// Base64.DEFAULT breaks lines every 76 characters and ends with a newline; stripping
			// them gives one continuous string.
			if (result.contains("\n")) {
				result = result.replace("\n", "");
			}
			return result;
		}
		catch (Throwable t)
		{
			Logger.error(t);
		}
		return result;

	}

	/**
	 * URLEncoder writes spaces as "+", so they are swapped for "%20"; a literal plus was already
	 * encoded as "%2B" and is untouched. An unsupported encoding is rethrown as is, not wrapped.
	 */
	public static String urlEncode(String value, String encoding)
	{
		try
		{
			String str = URLEncoder.encode(value, encoding);
			str = str.replace("+", "%20");
			return str;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns the 16-byte MD5 of the UTF-8 bytes of text, or null when text is null or hashing
	 * fails.
	 */
	public static byte[] md5(String text)
	{
		byte[] hash = null;
		if (text != null)
		{
			try
			{
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(text.getBytes("utf-8"));
				hash = digest.digest();
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
		return hash;
	}

	// Rethrows the original throwable unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so a checked exception passes without a throws
		// clause; the RuntimeException return type only lets callers write "throw sneakyThrow(t)"
		// and is never reached.
		throw (T) thrown;
	}
}

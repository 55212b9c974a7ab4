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

	public static String toHex(byte[] paramArrayOfByte)
	{
		StringBuffer localStringBuffer = new StringBuffer();
		int i = 0;
		while (i < paramArrayOfByte.length)
		{
			localStringBuffer.append(String.format("%02x", new Object[] { Byte.valueOf(paramArrayOfByte[i]) }));
			i++;
		}
		return localStringBuffer.toString();
	}

	public static byte[] sha1(String paramString)
			throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		byte[] arrayOfByte = paramString.getBytes("utf-8");
		MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
		localMessageDigest.update(arrayOfByte);
		return localMessageDigest.digest();
	}

	// The key is truncated or zero-padded to 16 bytes
	public static byte[] aesEncrypt(String key, String data)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException
	{
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] keyBuffer = new byte[16];
		System.arraycopy(keyBytes, 0, keyBuffer, 0, Math.min(keyBytes.length, keyBuffer.length));
		byte[] dataBytes = data.getBytes("UTF-8");
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyBuffer, "AES");
		Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
		localCipher.init(1, localSecretKeySpec);
		byte[] output = new byte[localCipher.getOutputSize(dataBytes.length)];
		localCipher.doFinal(output, localCipher.update(dataBytes, 0, dataBytes.length, output, 0));
		return output;
	}

	public static byte[] aesDecrypt(byte[] key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException
	{
		byte[] keyBuffer = new byte[16];
		System.arraycopy(key, 0, keyBuffer, 0, Math.min(key.length, keyBuffer.length));
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyBuffer, "AES");
		Cipher localCipher = Cipher.getInstance("AES/ECB/NoPadding", "BC");
		localCipher.init(2, localSecretKeySpec);
		byte[] output = new byte[localCipher.getOutputSize(data.length)];
		int i = localCipher.update(data, 0, data.length, output, 0);
		int j = localCipher.doFinal(output, i);
		return output;
	}

	public static String md5Hex(String paramString)
	{
		String localObject = null;
		if (paramString != null)
		{
			byte[] arrayOfByte = md5(paramString);
			if (arrayOfByte != null)
				localObject = toHex(arrayOfByte);
		}
		return localObject;
	}

	public static String encryptBase64(String data, String key)
	{
		String result = null;
		try
		{
			byte[] arrayOfByte = aesEncrypt(key, data);
			result = Base64.encodeToString(arrayOfByte, 0);
			if (result.contains("\n")) {
				result = result.replace("\n", "");
			}
			return result;
		}
		catch (Throwable localThrowable)
		{
			Logger.error(localThrowable);
		}
		return result;

	}

	public static String urlEncode(String value, String encoding)
	{
		try
		{
			String str = URLEncoder.encode(value, encoding);
			str = str.replace("+", "%20");
			return str;
		}
		catch (Throwable localThrowable)
		{
			throw sneakyThrow(localThrowable);
		}
	}

	public static byte[] md5(String paramString)
	{
		byte[] localObject = null;
		if (paramString != null)
		{
			try
			{
				MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
				localMessageDigest.update(paramString.getBytes("utf-8"));
				localObject = localMessageDigest.digest();
			}
			catch (Exception localException)
			{
				Logger.error(localException);
			}
		}
		return localObject;
	}

	// Rethrows the original throwable unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

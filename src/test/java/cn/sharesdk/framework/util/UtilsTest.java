/*
 * Tests the sharesdk util classes under Robolectric: CryptoUtils digests, AES, Base64 and URL
 * encoding; JsonUtils both ways; ResourceUtils lookup by name, screen metrics, cache folders and
 * bitmap loading through the stub server; Logger level filtering; and HandlerUtils routing each
 * message to the callback it was sent with. The Logger level and System.err are changed only
 * inside try blocks that restore them.
 */
package cn.sharesdk.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import cn.cymevik.minixy.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void digestsAesBase64AndUrlEncoding() throws Exception {
		// Android supplies the "BC" provider; on this host bcprov plays that part
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
		// The expected strings are the hex SHA-1 and MD5 digests of abc; md5Hex maps null to null
		// instead of throwing.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtils.toHex(CryptoUtils.sha1("abc")));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5Hex("abc"));
		assertNull(CryptoUtils.md5Hex(null));

		byte[] sealed = CryptoUtils.aesEncrypt("0123456789abcdefTAIL", "hello");
		// The 5-byte text seals into one 16-byte block, and a key longer than 16 characters seals
		// the same as its first 16.
		assertEquals(16, sealed.length);
		assertArrayEquals(sealed, CryptoUtils.aesEncrypt("0123456789abcdef", "hello"));
		// A short key seals the same as that key followed by zero characters up to 16, here 3 plus
		// 13.
		assertArrayEquals(CryptoUtils.aesEncrypt("abc", "hello"),
				CryptoUtils.aesEncrypt("abc\0\0\0\0\0\0\0\0\0\0\0\0\0", "hello"));
		// decryption keeps the block's padding bytes, which a caller trims
		byte[] opened = CryptoUtils.aesDecrypt("0123456789abcdef".getBytes("UTF-8"), sealed);
		// The block comes back 16 bytes long, and trim strips the padding after the 5 text bytes.
		assertEquals("hello", new String(opened, "UTF-8").trim());

		char[] text = new char[100];
		Arrays.fill(text, 'x');
		String base64 = CryptoUtils.encryptBase64(new String(text), "key");
		// 100 characters seal into a text long enough that line-wrapping Base64 would break it, so
		// the absence of newlines shows encryptBase64 emits one unwrapped line.
		assertFalse(base64.contains("\n"));
		assertArrayEquals(CryptoUtils.aesEncrypt("key", new String(text)), Base64.decode(base64, 0));

		// Space becomes %20 and plus %2B, and the Chinese character becomes its three UTF-8 bytes.
		assertEquals("a%20b%2Bc%E4%B8%AD", CryptoUtils.urlEncode("a b+c中", "utf-8"));
		try {
			CryptoUtils.urlEncode("a", "no-such-charset");
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof UnsupportedEncodingException);
		}
	}

	@Test
	public void jsonBothWaysDropsNullsWrapsArraysAndFailsSoftly() {
		JsonUtils json = new JsonUtils();
		HashMap inner = new HashMap();
		inner.put("flag", Boolean.TRUE);
		ArrayList list = new ArrayList();
		list.add(Integer.valueOf(1));
		list.add("two");
		list.add(inner);
		HashMap map = new HashMap();
		map.put("list", list);
		map.put("ints", new int[] { 3, 4 });
		map.put("names", new String[] { "a", "b" });
		map.put("nested", inner);

		// After the round trip, int and String arrays come back as lists, and nested maps and
		// lists come back equal.
		HashMap back = json.fromJsonString(json.toJsonString(map));
		assertEquals(list, back.get("list"));
		assertEquals(Arrays.asList(3, 4), back.get("ints"));
		assertEquals(Arrays.asList("a", "b"), back.get("names"));
		assertEquals(inner, back.get("nested"));

		// Null values are dropped at every depth, so b keeps only d.
		HashMap dropped = json.fromJsonString("{\"a\":null,\"b\":{\"c\":null,\"d\":2}}");
		assertFalse(dropped.containsKey("a"));
		assertEquals(1, ((HashMap) dropped.get("b")).size());
		// A top-level JSON array comes back wrapped in a map under the key fakelist.
		assertEquals(Arrays.asList(1, "x"), json.fromJsonString("[1,\"x\"]").get("fakelist"));

		// Both failures are soft: malformed text gives an empty map, and a NaN number gives an
		// empty string.
		assertTrue(json.fromJsonString("{not json").isEmpty());
		HashMap bad = new HashMap();
		bad.put("n", Double.valueOf(Double.NaN));
		assertEquals("", json.toJsonString(bad));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void resourcesByNameScreenAndCacheDir() throws Exception {
		// The drawable lookup matches the lower-case resource on from the name ON.
		assertEquals(R.drawable.on, ResourceUtils.getDrawableId(context, "ON"));
		assertEquals(R.string.app_name, ResourceUtils.getStringId(context, "app_name"));
		PrintStream err = System.err;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// System.err is captured, since a missing name returns 0 and prints its not-found line
		// there.
		System.setErr(new PrintStream(said, true));
		try {
			assertEquals(0, ResourceUtils.getDrawableId(context, "no_such_picture"));
		} finally {
			System.setErr(err);
		}
		assertTrue(said.toString().contains("R$drawable.no_such_picture not found"));

		// The qualifiers give xhdpi, a density of 2, so 10 dp is 20 px and the 360 by 640 dp
		// screen is 720 by 1280 px.
		assertEquals(20, ResourceUtils.dipToPx(context, 10));
		assertEquals(720, ResourceUtils.getScreenWidth(context));
		assertEquals(1280, ResourceUtils.getScreenHeight(context));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String external = ResourceUtils.getCacheDir(context, "images");
		// With storage mounted, the folder lies under external storage and includes the package
		// name.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/ShareSDK/cn.cymevik.minixy/cache/images/", external);
		assertTrue(new File(external).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		String internal = ResourceUtils.getCacheDir(context, null);
		// With storage removed, it falls back to the files directory, without the package part.
		assertEquals(context.getFilesDir().getAbsolutePath() + "/ShareSDK/cache/", internal);
		assertTrue(new File(internal).isDirectory());

		File png = new File(context.getCacheDir(), "dot.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bitmap decoded = ResourceUtils.decodeFile(png.getPath());
		assertEquals(6, decoded.getWidth());
		assertEquals(4, decoded.getHeight());
		// loadBitmap fetches a picture once into the images cache, named by the MD5 of its address
		StubServer.start();
		StubServer.reset();
		String url = "http://img.site.example/sdk/logo.png";
		assertEquals(320, ResourceUtils.loadBitmap(context, url).getWidth());
		assertTrue(new File(ResourceUtils.getCacheDir(context, "images"), CryptoUtils.md5Hex(url)).isFile());
		assertEquals(240, ResourceUtils.loadBitmap(context, url).getHeight());
		assertEquals(1, StubServer.requests().size());
	}

	@Test
	public void loggerWritesOnlyAtOrAboveItsLevel() {
		ShadowLog.clear();
		Logger.debug("hidden");
		Logger.error("hidden too");
		// The default level 7 hides even errors, as Log.ERROR is 6.
		assertTrue(ShadowLog.getLogs().isEmpty());

		// Level 4 lets INFO (4) and ERROR (6) through but not DEBUG (3).
		Logger.config.level = 4;
		try {
			Logger.debug("still hidden");
			Logger.info("count %d", 3);
			Logger.error(new IllegalStateException("broken"), "failed %s", "step");
		} finally {
			Logger.config.level = 7;
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		assertEquals(2, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals("count 3", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		// An error with a throwable puts the stack trace after the formatted message, on a new
		// line.
		assertTrue(logs.get(1).msg.startsWith("failed step\njava.lang.IllegalStateException: broken"));
	}

	@Test
	public void handlerUtilsDeliversEachMessageToItsOwnCallback() {
		HandlerUtils.init();
		final List<String> got = new ArrayList<String>();
		Handler.Callback first = new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				got.add("first " + msg.what + " " + msg.obj);
				return true;
			}
		};
		Handler.Callback second = new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				got.add("second " + msg.what);
				return true;
			}
		};
		// send and sendDelayed report success; each message keeps its own callback, and sending a
		// prepared Message keeps its obj.
		assertTrue(HandlerUtils.send(1, first));
		assertTrue(HandlerUtils.sendDelayed(2, 1000, second));
		Message carried = new Message();
		carried.what = 3;
		carried.obj = "payload";
		assertTrue(HandlerUtils.send(carried, first));
		// Idling runs only messages already due, so the one delayed by 1000 ms waits until the
		// clock is advanced below.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("first 1 null", "first 3 payload"), got);

		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("second 2", got.get(2));
	}
}

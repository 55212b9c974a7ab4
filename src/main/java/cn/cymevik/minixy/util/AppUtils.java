/*
 * Static helpers shared across the app's screens: display and network queries, dialog builders,
 * file-size and version-string handling, HTTP calls returning JSON or XML, and seeding of the menu
 * and present tables. Screen width, height and the external-storage path are worked out once and
 * cached in static fields, so later calls return the first value found. Feed loading starts in
 * checkUpdate, which asks CacheFileHelper for a cache state and then starts a DownloadThread with
 * the remote URL or the cached file under AppConfig.xmlDir, or sends -1 to the handler. parseXml
 * reads a feed from the network or from a local file path with the same SAX setup. showLoading
 * stores its dialog in the public static progressDialog field and replaces it on each call.
 */
package cn.cymevik.minixy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.a.l;
import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.CacheFileHelper;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.lib.DownloadThread;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.rss.ItemListHandler;
import cn.cymevik.minixy.rss.ListXmlHandler;
import cn.cymevik.minixy.rss.ParsedItem;
import cn.cymevik.minixy.rss.SingleItemHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AppUtils {
	/**
	 * Last list read by fetchFirstItem; it is reassigned on each call.
	 */
	private static List itemList;
	public static ProgressDialog progressDialog;
	/**
	 * One handler is shared by every fetchFirstItem call; that method and parseXml are static
	 * synchronized, so they lock the class and never run at the same time.
	 */
	private static ItemListHandler itemHandler = new ItemListHandler();

	/**
	 * Zero or null means the value has not been computed yet.
	 */
	private static String sdPath;
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Slides `to` horizontally from offset `left` to the left edge of `from` over 200 ms, keeping
	 * the end position, and sizes it to the width of `from` and its own height, pinned to the
	 * parent bottom. Example: left 0 with from.getLeft() 120 animates from 0 to 120 and returns
	 * 120.
	 */
	public static int animateSlide (int left, View from, ImageView to) {
		int leftMargin = from.getLeft();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(from.getWidth(), to.getHeight());
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Animation animation = new TranslateAnimation(left, leftMargin, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		to.startAnimation(animation);
		to.setLayoutParams(lp);
		return leftMargin;
	}

	public static int getScreenWidth (Activity activity) {
		// Cached after the first nonzero result, so later calls return that value even if the
		// display size changes.
		if (screenWidth == 0) {
			screenWidth = getDisplayPixels(activity, true);
		}
		return screenWidth;
	}

	public static int getScreenHeight (Activity activity) {
		if (screenHeight == 0) {
			screenHeight = getDisplayPixels(activity, false);
		}
		return screenHeight;
	}
	
	/**
	 * Reads the default display's metrics for the activity's window and returns widthPixels or
	 * heightPixels.
	 */
	private static int getDisplayPixels(Activity activity, boolean isWidth) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Window window = activity.getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		int pixels = 0;
		Log.i("displayMetrics=", String.valueOf(displayMetrics.densityDpi));
		if (displayMetrics != null) {
			if (isWidth) {
				Log.i("displayMetrics.widthPixels=", String.valueOf(displayMetrics.widthPixels));
				pixels = displayMetrics.widthPixels;
			} else {
				pixels = displayMetrics.heightPixels;
			}
		}
		return pixels;
	}

	// 1: mobile only, 2: wifi only, 3: both, 4: none
	public static int getNetworkType(Application app, Context context) {
		// Each getNetworkInfo lookup is wrapped on its own, so a network type the device lacks
		// (null info) leaves that state null, which counts as not connected below.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		State  mobile = null;
		State wifi = null;
		try {
			mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (wifi != State.CONNECTED && mobile == State.CONNECTED) {
			return 1;
		} else if (mobile != State.CONNECTED && wifi == State.CONNECTED) {
			return 2;
		} else if (mobile == State.CONNECTED && wifi == State.CONNECTED) {
			return 3;
		} else if (mobile != State.CONNECTED && wifi != State.CONNECTED){
			return 4;
		}
		return 0;
	}

	/**
	 * Sums file lengths through every nested directory. listFiles returns null for a plain file or
	 * on an I/O error, which yields 0. Example: a folder holding 100- and 50-byte files plus a
	 * subfolder with a 25-byte file gives 175.
	 */
	public static long getFolderSize(File file){
		long size = 0;
		File[] fileList = file.listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
			return size;
		} else {
			return size;
		}
	}

	/**
	 * title and msg are string resource ids and icon -1 means no icon; one listener gets both
	 * buttons and must tell them apart by its `which` argument.
	 */
	public static Dialog createConfirmDialog(Context context, int title, int msg,
			boolean cancelable, int icon, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (icon != -1) {
			builder.setIcon(icon);
		}
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", listener);
		Dialog dialog = builder.create();
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static ProgressDialog showProgressDialog (Context context, String message) {
		// This local hides the static progressDialog field, so the caller owns the returned dialog
		// and must dismiss it.
		ProgressDialog progressDialog = new ProgressDialog(context, R.style.dialog);
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		progressDialog.setMessage(message);
		window.setGravity(Gravity.CENTER);
		progressDialog.show();
		return progressDialog;
	}

	public static String getSdPath () {
		// The path is cached only when storage is mounted; an unmounted state returns "" without
		// caching, so a later call can still find the card.
		if (sdPath == null) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				sdPath = Environment.getExternalStorageDirectory().getPath();
				System.out.println("//////////////sdPath = " + sdPath + "//////////////////////");
			} else {
				return "";
			}
		}
		return sdPath;
	}
	public static boolean isSdCardMounted () {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Below 1 MiB the size is shown in KB, otherwise in MB, with at most two decimals. Example:
	 * 1536 bytes gives 1.5KB and 3145728 bytes gives 3MB.
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("###.##");
		String fileSizeString = "";
		float temp = fileS / (1024f * 1024f);
		if (temp < 1) {
			temp = fileS / 1024f;
			fileSizeString = df.format((double) temp) + "KB";
		} else {
			fileSizeString = df.format((double) temp) + "MB";
		}
		return fileSizeString;
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return pi.versionName;
	}

	public static String getFileName(String url) {
		String fileName = "";
		if (url != null) {
			String[] str = url.split("/");
			fileName = str[str.length-1];
		}
		return fileName;
	}

	/**
	 * Takes the last path segment and drops everything up to the first '-' and then up to the
	 * first ','. If the pattern matches, the last 3 characters (game) or 6 characters are cut;
	 * otherwise the version is "1". Unlike getFileName, url must not be null.
	 */
	public static String getVersionFromName(String url, boolean isGame) {
		String[] str = url.split("/");
		String name = str[str.length-1];
		if (name.contains("-")) {
			name = name.substring(name.indexOf("-")+1);
		}
		if (name.contains(",")) {
			name =name.substring(name.indexOf(",")+1);
		}
		// The pattern only checks that three or more digits are followed by any one character and
		// two non-digits; the cut below always counts from the end of the name, not from the
		// match.
		Pattern pattern = Pattern.compile("([0-9]{3,}+).[^0-9]{2}");
		Matcher matcher = pattern.matcher(name);
		if (matcher.find()) {
			if (isGame) {
				name = name.substring(0,name.length()-3);
			} else {
				name = name.substring(0,name.length()-6);
			}
		} else {
			name = "1";
		}
		return name;
	}


	/**
	 * Sends appname, appver and content as a URL-encoded UTF-8 form POST and returns the response
	 * lines joined without line breaks. Each map value must be a String; a missing value makes
	 * URLEncoder.encode throw, and any failure returns "" or the text read so far.
	 */
	public static String postComment (Map map) {
		StringBuffer sb = new StringBuffer();
		try {
			URL url = new URL("http://app.portal.example/app/api/addComment");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			StringBuffer params = new StringBuffer();
			params.append("appname").append("=").append(URLEncoder.encode((String) map.get("appname"), "utf-8"))
			.append("&").append("appver").append("=").append(URLEncoder.encode((String) map.get("appver"), "utf-8"))
			.append("&").append("content").append("=").append(URLEncoder.encode((String) map.get("content"), "utf-8"));
			Log.e( "comm:result:",params.toString());
			// The encoded parameters are plain ASCII, so the default charset used by getBytes
			// leaves them unchanged.
			byte[] bs = params.toString().getBytes();
			conn.getOutputStream().write(bs);
			InputStream in = conn.getInputStream();    
			BufferedReader bin = new BufferedReader(new InputStreamReader(in));
			sb = new StringBuffer(); 
			String inputLine = null;
			while((inputLine = bin.readLine()) != null){
				sb.append(inputLine);    
			}    
			in.close();
			bin.close();
			conn.disconnect();
			Log.e("comm:result:",sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Derives a version from each item's link, requests reply counts for all of them in one call,
	 * and maps each list position (Integer key) to its count string. A version missing from the
	 * reply, or a reply that is absent or not valid JSON (null jsonCount, so a
	 * NullPointerException), gives "0". Two items with the same version get the same count.
	 */
	public static HashMap getReplayCounts (List innerList, boolean isGame) {
		HashMap comntCount =  new HashMap();
		List appVers = new ArrayList();
		for (int i = 0; i < innerList.size(); i++) {
			appVers.add(getVersionFromName(((ChannelItem) innerList.get(i)).getLink(), isGame));
		}
		String str = appVers.toString();
		// Turns the list's "[a, b]" form into "a,b"; for example versions 12 and 34 give "12,34".
		// Spaces inside values are removed too.
		String ids = str.substring(1, str.length()-1).replaceAll(" ", "");
		String url = AppConfig.commentUrl+ids;
		String json = HttpFetcher.fetchJsonField(url, null, "replayNum");
		JSONObject jsonCount = null;
		if (json != null) {
			try {
				jsonCount = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < appVers.size(); i++) {
			String value = null;
			try {
				value = jsonCount.getString((String)appVers.get(i));
				comntCount.put(i, value);
			} catch (JSONException e) {
				comntCount.put(i, "0");
			} catch (NullPointerException e) {
				comntCount.put(i, "0");
			}
		}
		return comntCount;
	}

	/**
	 * Fetches over HTTP only when position is 1 and AppConfig.online is set; otherwise url is
	 * opened as a local file path. isGameLibrary selects ListXmlHandler or SingleItemHandler, and
	 * new handlers are made on each call.
	 */
	public synchronized static List parseXml(String url, int position, boolean isGameLibrary) {
		ListXmlHandler listHandler = new ListXmlHandler();
		SingleItemHandler singleItemHandler = new SingleItemHandler();
		try {
			URL xmlUrl;
			InputStream input;
			if (position ==1 && AppConfig.online) {
				// These are process-wide system properties (50 s connect, 500 s read), so they
				// also affect every other connection opened after this.
				System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(50000));
				System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(500000));
				xmlUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) xmlUrl.openConnection();
				// Asks servers and proxies for a fresh copy instead of a cached one.
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.connect();
				input = connection.getInputStream();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				XMLReader xml =saxParser.getXMLReader();
				if (isGameLibrary) {
					xml.setContentHandler(listHandler);					
				} else {
					xml.setContentHandler(singleItemHandler);
				}
				// Giving the parser a Reader makes it use this gb2312 decoding rather than any
				// encoding declared in the XML prolog.
				InputStreamReader isr = new InputStreamReader(input,Charset.forName("gb2312"));		
				InputSource ins = new InputSource(isr);
				xml.parse(ins);
				input.close();
				connection.disconnect();
				System.out.println("-------------从网络下载xml------------------");
			} else {
				File file = new File(url);
				FileInputStream input2 = new FileInputStream(file);
				System.out.println("'''''''''''''''''''XMLNativeurl=''''''''''''''''''''''"+url);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				XMLReader xml =saxParser.getXMLReader();
				if (isGameLibrary) {
					xml.setContentHandler(listHandler);					
				} else {
					xml.setContentHandler(singleItemHandler);
				}
				InputStreamReader isr = new InputStreamReader(input2,Charset.forName("gb2312"));		
				InputSource ins = new InputSource(isr);
				xml.parse(ins);
				input2.close();
				System.out.println("-------------从本地下载xml------------------"+"input = "+input2);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Parse and I/O errors are only logged, so the result is whatever the chosen handler holds
		// at that point.
		return isGameLibrary ? listHandler.getItems() : singleItemHandler.getItems();
	}

	/**
	 * Looks up the url column of menu_items for each menu name and maps its list position to the
	 * first row found; every name must have a row, or get(0) fails.
	 */
	public static Map getUrlMapping(Context context, List menuItems) {
		Map urlMapping = new HashMap<Integer, String>();
		MenuDbHelper dbh = new MenuDbHelper(context);
		TableAccessor ta = new TableAccessor(dbh, "menu_items");
		List url = null;
		for (int i = 0; i < menuItems.size(); i++) {
			url = ta.query(new String[]{"url"}, "name=?", new String[]{ (String) menuItems.get(i)}, context);
			urlMapping.put(i,url.get(0));
		}
		System.out.println("//////////////urlMapping>>>>"+urlMapping);
		return urlMapping;
	}
	/**
	 * Stores the current date and time, formatted for the default locale, under "REFLASH_TIME"
	 * plus the index, e.g. "REFLASH_TIME2" for index 2; commit writes it synchronously.
	 */
	public static void saveRefreshTime (int index, Context context) {
		String date = DateFormat.getDateTimeInstance().format(new Date());
		SharedPreferences settings = context.getSharedPreferences("REFLASH_TIME_SAVE", Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("REFLASH_TIME"+index, date);
		editor.commit();
	}
	/**
	 * setContentView comes after show because ProgressDialog installs its own layout when it is
	 * first shown, which would replace a view set earlier.
	 */
	public static void showLoading(Context context,boolean showProgressBar) {
		progressDialog = new ProgressDialog(context,R.style.dialog);
		progressDialog.getWindow().setGravity(Gravity.CENTER);
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(true);
		if (showProgressBar == true) {
			progressDialog.setContentView(R.layout.progressbar);						
		} else {
			progressDialog.setContentView(R.layout.load_progress);
		}
	}

	/**
	 * The list entries come from R.array.word_size; TextSizeClickListener maps the chosen position
	 * to the same index in sizes.
	 */
	public static void showTextSizeDialog (WebSettings webSetting, TextSize[] sizes, Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setItems(R.array.word_size, new TextSizeClickListener(webSetting,sizes));
		builder.setTitle("字号");
		builder.show();
	}
	/**
	 * Opens the file as an Android package for the system installer; FLAG_ACTIVITY_NEW_TASK lets a
	 * context that is not an activity start it.
	 */
	public static void installApk(File file, Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent); 
	}

	/**
	 * netState is passed as the message string resource id. The positive button opens url through
	 * UpdateClickListener, and canceling dismisses the dialog.
	 */
	public static void showUpdateDialog(final String url,Activity activity,int netState) {

		Dialog dialog = AppUtils.createConfirmDialog(activity, R.string.prompt
				, netState, true, -1, new UpdateClickListener(url, activity));
		dialog.setOnCancelListener(new DismissOnCancelListener());
		dialog.show();
	}

	/**
	 * When offline nothing is downloaded and the handler gets -1 at once; when online the thread
	 * gets 1, the same state checkUpdate passes for a remote fetch.
	 */
	public static void downloadFile(String url, Handler handler, boolean isGameLibrary) {
		String fileName = getFileName(url);
		if (AppConfig.online) {
			DownloadThread downThread = new DownloadThread(url, 1, handler, fileName, isGameLibrary, true);
			downThread.start();
		} else {
			handler.sendEmptyMessage(-1);
		}
		System.out.println("''''''''netState'="+AppConfig.online);
		System.out.println("''''''''url'="+url);
	}

	public static void checkUpdate(String url, Handler handler, boolean isGameLibrary ,Integer updateMode) {
		String fileName = AppUtils.getFileName(url);

		int cacheState;
		// intern returns one shared instance per name, so concurrent checks of the same file name
		// run the cache check one at a time, while different names do not block each other.
		synchronized (fileName.intern()) {
			cacheState = new CacheFileHelper().checkCacheFile(fileName,updateMode);
		}
		System.out.println("////////////////isUpdate ="+cacheState+"///////////////");
		DownloadThread downThread = null;
		// State 1 downloads from url, state 2 loads the copy under AppConfig.xmlDir, and -1 is
		// passed on to the handler; any other state starts nothing.
		if (cacheState == 1) {
			downThread = new DownloadThread(url, cacheState, handler, fileName,isGameLibrary, false);
			downThread.start();
		} else if(cacheState == 2 ){
			downThread = new DownloadThread(AppConfig.xmlDir + fileName, cacheState, handler, fileName, isGameLibrary, false);
			downThread.start();
		} else if(cacheState == -1 ){
			handler.sendEmptyMessage(-1);
		}
	}

	public static void showShare(boolean showDialog,String shareTitle, String sinaTitle, String qzoneTitle, Context context) {
		l oks = new l();
		oks.a(R.drawable.applogo, context.getString(R.string.app_name));
		oks.a(context.getString(R.string.share));
		oks.b(sinaTitle);
		oks.c(qzoneTitle);
		oks.d("http://m.portal.example/");
		oks.e(context.getString(R.string.app_name));
		oks.a(23.12262f);
		oks.b(113.37234f);
		oks.a(showDialog);
		if (shareTitle != null) {
			oks.f(shareTitle);
		}
		oks.a(context);
	}

	/**
	 * Hides the bar and returns true only when currentSize is 10 or less and bar is non-null.
	 * Example: 8 hides it, 11 leaves it visible.
	 */
	public static boolean hideView (int currentSize, View bar) {
		boolean hidden =false;
		if (currentSize <= 10 && bar != null) {
			bar.setVisibility(View.GONE);
			hidden = true;
		}
		return hidden;	
	}

	/**
	 * Sets 15 s process-wide timeouts, parses the feed as UTF-8 into the shared itemHandler and
	 * returns the first item. Network and parse errors reach the caller, and an empty item list
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	public synchronized static ParsedItem fetchFirstItem (String url) throws IOException, ParserConfigurationException, SAXException {
		System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(15000));
		System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(15000));

		URL xmlUrl = new URL(url);
		
		URLConnection connection = xmlUrl.openConnection();
		connection.connect();
		InputStream input =connection.getInputStream();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser saxParser = factory.newSAXParser();
		XMLReader xml =saxParser.getXMLReader();
		xml.setContentHandler(itemHandler);
		InputStreamReader isr = new InputStreamReader(input,Charset.forName("UTF-8"));		
		InputSource ins = new InputSource(isr);
		xml.parse(ins);
		input.close();
		itemList = itemHandler.getItems();
		System.out.println("list=" +((ParsedItem) itemList.get(0)).getUrl());
		return (ParsedItem) itemList.get(0);
	}

	public static String getCurrentTime() {
		// A new formatter on each call means no formatter state is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分ss秒", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Inserts rows on every call without checking for existing ones.
	 */
	public static void initDatabase(Context context) {
		MenuDbHelper dbh = new MenuDbHelper(context);
		TableAccessor ta = new TableAccessor(dbh, "menu_items");
		ContentValues cv = new ContentValues();
		// categories alternate name and url
		List categories = AppConfig.getCategories();
		int menuNumber =  (categories.size());
		int recommand = 3;
		// Steps over name/url pairs; the bound menuNumber-1 keeps i+1 in range, so an odd trailing
		// name is skipped. Pairs starting at index 0 and 2 are marked selected, e.g. six entries
		// give three rows with the first two selected.
		for (int i = 0; i < menuNumber-1; i++, i++) {
			cv.put("name",(String) categories.get(i));
			cv.put("url",(String) categories.get(i+1));
			if (i < recommand) {
				cv.put("isSelected","true");
			} else {
				cv.put("isSelected","false");
			}
			ta.insert(cv);
		}
		PresentDbHelper pdh = new PresentDbHelper(context);
		TableAccessor pta = new TableAccessor(pdh, "present_items");
		// Cleared so the present rows carry only the name column; i takes 0 and 2, so the first
		// two category names are copied and categories needs at least three entries.
		cv.clear();
		for (int i = 0; i <recommand ; i++, i++) {
			cv.put("name",(String) categories.get(i));
			pta.insert(cv);	
		}
		System.out.println("//////////////////初始化数据库///////////////");
	}

	/**
	 * Deletes every file in the tree, recursing into subdirectories; only a non-directory argument
	 * is itself deleted. Return values of delete are ignored, and errors inside a directory are
	 * logged and stop that directory.
	 */
	public static void deleteFile (final File file) {
		if (file.isDirectory()) {
			try {
				File[] childFileList = file.listFiles();
				for (File childFile : childFileList) {
					if (childFile.isDirectory()) {
						deleteFile(childFile);  
					} else {
						Log.i("info","child=========="+childFile.getName());
						childFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * Fetches a JSON array of apps and copies id, name, description, url (stored as the summary),
	 * image and downloadnum into AppInfo objects. Any failure, including a downloadnum that is not
	 * a JSON string and so fails the cast, ends the loop and returns the apps parsed so far.
	 */
	public static List getRecommendApps(final String excludeName) {
		List recommendApps = new ArrayList();
		String url = "http://app.portal.example/app/api/recommend?"
			+"exculde="
			+URLEncoder.encode(excludeName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();    
			BufferedReader bin = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();
			String inputLine = null;			
			while((inputLine = bin.readLine()) != null){
				sb.append(inputLine);
			}

			in.close();
			bin.close();
			conn.disconnect();
			JSONArray apps = new JSONArray(sb.toString());			
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				int id = app.getInt("id");
				appInfo.setId(id);
				String name = (String) app.get("name");
				appInfo.setName(name);
				String description = (String) app.get("description");
				appInfo.setDescription(description);
				String downloadUrl = (String) app.get("url");
				appInfo.setSummary(downloadUrl);
				String icon = (String) app.get("image");
				appInfo.setIconUrl(icon);
				String downloadNum =  (String) app.get("downloadnum");
				appInfo.setDownloadCount(downloadNum);
				recommendApps.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recommendApps;
	}

	/**
	 * Returns image, url and title from the JSON reply, or null if the request fails or any of the
	 * three fields is missing.
	 */
	public static Map getNotification (final String appName) {
		Map notification = new HashMap();
		String url = null;
		try {
			url = "http://app.portal.example/app/api/getNotification?"
				+"appname="
				+URLEncoder.encode(appName,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("contentType", "utf-8");
			InputStream in = conn.getInputStream();    
			BufferedReader bin = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();
			String inputLine = null;			
			while((inputLine = bin.readLine()) != null){
				sb.append(inputLine);
			}
			in.close();
			bin.close();
			conn.disconnect();

			JSONObject object = new JSONObject(sb.toString());
			String image = object.getString("image");
			String clickUrl = object.getString("url");
			String title = object.getString("title");
			notification.put("image", image);
			notification.put("url", clickUrl);
			notification.put("title", title);
		} catch (Exception e) {
			e.printStackTrace();
			notification = null;
		}
		return notification;
	}
}

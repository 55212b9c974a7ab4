/*
 * Holds process-wide static settings and shared flags: storage folders built under the SD card
 * path, remote endpoints, the WebView text size choices and mutable state that other classes read
 * and set. The path fields are built once, when the class is first loaded, from whatever
 * AppUtils.getSdPath returns at that moment.
 */
package cn.cymevik.minixy.util;

import android.webkit.WebSettings.TextSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConfig {
	public static boolean online;
	public static String appDirName = "minixy";
	public static String listPicDir = AppUtils.getSdPath()+"/"+appDirName+"/pictures/listPic/";
	public static String baseDir = AppUtils.getSdPath()+"/"+appDirName+"/";
	public static String xmlDir = AppUtils.getSdPath()+"/"+appDirName+"/xmlFile/";
	public static String contentDir = AppUtils.getSdPath()+"/"+appDirName+"/ContentFile/";
	public static String updateXmlUrl = "http://m.gameportal.example/pub/down/update_xy2.xml";
	public static String apkPath = AppUtils.getSdPath()+"/"+appDirName+"/gameportal_app.apk";
	public static String recommendDir = AppUtils.getSdPath()+"/"+appDirName+"/recommend/";
	public static boolean cacheTrimPending = true;
	/**
	 * Ordered from smallest to largest, so an index from 0 to 3 picks a text size.
	 */
	public static final TextSize[] textSizes = new TextSize[]{
		TextSize.SMALLER, 
		TextSize.NORMAL, 
		TextSize.LARGER,
		TextSize.LARGEST
	};
	public static String commentUrl = "http://comment.gameportal.example/index.php?c=interface_cms&m=work&id=";
	/**
	 * Builds a new flat list on each call in which a category label is followed by its XML URL, so
	 * pairs sit at index i and i+1 for even i.
	 */
	public static List getCategories(){
		List categoryList = new ArrayList();
		categoryList.add("经验");
		categoryList.add("http://common.gameportal.example/app/xym/jy.xml");
		categoryList.add("日常");
		categoryList.add("http://common.gameportal.example/app/xym/rc.xml");

		return categoryList;
	}
	public static boolean busy = false;
	public static boolean listShown = false;
	public static boolean awaitingFirstList = true;
	public static HashMap<Integer,Integer> cacheMap = new HashMap<Integer,Integer>();
}

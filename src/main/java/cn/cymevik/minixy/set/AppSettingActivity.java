/*
 * Settings screen. It toggles the no-image and save-traffic flags and stores them in the
 * "loadImageSet" preferences, shows the cache size, lists recommended apps in a grid, and offers
 * update check, feedback, guide, about and cache clearing. Click handling lives in separate
 * listener classes, each of which holds this activity and reads or writes its package-private
 * fields. Background work in InitViewsThread and UpdateCheckTask reports back through the
 * SettingHandler using message codes. The image flags are public and static, so any class can read
 * them and they outlive any single instance.
 */
package cn.cymevik.minixy.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import analytics.core.agent.StatAgent;
import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ImageLoadTask;
import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.rss.ParsedItem;
import cn.cymevik.minixy.news.Top_News;
import cn.cymevik.minixy.set.adapter.AppAdapter;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.ViewHolder;
import cn.cymevik.minixy.util.YzzService;

import java.util.List;

public class AppSettingActivity extends Activity implements AdapterView.OnItemClickListener {
	private static boolean firstRun=true;
	/**
	 * 是否保存流量标志
	 */
	ImageButton saveFlowButton;
	public static boolean saveFlow;
	
	/**
	 * 是否无图模式标志
	 */
	
	ImageButton noImageButton;
	/**
	 * Unlike saveFlow, a true value here shows the "off" icon, both in onCreate and in
	 * ImageToggleListener.
	 */
	public static boolean noImage;
	/**
	 * 是否强制加载图片
	 */
	public static boolean forceLoad;
	
	String noImageKey="isNoImg_key";
	String saveFlowKey="isSaveFlow_key";
	/**
	 * 2g/3g模式下点击只载入一次图片
	 */
	int loadCount=1;
    /**
     * Copied from Top_News when the activity is built. Once it is true, neither toggle listener
     * starts a preload.
     */
    boolean preloaded=Top_News.imageReady;
	static ParsedItem latestUpdate=null;
    /**
     * At most this many items, indices 0 to 2, get their images preloaded.
     */
    static int maxPreload=3;
	
	/**
	 * Both key/value pairs go into one editor commit, so each toggle rewrites both flags, not only
	 * the one that changed.
	 */
	final void saveFlag(String firstKey,boolean firstFlag,String secondKey,boolean secondFlag){
		this.getSharedPreferences("loadImageSet", MODE_PRIVATE).edit().putBoolean(firstKey, firstFlag).putBoolean(secondKey, secondFlag).commit();
	}
	public static boolean isSaveFlow(){
		
		return saveFlow;
	}
	
	private List newsList;
	private ViewHolder newsHolder;
	/**
	 * 预加载图片
	 */
   final  void preloadNewsImages(){
	   // Reads the news list and view holder that Top_News exposes statically. With an empty list
	   // or no holder there is nothing to preload.
	   newsList=Top_News.newsList;
	   newsHolder=Top_News.holder;
		 if(newsList.size()==0||newsHolder==null)
			 return;
		// Preloads only when no-image mode is on and either traffic saving is off or loading is
		// forced. For example, saveFlow=false with noImage=true preloads, while saveFlow=true,
		// forceLoad=false and noImage=true falls through and only sets the title black.
		if((!saveFlow||forceLoad)&&noImage){
				//遍历前三项图片，开启异步线程下载图片
				for(int i=0;i<maxPreload&&i<newsList.size();i++){
					GalleryItem item=(GalleryItem)newsList.get(i);
					String url=item.getImg();
					if(url!=null){
						// Each task is given the URL, the shared holder and the item's index.
						new ImageLoadTask().execute(url,newsHolder,i);
					}		
				}
				newsHolder.titleView.setTextColor(Color.TRANSPARENT);
				// The early return stops the black colour below from overriding the transparent
				// one.
				return;
       }
			newsHolder.titleView.setTextColor(Color.BLACK);
      }
	
	/**
	 * Same close-and-slide sequence as in AboutActivity; SettingBackListener calls it.
	 */
	final void closeWithResult() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	private String updateUrl="http://bbs.forum.example/thread-4946523-1-1.html";
	View.OnClickListener updateClickListener=new UpdateClickListener(this);
	

	
	 /**
	  * Message codes that UpdateCheckTask sends to the handler; SettingHandler's cases 1, 2 and 4
	  * match them.
	  */
	 int  stateUpdate=1;	//提示更新apk
	 int  stateError=2;	//无法连接到服务器获取最新版本信息
	 int  stateLatest=4;	//已经是最新版本
	/**
	 * 用户信息提示
	 */
		public void showUpdateDialog(final Activity act, ParsedItem item) {
			// Both buttons share one listener, which acts only on the positive button. The message
			// text comes from the fetched update item.
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("版本升级");
			builder.setMessage(item.getDescription());
			builder.setPositiveButton("确定", downloadDialogListener);
			builder.setNegativeButton("取消", downloadDialogListener);
			builder.create().show();
		}
		//点击提示后的处理
		DialogInterface.OnClickListener downloadDialogListener=new DownloadDialogListener(this);
	
		//反馈
		View.OnClickListener feedbackListener=new FeedbackClickListener(this);

		Button feedbackButton;
		
	 /**
	   * Called when the activity is first created.
	   */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);   
	    // The layout must be set before InitViewsThread, started next, looks up the update, cache,
	    // feedback, guide, about and back views.
	    setContentView(R.layout.app_setting);
	    //首先初始化所有的视图

	    new InitViewsThread(this).start();
		Button moreAppButton=(Button) findViewById(R.id.setting_btn_more);
	    moreAppButton.setOnClickListener(menuClickListener);    
	    
	    //获取推荐应用列表
	    appGrid=(CustomGridView) findViewById(R.id.setting_gv_app);
		appGrid.setOnItemClickListener(this);
		LoadAppsTask loadAppsTask=new LoadAppsTask(this);
		// appAdapter stays null until this task's onPostExecute builds it.
		loadAppsTask.execute(new String[0]);
		
	    noImageButton=(ImageButton) findViewById(R.id.select_1);
	    saveFlowButton=(ImageButton) findViewById(R.id.select_2);
	    System.out.println("isSaveFlow_key"+saveFlow);
	    // The icons reflect the static flags as they are at this moment, so a flag changed
	    // elsewhere shows on the next visit.
	    if(saveFlow)
	    	saveFlowButton.setImageResource(R.drawable.on);
	    else
	    	saveFlowButton.setImageResource(R.drawable.off);
	    if(noImage)
		    noImageButton.setImageResource(R.drawable.off);
	    else
	 	   noImageButton.setImageResource(R.drawable.on);	 	 	   
		noImageButton.setOnClickListener(imageToggleListener);
		saveFlowButton.setOnClickListener(saveFlowClickListener);	
	    }
	  
	  CustomGridView appGrid;
	  AppAdapter appAdapter;
	  ImageButton settingBackButton;

	  
	  @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//判断是否已经安装,直接运行或想办法下载最新的
		AppInfo appInfo = appAdapter.getApp(position);
		// Installed apps are launched through the package manager. Others go to YzzService as a
		// download with kind 1 and the AppInfo itself, whereas the update download uses kind 0
		// with a URL.
		if(appInfo.isInstalled()){
			Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
			startActivity(launchIntentForPackage);
		}else{
			Intent service=new Intent(this,YzzService.class).setAction("download");
			service.putExtra("kind", 1);
			service.putExtra("appInfo", appInfo);
			startService(service);
		}
	}

	 TextView cacheSizeView;//缓存大小
	  Button updateButton;//版本升级
	  Button guideButton;
	  Button aboutButton;//关于
	   /**
	    * 关于,推荐,资料清除点击事件
	    */
	  View.OnClickListener menuClickListener=new MenuClickListener(this);
	   /**
	    * 后台模式下载图片的开关
	    */
	  private View.OnClickListener imageToggleListener=new ImageToggleListener(this);
	  /**
	   * 2g/3g模式下不加载图片
	   */
	  private View.OnClickListener saveFlowClickListener=new SaveFlowListener(this);
	  /**
	   * 返回键
	   */
	  View.OnClickListener backClickListener=new SettingBackListener(this);//返回键

	     /**
	      * Built on the thread that creates the activity, so work posted here by InitViewsThread,
	      * UpdateCheckTask or MenuClickListener runs on that thread.
	      */
	     Handler handler = new SettingHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
	}
}

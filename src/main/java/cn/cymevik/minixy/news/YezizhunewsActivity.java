/*
 * Serves as the app's entry screen. It shows a welcome layout that a timer task ends after three
 * seconds, checks connectivity, runs first-launch work and starts the background services. It then
 * hosts five tab activities (news, special topics, pictures, hot and hot comments) in a TabHost
 * backed by an embedded LocalActivityManager, with a radio group's listener attached for
 * switching. The update dialog and the no-network dialog send their buttons to listener objects in
 * this package that hold a reference back to this activity. On destroy it stops ShareSDK and
 * YzzService.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;
import cn.cymevik.minixy.R;
import cn.cymevik.minixy.atlas.AtlasActivity;
import cn.cymevik.minixy.rss.ParsedItem;
import cn.cymevik.minixy.comment.CommActivity;
import cn.cymevik.minixy.hot.HotActivity;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.special.SpecialActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.PushService;
import cn.cymevik.minixy.util.YzzService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序主入口Activity
 */
public class YezizhunewsActivity extends Activity {
	TabHost tabHost;	

	int updateMessage = 1;

	// 无网络连接提示框
	Dialog networkDialog;

	// 首次启动是否检测更新标识
	String checkKey = "isCheck";
	boolean isFirstRun = true;
	SharedPreferences checkPrefs;
	static ParsedItem updateInfo = null;

	private AlertDialog updateDialog;
	/**
	 * Created with the instance and registered with MessageCenter in onCreate.
	 */
	YezizhunewsHandler observer = new YezizhunewsHandler(
			this);

	private RadioGroup tabRadioGroup;


	private RadioGroup.OnCheckedChangeListener tabCheckListener = new YezizhunewsTabListener(this);

	/**
	 * 是否不再提示更新复选框监听事件
	 * */
	private CompoundButton.OnCheckedChangeListener noPromptListener = new YezizhunewsCheckListener(this);


	/**
	 * 更新对话框按钮监听事件
	 * */
	DialogInterface.OnClickListener dialogClickListener = new UpdateDialogListener(this);

	/**
	 * 首次启动程序
	 */
	private void initStartup() {

		// Without a network, nothing else here runs: neither the guide nor the version check.
		if (!isNetworkAvailable()) {
			showNoNetworkDialog(this);
		} else {

			// The check_modle preferences hold two flags: checkKey, which skips the version check
			// when true, and isShowGuide, which stays true until the first online launch.
			checkPrefs = this.getSharedPreferences("check_modle",
					MODE_PRIVATE);

			boolean checkState = checkPrefs
					.getBoolean(checkKey, false);

			boolean showGuide = checkPrefs
					.getBoolean("isShowGuide", true);

			// On the first online launch the database is initialised and the flag is saved as
			// false before the guide opens, so later launches skip both steps.
			if (showGuide) {
				AppUtils.initDatabase(this);
				checkPrefs.edit().putBoolean("isShowGuide", false).commit();
				Intent intent = new Intent(
						YezizhunewsActivity.this,
						MyGuideViewActivity.class);
				startActivity(intent);
				onStop();
			}

			Log.i("checkState", String.valueOf(checkState));

			// The version check runs on its own thread and is skipped once checkKey is stored as
			// true.
			if (!checkState) {
				new Thread(new VersionCheckRunnable(this)).start();
			}
		}

	}

	/**
	 * 判断网络状态是否可用
	 * */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// The result is also written to the static AppConfig.online, so every call refreshes that
		// flag; a null network info means there is no active network.
		if (info != null && info.isAvailable()) {
			AppConfig.online = true;
			return true;
		} else {
			AppConfig.online = false;
		}

		return false;
	}

	/**
	 * 桌面快捷方式创建方法
	 * */
	public void createShortcut() {
        // Looks for an existing launcher favourite titled with the app name; the launcher settings
        // authority depends on whether the SDK is at least FROYO.
        Cursor cursor = getContentResolver()
                .query(Uri
                        .parse("content://" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? "com.android.launcher2.settings"
                                : "com.android.launcher.settings") + "/favorites?notify=true"),
                        new String[] { "title" }, "title=?",
                        new String[] { getString(R.string.app_name) }, null);
        boolean isInstallShortcut = false;
        if (cursor != null && cursor.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (cursor != null)
            cursor.close();
        PackageManager pm = getPackageManager();
        int versionCode;
        try {
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }
        SharedPreferences prefs = getSharedPreferences("CONFIG",
                MODE_PRIVATE);
        int shortcutVersion = prefs.getInt("SHORTCUT", 0);

        // A shortcut is requested only when none is found and SHORTCUT differs from the current
        // versionCode. For example, with 0 stored, versionCode 5 and no shortcut, the broadcast is
        // sent and 5 is stored, so later launches of version 5 send nothing. If the package lookup
        // fails, versionCode 0 equals the default and nothing is sent.
        if (!isInstallShortcut && (shortcutVersion != versionCode)) {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.app_name));
            // duplicate set to false asks the launcher not to add a second copy.
            intent.putExtra("duplicate", false);
            // The shortcut targets this activity by its class name relative to the package.
            ComponentName comp = new ComponentName(getPackageName(), ("." + getLocalClassName()));
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
                    .setComponent(comp));

            Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                    R.drawable.applogo);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            sendBroadcast(intent);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SHORTCUT", versionCode);
            editor.commit();
        }
    }


	/**
	 * 版本更新提示
	 * */
	public void showUpdateDialog(Activity activity, ParsedItem item) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The checkbox uses this activity as its context, while the dialog uses the activity
		// argument.
		CheckBox noPromptCheckBox = new CheckBox(this);
		noPromptCheckBox.setText("永不提示");
		noPromptCheckBox.setOnCheckedChangeListener(noPromptListener);
		builder.setView(noPromptCheckBox);
		builder.setTitle("版本升级");
		builder.setMessage(item.getDescription());
		// Both buttons share dialogClickListener, which receives the pressed button's id to tell
		// them apart.
		builder.setPositiveButton("确定", dialogClickListener);
		builder.setNegativeButton("取消", dialogClickListener);
		updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * 无网络连接时弹出提示
	 * */
	public void showNoNetworkDialog(Context context) {
		// The single button goes to a CancelDialogListener bound to this activity.
		networkDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.friend_tips).setMessage("没有可以使用的网络")
				.setPositiveButton(R.string.str_sure,new CancelDialogListener(this)).create();
		networkDialog.show();
	}



	/**
	 * 程序初始化方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示欢迎界面
		setContentView(R.layout.welcome);
		// WelcomeEndTask runs once, after 3000 ms, on the timer's own thread, and it is handed the
		// timer.
		Timer timer = new Timer();
		TimerTask task = new WelcomeEndTask(this, timer);
		timer.schedule(task, 3000);


		ShareSDK.initSDK(this);
		// Registered before initStartup, so the handler is in place before any version check
		// thread starts.
		MessageCenter.register(observer);

		// 检查网络并进行首次启动处理
		initStartup();


		// 准备启动后台服务
		Intent intent = new Intent(YezizhunewsActivity.this, YzzService.class);
		intent.setAction("connectivity");
		startService(intent);

		Intent pushIntent = new Intent(YezizhunewsActivity.this,PushService.class);
		pushIntent.setAction("cn.cymevik.minixy.util.PushService");
		startService(pushIntent);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		final LocalActivityManager activityManager = new LocalActivityManager(this, false);
		// dispatchCreate must run before tabHost.setup, because tabs whose content is an Intent
		// are started through this manager.
		activityManager.dispatchCreate(null);

		tabHost.setup(activityManager);
		// Tab tags and indicators are plain strings; the radio group whose checked-change listener
		// is set below is the visible control for switching.
		tabHost.addTab(tabHost.newTabSpec("news").setIndicator("News")
				.setContent(new Intent(this, TabNewsActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("specialTopic")
				.setIndicator("specialTopic")
				.setContent(new Intent(this, SpecialActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("pictures").setIndicator("pictures")
				.setContent(new Intent(this, AtlasActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("hot")
				.setContent(new Intent(this, HotActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("hot_comments")
				.setIndicator("hot_comments")
				.setContent(new Intent(this, CommActivity.class)));

		tabRadioGroup = (RadioGroup) YezizhunewsActivity.this
				.findViewById(R.id.radiogroup);
		tabRadioGroup.setOnCheckedChangeListener(tabCheckListener);

		// Called on every create; createShortcut itself decides whether a broadcast is needed.
		createShortcut();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.out.println("''''''''''''''''YezizhunewsActivity destroy'''''''''''''''''''''");
		// 停止后台服务
		Intent intent = new Intent();
		intent.setClass(YezizhunewsActivity.this, YzzService.class);

		// Stops ShareSDK and the YzzService that onCreate started.
		ShareSDK.stopSDK(this);
		stopService(intent);

	}

	@Override
	protected void onPause() {

		// Dismisses the shared static progress dialog, if there is one, before the activity leaves
		// the foreground.
		if (AppUtils.progressDialog != null) {
			AppUtils.progressDialog.dismiss();

		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}




}

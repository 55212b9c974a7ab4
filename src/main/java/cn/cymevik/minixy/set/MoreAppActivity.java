/*
 * Lists apps in a ListView loaded by InstalledAppLoader, which is started right after the views
 * are set up. Tapping an item launches the app if it is installed, or asks YzzService to download
 * it otherwise. The back button finishes the screen.
 */
package cn.cymevik.minixy.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.adapter.AppProvider;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.YzzService;

public class MoreAppActivity extends Activity implements AdapterView.OnItemClickListener {
	
	ListView appList;
	AppProvider appProvider;
	LinearLayout loadingLayout;
	
	public void initViews() {
		loadingLayout=(LinearLayout) findViewById(R.id.moreApp_lay_loading);
		
		appList=(ListView) findViewById(R.id.moreApp_lv_app);
		appList.setOnItemClickListener(this);
		
		((ImageButton) findViewById(R.id.moreApp_imgbtn_back)).setOnClickListener(new MoreAppBackListener(this));
	}
	
	public void loadApps(){
		new InstalledAppLoader(this).execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_app);
		// initViews runs first so the list, the loading layout and the back button exist before
		// loading starts.
		initViews();
		loadApps();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo appInfo = appProvider.getApp(position);
		// Same launch-or-download choice as in AppSettingActivity.onItemClick, with kind 1 and the
		// AppInfo as extras.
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

}

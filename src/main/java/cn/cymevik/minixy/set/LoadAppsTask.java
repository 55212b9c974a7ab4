/*
 * Background task that builds the recommended-app list, marks which apps are installed, caches the
 * list with AppDao and then fills the settings grid. doInBackground does the network, database and
 * package work. onPostExecute creates the AppAdapter on the UI thread and stores it on the
 * activity for onItemClick.
 */
package cn.cymevik.minixy.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.db.AppDao;
import cn.cymevik.minixy.set.adapter.AppAdapter;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

class LoadAppsTask extends AsyncTask {

  protected List loadAppList(String... params) {
		 String name = activity.getResources().getString(R.string.app_name);
		 AppDao dao = new AppDao(activity);
		 List<AppInfo> appList=null;
		// With network type 4 the list comes from the copy saved in AppDao; any other type fetches
		// it by app name through AppUtils.
		if(AppUtils.getNetworkType(activity.getApplication(),activity) !=4){
			appList = AppUtils.getRecommendApps(name)	;	
		}else{
			 appList = dao.loadApps();
		}
		 PackageManager pkm = activity.getPackageManager();
		 List<PackageInfo> installedPackages = pkm.getInstalledPackages(0);
		for(int i=0;i<appList.size();i++){
			AppInfo appInfo = appList.get(i);
			for(int j=0;j<installedPackages.size();j++){
				PackageInfo packageInfo = installedPackages.get(j);
				// Only non-system packages are checked. A match means the display label equals the
				// AppInfo name, and the package name is then taken from the installed app.
				if((packageInfo.applicationInfo.flags & packageInfo.applicationInfo.FLAG_SYSTEM)<=0 ){
					String label = pkm.getApplicationLabel(packageInfo.applicationInfo).toString();
					if(label.equals(appInfo.getName())){
						String pkname = packageInfo.packageName;
						appInfo.setInstalled(true);
						appInfo.setPackageName(pkname);
					}
				}
			}
		}
		// Clearing before saving leaves the database holding exactly this list for the next load.
		dao.clearApps();
		dao.saveApps(appList);
		 return appList;
  }

  protected void showApps(List apps) {
      super.onPostExecute(apps);
      activity.appAdapter = new AppAdapter(activity, apps);
	  activity.appGrid.setAdapter(activity.appAdapter);
  }
  

final AppSettingActivity activity;

LoadAppsTask(AppSettingActivity appSettingActivity) {
	this.activity = appSettingActivity;
}

	@Override
	protected Object doInBackground(Object... params) {
		return loadAppList((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showApps((List)result);
	}
}

/*
 * Loads the recommended-app list on a background thread and shows it in the activity's list.
 * doInBackground fetches the list from AppUtils using the app_name string. It then marks an entry
 * installed, and records its package name, when an installed non-system package has the same
 * display label. onPostExecute passes the result to showApps, which either attaches a new
 * AppProvider to the activity's appList or shows a toast when the list is empty. The task writes
 * straight into the activity's appProvider, appList and loadingLayout fields, so appList and
 * loadingLayout must already be set up when it finishes.
 */
package cn.cymevik.minixy.set;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.adapter.AppProvider;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

class InstalledAppLoader extends AsyncTask {

    final MoreAppActivity activity;

    InstalledAppLoader(MoreAppActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The arguments are never read. Each recommended entry is checked against every installed
     * package, so the work is entries times packages. Matching is by label text, not package name,
     * and if several packages share a label, the last one in getInstalledPackages order sets the
     * package name.
     */
    protected List loadApps(String... params) {

        List apps = AppUtils.getRecommendApps(activity.getResources().getString(R.string.app_name));

        final PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < apps.size(); i++) {
            AppInfo appInfo = (AppInfo) apps.get(i);

            for (int j = 0; j < packageInfos.size(); j++) {
                PackageInfo pInfo = packageInfos.get(j);
                // A system package has the FLAG_SYSTEM bit set, so the masked value is positive
                // and the package is skipped; only user-installed apps can match.
                if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {// 过滤系统应用
                    String name = pm.getApplicationLabel(pInfo.applicationInfo).toString();

                    if (name.equals(appInfo.getName())) {
                        String packageName = pInfo.packageName;
                        appInfo.setInstalled(true);
                        appInfo.setPackageName(packageName);
                    }
                }
            }
        }

        return apps;
    }

    protected void showApps(List list) {
        super.onPostExecute(list);
        // An empty result counts as a load failure; the toast asks the user to check the network.
        if (list.size() == 0) {
            Toast.makeText(activity.getApplicationContext(), "数据加载异常，请检查网络是否正常。", Toast.LENGTH_LONG).show();
        } else {
            activity.appProvider = new AppProvider(activity, list);
            activity.appList.setAdapter(activity.appProvider);

            // The loading view is hidden only on success, so after a failure it stays on screen
            // behind the toast.
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadApps((String[]) params);
    }

    @Override
    protected void onPostExecute(Object list) {
        showApps((List) list);
    }
}

/*
 * Handles a tap on an app row's button. An installed app is started through its launch intent. Any
 * other app is handed to YzzService as a "download" action, with kind 1 and the AppInfo as an
 * extra.
 */
package cn.cymevik.minixy.set.adapter;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.YzzService;

class DownloadClickListener implements View.OnClickListener {

    final AppProvider adapter;
    private final int position;

    DownloadClickListener(AppProvider adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up when the tap happens, by the position captured at bind time.
        AppInfo app = (AppInfo) this.adapter.apps.get(position);
        if (app.isInstalled()) {
            // The package name is the one InstalledAppLoader recorded when it matched the label.
            Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent != null)
                this.adapter.context.startActivity(intent);
        } else {
            // 免费下载
            Intent serviceIntent = new Intent(this.adapter.context, YzzService.class).setAction("download");
            serviceIntent.putExtra("kind", 1);
            // AppInfo can be passed as an extra because it implements Serializable.
            serviceIntent.putExtra("appInfo", app);
            this.adapter.context.startService(serviceIntent);
        }
    }
}

/*
 * Opens the settings screen with a slide-in-from-right animation.
 */
package cn.cymevik.minixy.atlas;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.AppSettingActivity;

class SettingsClickListener implements android.view.View.OnClickListener {
    final AtlasActivity activity;

    SettingsClickListener(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, AppSettingActivity.class));
        // Called right after startActivity so the animation applies to that transition.
        this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

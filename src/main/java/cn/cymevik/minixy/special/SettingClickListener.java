/*
 * Opens AppSettingActivity from the special screen's settings button, sliding in from the right.
 * overridePendingTransition is called right after startActivity so the animation applies to that
 * transition.
 */
package cn.cymevik.minixy.special;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.AppSettingActivity;

class SettingClickListener implements View.OnClickListener {
    final SpecialActivity activity;

    SettingClickListener(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AppSettingActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

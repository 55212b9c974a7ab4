/*
 * Opens AppSettingActivity from CommActivity's settings button with a slide-from-right transition.
 */
package cn.cymevik.minixy.comment;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.AppSettingActivity;

class SettingClickListener
    implements android.view.View.OnClickListener
{

	final CommActivity activity;

    SettingClickListener(CommActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity, AppSettingActivity.class));
        // overridePendingTransition has to follow startActivity directly to replace the default
        // animation for that launch.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

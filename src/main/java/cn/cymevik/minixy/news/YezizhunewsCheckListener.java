/*
 * Checkbox handler that saves its state under checkKey in checkPrefs and, when checked, tells the
 * user updates can be done manually in settings.
 */
package cn.cymevik.minixy.news;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

class YezizhunewsCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final YezizhunewsActivity activity;
	
	YezizhunewsCheckListener(YezizhunewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Log.i("isChecked", String.valueOf(isChecked));
		// commit writes synchronously, so the value is stored before the toast appears.
		activity.checkPrefs.edit().putBoolean(activity.checkKey, isChecked).commit();
		if (isChecked)
			Toast.makeText(activity, "您以后可在设置里进行手动更新", Toast.LENGTH_LONG).show();
	}
}

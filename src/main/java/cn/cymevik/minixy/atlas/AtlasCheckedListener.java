/*
 * Sets AtlasActivity.topicChecked to true when the button whose id is 1 becomes checked;
 * unchecking never resets it.
 */
package cn.cymevik.minixy.atlas;

import android.widget.CompoundButton;

class AtlasCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final AtlasActivity activity;
	
    AtlasCheckedListener(final AtlasActivity activity){
    	this.activity=activity;
    }
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id=buttonView.getId();
		if(id==1){
			if(buttonView.isChecked()){
				activity.topicChecked=true;
			}
		}
	}
}

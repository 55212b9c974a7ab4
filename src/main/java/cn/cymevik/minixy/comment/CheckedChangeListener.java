/*
 * Turns a radio check in CommActivity into a pager move: R.id.radio1_comm_m selects page 1 and any
 * other id selects page 0. The pager's own listener then updates the cursor and tab state.
 */
package cn.cymevik.minixy.comment;

import android.widget.RadioGroup;

import cn.cymevik.minixy.R;

class CheckedChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

	final CommActivity activity;

    CheckedChangeListener(CommActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch(checkedId)
        {
        case R.id.radio1_comm_m:
        	activity.viewPager.setCurrentItem(1);
            break;

        default:
        	activity.viewPager.setCurrentItem(0);
            break;
        }
    }
}

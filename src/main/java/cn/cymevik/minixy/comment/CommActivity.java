/*
 * Hosts a two-tab screen: a ViewPager of CommentScrollView pages under a RadioGroup, with a thin
 * cursor that slides under the selected button. onCreate must inflate the layout before initViews
 * looks up views, and must create items before the page list is built. Tab checks reach the pager
 * through CheckedChangeListener. Page changes come back through PageChangeListener, which moves
 * the cursor, then calls updateTabSelection and onTabShown.
 */
package cn.cymevik.minixy.comment;

import analytics.core.agent.StatAgent;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ImagePagerAdapter;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.YzzService;

import java.util.ArrayList;
import java.util.List;

public class CommActivity extends ActivityGroup{
 
    private List items;
    private long lastBackPressTime;
    private RadioGroup.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
    ImageView cursor;
	RadioGroup radioGroup;
    ViewPager viewPager;
    /**
     * 当前选中的标签页
     */
    private int selectedTab = 0;
    /**
     * 指示器的偏移量
     */
    int cursorOffset;
	private CommentScrollView weekList;
	private CommentScrollView monthList;
	private CommHandler handler;

    
    private void initViews()
    {
    	radioGroup = (RadioGroup)findViewById(R.id.comm_radioGroup);
    	radioGroup.getChildAt(0).setSelected(true);
    	radioGroup.setOnCheckedChangeListener(checkedListener);
    	viewPager = (ViewPager)findViewById(R.id.comm_pages);
    	cursor = (ImageView)findViewById(R.id.comm_cursor);

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The cursor is half the screen width minus 20 px, 6 px tall, with a 10 px left margin; on
        // a 720 px screen it is 340 px wide, leaving 10 px on each side of the first half.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		dm.widthPixels / 2 - 20, 6);
        lp.setMargins(10, 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursor.setLayoutParams(lp);
        
        // 设置按钮监听
        ((ImageButton)findViewById(R.id.set)).setOnClickListener(new SettingClickListener(this));
    }
    
    /**
     * The previous child is unselected by index, so selectedTab must always name the child that is
     * currently selected.
     */
    final void updateTabSelection(int index)
    {
        radioGroup.getChildAt(selectedTab).setSelected(false);
        radioGroup.getChildAt(index).setSelected(true);
        selectedTab = index;
    }
    
    private List createPageList()
    {
    	// 预加载第一页
		String weekUrl = "http://common.example/app/list/js.xml";
		weekList = new CommentScrollView(this, weekUrl, 60);
		// Inserted at index 0 so the first page lines up with the first radio button.
		items.add(0, weekList);
		// The 61 given here is the same number onTabShown uses as its cacheMap key.
		monthList = new CommentScrollView(this, "http://common.example/app/list/jsm.xml", 61);
		items.add(1, monthList);
		
		return items;
    }

    final void onTabShown(int index)
    {
    	if(index == 0){
    		StatAgent.setTag(this, "w_common_id", "周排行榜");
    	} else if (index == 1) {
    		// When the cacheMap value under 61 is 2, the month list is refreshed and the value is
    		// set to 1, so the refresh runs once until the value is 2 again; a
    		// NullPointerException from a missing entry is caught and logged.
    		try{
	    		if((Integer)AppConfig.cacheMap.get(61) == 2){
					monthList.setState(2);
					monthList.refresh();
					AppConfig.cacheMap.put(61, 1);
	    		}
    		} catch (NullPointerException e){
    			Log.e("nullPoint", "月排行榜页面未加载，空指针异常！！");
    		}
    		StatAgent.setTag(this, "m_common_id", "月排行榜");
    	} 
    }
    
    /**
     * 按'返回键'退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled;
        // Only the back key's key-down counts, so each press counts once and not again on
        // release.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The first press shows a short toast and records the time. A second press within 3000
            // ms, e.g. 1.5 s later, stops YzzService, finishes and ends the process; a later press
            // only repeats the prompt.
            if(System.currentTimeMillis() - lastBackPressTime > 3000L)
            {
                Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else
            {
                Intent intent = new Intent();
                intent.setClass(this, YzzService.class);
                stopService(intent);
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not also close
            // the activity.
            handled = true;
        } else
        {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        AppUtils.showLoading(this, false);
        setContentView(R.layout.comments);
        handler = new CommHandler(this);
        items = new ArrayList();
        // ItemClickListener later fetches this handler from MessageCenter to send it message 4.
        MessageCenter.setCommHandler(handler);
        initViews();
        StatAgent.setTag(this, "w_common_id", "周排行榜");
        viewPager.setAdapter(new ImagePagerAdapter(createPageList()));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(1, 1, 1, R.string.setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Every menu item opens the settings screen, since only one item is added.
        startActivity(new Intent(this, AppSettingActivity.class));
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatAgent.onResume(this);
    }
}

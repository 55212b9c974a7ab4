/*
 * Hosts the topic screen: onCreate shows the layout, registers a NewsHandler with MessageCenter
 * and puts one AtlasListView in the body. The options menu opens AppSettingActivity, two back
 * presses within three seconds stop YzzService and end the process, and pause and resume are
 * reported to StatAgent.
 */
package cn.cymevik.minixy.atlas;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.YzzService;
import analytics.core.agent.StatAgent;

public class AtlasActivity extends ActivityGroup{
	private NewsHandler newsHandler;
	private RelativeLayout bodyLayout;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * AtlasCheckedListener sets this to true when the button with id 1 becomes checked; nothing
	 * here clears it.
	 */
	boolean topicChecked=false;
	/**
	 * Starts at 0, so the first back press always shows the exit prompt.
	 */
	private long lastBackPressTime;
	private CompoundButton.OnCheckedChangeListener checkListener=new AtlasCheckedListener(this);

	private void initViews(){
		bodyLayout=(RelativeLayout)findViewById(R.id.body_specialTopic);
        layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        ((ImageButton) findViewById(R.id.set)).setOnClickListener(new SettingsClickListener(this));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&
						event.getAction()==KeyEvent.ACTION_DOWN){
					// Example: a press at 10,000 ms prompts and records that time; a second at
					// 12,500 ms is within 3,000 ms and exits, while one at 14,000 ms prompts
					// again.
					if((System.currentTimeMillis()-lastBackPressTime)>3000){
						Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
 						lastBackPressTime=System.currentTimeMillis();
					}else{
						Intent intent=new Intent();
						intent.setClass(this, YzzService.class);   
						this.stopService(intent); 
						finish();						
						// System.exit ends the whole process, not just this activity.
						System.exit(0);
					}
					return true;
				}
			return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.showLoading(this,false);
		setContentView(R.layout.special_topic);
		initViews();
		newsHandler=new NewsHandler(this);
		MessageCenter.register(newsHandler);
		// Clearing first leaves exactly one list view in the body.
		bodyLayout.removeAllViews();
		bodyLayout.addView(new AtlasListView(this,80),layoutParams);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(1, 1, 1, R.string.setting);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		// Any item opens settings, since the only entry is the one added above.
		Intent settings=new Intent(this, AppSettingActivity.class);
		startActivity(settings);
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	protected void onPause(){
		super.onPause();
		StatAgent.onPause(this);

	}
	@Override
	protected void onResume(){
		super.onResume();	
		StatAgent.onResume(this);

	}
}

/*
 * Shows the about screen and closes it with RESULT_OK when its back button is tapped. Page-view
 * timing is reported to StatAgent on pause and resume.
 */
package cn.cymevik.minixy.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import analytics.core.agent.StatAgent;
import cn.cymevik.minixy.R;

public class AboutActivity extends Activity{
	private ImageButton backButton;

	//关于
	private View.OnClickListener backListener=new AboutBackListener(this);
	
	/**
	 * 返回动画
	 */
	final void closeWithResult() {
		setResult(RESULT_OK);
		finish();
		// This runs after finish so that the left-in, right-out slide replaces the default exit
		// animation.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		backButton=(ImageButton) findViewById(R.id.btn_about_back);
		backButton.setOnClickListener(backListener);
	}
}

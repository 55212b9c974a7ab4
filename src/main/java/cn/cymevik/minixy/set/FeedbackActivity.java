/*
 * Feedback screen with a text box and a live count of remaining characters. The back button
 * finishes the screen. The confirm button posts the trimmed text, the app name and the version
 * through AppUtils.postComment, then shows a toast with the outcome. The activity is its own click
 * and text listener, and initViews must run after setContentView.
 */
package cn.cymevik.minixy.set;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity implements TextWatcher,View.OnClickListener{
	
	private EditText contentEdit;
	private TextView countView;
	
	public void initViews() {
		((ImageButton) findViewById(R.id.btn_feedback_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_confire)).setOnClickListener(this);
		contentEdit=(EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(this);
		countView=(TextView) findViewById(R.id.tv_content);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	public void submitFeedback(){
		String content = contentEdit.getText().toString().trim();
		// Input that is only whitespace counts as empty after trim and is not sent.
		if (content.length() == 0) {
			Toast.makeText(this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appname", "新大话西游2游戏通新闻");
			// If the version lookup throws, the request still goes out, just without an appver
			// entry.
			try {
				params.put("appver", AppUtils.getVersionName(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("content", content);
			String postCommentResult = AppUtils.postComment(params);
			// Only the exact reply "success" counts as success; any other string shows the failure
			// toast.
			if (postCommentResult.equals("success")) {
				Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "反馈失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_back:
			finish();
			break;
		case R.id.btn_confire:
			submitFeedback();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initViews();
	}
	@Override
	public void onTextChanged(CharSequence content, int start, int before, int count) {
		// Counts down from 150 on every edit; for example, 20 characters typed shows 130.
		countView.setText("还可以输入"+(150-content.length())+"字");
	}
}

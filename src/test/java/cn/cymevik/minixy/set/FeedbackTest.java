/*
 * Checks the feedback screen against the stub server: the remaining-character counter, refusal of
 * blank input, a successful post with its fields, a failed post while the server is down, and the
 * back button.
 */
package cn.cymevik.minixy.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import cn.cymevik.minixy.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void feedbackCountsDownRefusesEmptyTextAndPostsTheRest() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		TextView counter = (TextView) feedback.findViewById(R.id.tv_content);

		// Three spaces leave 147, so the limit is 150 and spaces count toward it, yet blank text
		// is still refused on submit and nothing is posted.
		content.setText("   ");
		assertEquals("还可以输入147字", counter.getText().toString());
		feedback.findViewById(R.id.btn_confire).performClick();
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.feedback().isEmpty());

		// Eight characters leave 150 - 8 = 142.
		content.setText("列表图片加载太慢");
		assertEquals("还可以输入142字", counter.getText().toString());
		feedback.findViewById(R.id.btn_confire).performClick();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		List<StubServer.Feedback> sent = StubServer.feedback();
		assertEquals(1, sent.size());
		assertEquals("列表图片加载太慢", sent.get(0).content);
		// The post carries the text entered, appver "1.0" and a non-empty appname.
		assertEquals("1.0", sent.get(0).appver);
		assertTrue(sent.get(0).appname.length() > 0);

		// With the server down, resending the same text fails and the stub still holds a single
		// post.
		StubServer.down = true;
		feedback.findViewById(R.id.btn_confire).performClick();
		assertEquals("反馈失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.feedback().size());

		feedback.findViewById(R.id.btn_feedback_back).performClick();
		assertTrue(feedback.isFinishing());
	}
}

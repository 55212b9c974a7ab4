/*
 * Shows one article in a WebView and links it to its comments. onCreate reads content_url and aid
 * from the intent, installs a NewsDetailHandler as MessageCenter's handler and configures the
 * WebView. It then loads the page with NewsDetailLoadTask and starts InitViewsThread. Comment
 * requests carry a time in seconds and an MD5 signature derived from it, both computed once in
 * static fields. A right swipe or the back key closes the activity and cancels a running load; a
 * left swipe opens CommentActivity.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.Md5Util;

import java.security.NoSuchAlgorithmException;

public class NewsDetailActivity extends Activity implements View.OnTouchListener {
  /**
   * Static initializers run in textual order, so signSecret and timeSeconds must stay above
   * signature; otherwise buildSignature would read null and 0. Both values are fixed when the
   * class loads and are shared by every later request in the process.
   */
  private static String signSecret = "YOUR_SIGN_SECRET";
  public static long timeSeconds = System.currentTimeMillis() / 1000;
  public static String signature = buildSignature();
  static boolean initialLoad = true;
  static String articleId;
  String pageUrl;
  // 底部按钮
  Button transitionButton;
  static Button tieCountButton;
  static NewsDetailHandler handler;
  static Button prevButton;
  static Button lookAllButton;
  static TextView titleView;
  private NewsDetailLoadTask loadTask;
  static WebView webView;
  ImageButton functionButton;
  ImageButton backButton;
  static Button nextButton;
  final Activity self = this;
  int clickCount = 0;
  // 互动UI部分
  RelativeLayout topLayout;
  RelativeLayout newsFooter;
  View.OnClickListener backClickListener = new BackClickListener(this);
  View.OnClickListener functionClickListener = new ShareClickListener(this);
  static boolean allShown = false;
  public static Bundle intentExtras;
  // 评论链接
  String commentUrl;
  static String shareUrl;
  // 评论ID
  int commentId;
  // 评论数量
  int replyCount;
  // Json解析器
  static HttpFetcher fetcher;
  String titleText; boolean loadFailed;

  // 打开评论
  final void openComment() {
    // 先读取评论ID
    int commentId = loadCommentId();
    // 如果评论ID不为0，则打开评论
    if (commentId != 0) {
      String commentUrl = "http://comment.example/index.php?c=interface_app&m=work&aid=" + articleId + "&time=" + timeSeconds + "&sign=" + signature;
      Intent intent = new Intent(this, CommentActivity.class);
      Bundle bundle = new Bundle();
      // The extra keys and types must match what CommentActivity.onCreate reads; the seconds value
      // is narrowed to int.
      bundle.putInt("tid", commentId);
      bundle.putInt("timeStamp", (int) timeSeconds);
      bundle.putString("sign", signature);
      bundle.putString("commentUrl", commentUrl);
      intent.putExtras(bundle);

      startActivity(intent);
      overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }

  final void loadReplyCount() {
    commentUrl = "http://comment.example/index.php?c=interface_app&m=get_info&aid=" + articleId + "&sign=" + signature + "&time=" + timeSeconds;
    // A null result from the fetch counts as 0, but a non-numeric one makes parseInt throw
    // NumberFormatException. Message 3 is sent only after replyCount has been stored.
    String replyCountString = HttpFetcher.fetchJsonField(commentUrl, "reply_num", "data");
    if (replyCountString == null) {
      replyCountString = "0";
    }
    replyCount = Integer.parseInt(replyCountString);
    handler.sendEmptyMessage(3);
  }

  // 读取评论ID
  private int loadCommentId() {
    Thread idThread = new CommentIdThread(this);
    // run() executes CommentIdThread's body on the calling thread, so commentId is read only
    // after that body returns.
    idThread.run();
    return commentId;
  }

  // 生成Md5签名
  private static String buildSignature() {
    // The signature is md5(md5(timeSeconds) + signSecret). If MD5 is unavailable, the exception is
    // printed and null is returned.
    String md5String = null;
    try {
      md5String = Md5Util.md5(String.valueOf(timeSeconds));
      md5String = Md5Util.md5(md5String + signSecret);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return md5String;
  }

  WebSettings settings;

  // 初始化WebView
  private void configureWebView() {
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    // 启动JS执行
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName("UTF-8");
    webView.setOnLongClickListener(new ToggleViewsLongClickListener(this));

    // 设置自定义的WebChromeClient
    webView.setWebChromeClient(new ProgressChromeClient(this));
  }

  final void finishWithAnimation() {
    // The article load is cancelled only while it is running; a finished or pending task is left
    // alone.
    if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
      loadTask.cancel(true);
    
    setResult(RESULT_OK);
    finish();
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    setResult(RESULT_CANCELED);
    
  }

  final void reloadPage() {
    loadTask = new NewsDetailLoadTask(this);
    loadTask.execute(pageUrl, null, null);
  }

  @Override
  public void onBackPressed() {
    finishWithAnimation();
  }

  private float touchDownX;
  private float touchDownY;
  private float deltaX;
  private float deltaY;
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestFeature must be called before setContentView, or the framework throws.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
    setContentView(R.layout.layout_newscontent);

    handler = new NewsDetailHandler(this);
    MessageCenter.setHandler(handler);
    // Message 4 is sent only while the static initialLoad flag is set, and that flag is shared by
    // all instances.
    if (initialLoad) {
      handler.sendEmptyMessage(4);
    }

    webView = (WebView)findViewById(R.id.webView);
    settings = webView.getSettings();
    intentExtras = getIntent().getExtras();
    // getExtras() is used without a null check, so the launching intent must supply content_url
    // and aid.
    pageUrl = intentExtras.getString("content_url");
    articleId = intentExtras.getString("aid");
    webView.setOnTouchListener(this);
    configureWebView();
    loadTask = new NewsDetailLoadTask(this);
    loadTask.execute(pageUrl, null, null);
    new InitViewsThread(this).start();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // 设置字体大小
    menu.add(R.string.wordSize);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    AppUtils.showTextSizeDialog(settings, AppConfig.textSizes, this);
    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    analytics.core.agent.StatAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    allShown = false;
    analytics.core.agent.StatAgent.onResume(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) { // 多点触摸
    case MotionEvent.ACTION_DOWN:
      touchDownX = event.getX();
      touchDownY = event.getY();
      deltaX = 0;
      deltaY = 0;
      break;
    case MotionEvent.ACTION_MOVE:
      deltaX = event.getX() - touchDownX;
      deltaY = event.getY() - touchDownY;
      break;
    case MotionEvent.ACTION_UP:
    	deltaY = Math.abs(deltaY);
        // On release, more than 150 pixels of horizontal travel either way, with under 100 pixels
        // vertical, decides the action: dx 200 closes the article and dx -200 opens comments.
        // Smaller moves do nothing, and returning false lets the WebView still scroll.
        if (deltaX > 150 && deltaY < 100) {
          finishWithAnimation();
          break;
        } else if (deltaX < -150 && deltaY < 100) {
          openComment();
          break;
        }
      break;
    }
    return false;
  }
}

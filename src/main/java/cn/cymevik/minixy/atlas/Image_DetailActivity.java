/*
 * Shows an article's pictures full-screen in a gallery, with zoom buttons and toolbars that a tap
 * toggles. onCreate takes the article either from an id in the launching Intent's data string or
 * from a content_url extra, hands it to a DetailLoadTask and starts an InitThread, while the
 * listeners and an ImageDetailHandler call back into the fields and helpers here. Comment counts
 * and the tid come from a comment service signed with a key and time copied from
 * NewsDetailActivity.
 */
package cn.cymevik.minixy.atlas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.lib.MyGallery;
import cn.cymevik.minixy.lib.ZoomImageView;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.news.NewsDetailActivity;
import cn.cymevik.minixy.util.AppUtils;
import analytics.core.agent.StatAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.WeakHashMap;

import org.json.JSONArray;

public class Image_DetailActivity extends Activity {
	String title;
	private ImageButton selectButton;
	
	Button commentButton;
	private RelativeLayout topBar;	
	
	/**
	 * Static, so all instances share the values set by the latest onCreate; zoom() zooms around
	 * half of each, the screen centre.
	 */
	public static int screenWidth,screenHeight;
	
    Bitmap bitmap=null;

    boolean isFromUrl=false;
    String articleId;
	int imageCount;
	int commentTid;
	String imageUrl;
	ZoomImageView zoomView;
	private int clickCount=0;
	ImageDetailAdapter detailAdapter;
	private JSONArray resizedUrls;

	ImageLoader imageLoader;
	ProgressDialog progressDialog;
	View selectedThumbnail;
	TextView descText;
	TextView locationText;
	MyGallery gallery;
	ImageButton thumbnailButton;
	JSONArray imageUrls;
	String pageUrl;
	String saveMessage;
	GridView thumbnailGrid;
	Toast toast;
	private Button zoomOutButton;
	private Button zoomInButton;
	HttpFetcher fetcher;
	int firstSelectCount=0;
	int thumbnailPosition=-1;
	private ImageButton backButton;
	/**
	 * Copied once when the activity object is built, so later changes to NewsDetailActivity's
	 * fields are not seen.
	 */
	long timestamp=NewsDetailActivity.timeSeconds;
	String signKey=NewsDetailActivity.signature;
	String imageHost="http://i3.img.gallery.example/";//imageurl

	private String jsonBaseUrl="http://m.site.example/json/";
	String fileName=null;

	int loadCount=0;

	//create fresh cache for each activity.
	WeakHashMap thumbViews=new WeakHashMap();
	/**
	 * Maps gallery position to its ZoomImageView; as a WeakHashMap it can drop an entry once the
	 * key is no longer referenced elsewhere, so zoom falls back to zoomView.
	 */
	WeakHashMap zoomCache=new WeakHashMap();
	
	//define click listeners
	private AdapterView.OnItemSelectedListener itemSelectedListener=new GallerySelectionListener(this);

	private AdapterView.OnItemClickListener pictureClickListener= new PictureClickListener(this);

	/*
	 * handle tool bar clicks
	 */
	View.OnClickListener clickListener=new ToolbarClickListener(this);

	private View.OnClickListener selectClickListener=new ShareDialogListener(this);
	
	Handler handler=new ImageDetailHandler(this);

	final void bindViews() {
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setOnItemClickListener(pictureClickListener);
		thumbnailButton=(ImageButton)findViewById(R.id.show_small_imgs);
		thumbnailButton.setOnClickListener(clickListener);
		backButton=(ImageButton)findViewById(R.id.btn_pictures_back);
		
		backButton.setOnClickListener(clickListener);
		selectButton=(ImageButton)findViewById(R.id.select);
		locationText=(TextView)findViewById(R.id.image_loc);
		gallery.setOnItemSelectedListener(itemSelectedListener);

		zoomOutButton=(Button)findViewById(R.id.btn_zoom_out);
		zoomInButton=(Button)findViewById(R.id.btn_zoom_in);
		zoomOutButton.setOnClickListener(clickListener);
		zoomInButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(selectClickListener);

		topBar=(RelativeLayout)findViewById(R.id.img_top);
	}


	final void zoom(float zoom) {
		ZoomImageView currentImage=(ZoomImageView)zoomCache.get(gallery.getSelectedItemPosition());
		if (currentImage==null) {
			currentImage=zoomView;
		}
		// Zoom is relative: at scale 1.5, a zoom of 1.25 asks for 1.875, centred on the screen,
		// with handler passed along for the zoom's messages.
		currentImage.zoomTo(currentImage.getScale()*zoom,screenWidth/2,screenHeight/2,handler);
	}

	final void handleImageTap() {
		clickCount++;
		System.out.println("=====clickNunm===="+clickCount);
		// The parity of clickCount picks the state: the first tap makes it 1 and shows the
		// controls, the second makes it 2 and hides them.
		if((clickCount%2==0)) {
			topBar.setVisibility(View.GONE);
			descText.setVisibility(View.GONE);
			zoomOutButton.setVisibility(View.GONE);
			zoomInButton.setVisibility(View.GONE);

		} else {
			topBar.setVisibility(View.VISIBLE);
			descText.setVisibility(View.VISIBLE);
			zoomOutButton.setVisibility(View.VISIBLE);
			zoomInButton.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Rewrites each of the first imageCount URLs, e.g. a_lit.jpg becomes a_picset_lit.jpg. If
	 * imageUrls is null or imageCount is zero, nothing is rebuilt and the previous array, or null,
	 * is returned.
	 */
	final JSONArray buildPictureArray() {
		if (imageUrls!=null&&imageCount>0) {
			resizedUrls=new JSONArray();
			for (int i=0; i<imageCount; i++) {
				resizedUrls.put(imageUrls.optString(i).replaceAll("_lit.jpg", "_picset_lit.jpg"));
			}
		}
		return resizedUrls;
	}

	/**
	 * Reads data.reply_num for this article; a null result is reported as "0".
	 */
	final String fetchCommentCount() {
		String commentUrl="http://comment.site.example/index.php?c=interface_app&m=get_info&aid="+articleId+"&sign="+signKey+"&time="+timestamp;
		String result=HttpFetcher.fetchJsonField(commentUrl,"reply_num","data");
		return (result==null?"0":result);
	}

	/**
	 * Reads data.tid from the same request; if it is null, message 6 goes to handler and the
	 * tid becomes 0. The value is kept in commentTid, and non-numeric text makes parseInt throw.
	 */
	final int fetchTid() {
		String commentUrl="http://comment.site.example/index.php?c=interface_app&m=get_info&aid="+articleId+"&sign="+signKey+"&time="+timestamp;
		String result=HttpFetcher.fetchJsonField(commentUrl,"tid","data");
		if(result==null){
			handler.sendEmptyMessage(6);
			result="0";
		}
		commentTid=Integer.parseInt(result);
		Log.i("tid",String.valueOf(commentTid));
		return commentTid;
	}

	/**
	 * Writes a full-quality JPEG to dirPath+fileName, so dirPath must end with a separator;
	 * missing directories are created. A missing SD card and write failures reach the caller as
	 * IOException.
	 */
	public void saveBitmap(Bitmap b,String dirPath,String fileName) throws IOException {
		if(AppUtils.isSdCardMounted()){
		File dir=new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file=new File(dirPath+fileName);
		file.createNewFile();
		BufferedOutputStream os=new BufferedOutputStream(new FileOutputStream(file));
		try{
		b.compress(Bitmap.CompressFormat.JPEG, 100, os);
		os.flush();
		}finally{
		os.close();
		}
		}else{
			throw new IOException("SD卡不存在。");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		screenWidth=AppUtils.getScreenWidth(this);
		screenHeight=AppUtils.getScreenHeight(this);
		setContentView(R.layout.imag_detail);
		progressDialog=AppUtils.showProgressDialog(this, "数据加载中...");
		gallery=(MyGallery)findViewById(R.id.gallery1);
		descText=(TextView)findViewById(R.id.image_desc);
		descText.setBackgroundColor(Color.TRANSPARENT);
		String imgUrlData=this.getIntent().getDataString();
		System.out.println("//////////imgUrlData ="+imgUrlData+"//////////////////");
		if(imgUrlData!=null){
			// Drops the first 13 characters and splits the rest on &: the first part is the
			// article id, and a second part, if any, is passed on; e.g. 123&x loads
			// jsonBaseUrl+123.js with x.
			String tailUrl=imgUrlData.substring(13);
			System.out.println("//////////imgUrlData ="+tailUrl+"//////////////////");
			isFromUrl=true;
			String[] idAndType=tailUrl.split("&");
			if(idAndType.length>1){
				articleId=idAndType[0];
				String jsonUrl=jsonBaseUrl+articleId+".js";
				new DetailLoadTask(this).execute(new String[]{jsonUrl,idAndType[1],null});
			}else{
				articleId=idAndType[0];
				String jsonUrl=jsonBaseUrl+articleId+".js";
				new DetailLoadTask(this).execute(new String[]{jsonUrl,null,null});
			}
		}else{
			//get article url
			pageUrl=this.getIntent().getExtras().getString("content_url");
			// This path needs a content_url extra, since getExtras returns null for an Intent
			// without extras and the call above would throw; the task gets no URL arguments.
			new DetailLoadTask(this).execute(new String[]{null,null,null});
		}

		new InitThread(this).start();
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

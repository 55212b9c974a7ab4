/*
 * Shows a pull-to-refresh grid of images for the url and layout_id passed as Intent extras.
 * onCreate registers an ImagesBodyHandler with MessageCenter and then starts a GridLoadThread; the
 * handler fills images, imageCount and the adapter, while ReloadAction handles a pull.
 */
package cn.cymevik.minixy.atlas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.lib.MyGridView;
import cn.cymevik.minixy.loader.ImageLoader;

import java.util.List;
import java.util.WeakHashMap;

public class ImagesBodyActivity extends Activity{
	int imageCount;
	ImageLoader imageLoader;
	GridView gridView;
	ImagesAdapter imagesAdapter;
	MyGridView refreshGrid;
	ImagesBodyHandler handler;
	
	int layoutId;
	String url;
	List images;

	/**
	 * Cleared in every onPause, so nothing cached here survives leaving the screen.
	 */
	WeakHashMap viewCache=new WeakHashMap();

	AdapterView.OnItemClickListener itemClickListener=new BodyItemClickListener(this);

	private void initViews() {
		handler=new ImagesBodyHandler(this);
		MessageCenter.register(handler);
		refreshGrid=(MyGridView)findViewById(R.id.reflash_gridView);
		gridView=(GridView)refreshGrid.getRefreshableView();
		refreshGrid.setOnRefreshListener(new ReloadAction(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_layout);
		// getExtras is null for an Intent without extras, which would throw here; url and
		// layout_id are read, and initViews registers the handler, before GridLoadThread starts.
		Bundle extras=this.getIntent().getExtras();
		url=extras.getString("url");
		layoutId=extras.getInt("layout_id");
		initViews();
		new GridLoadThread(this).start();
	}

	@Override
	protected void onPause(){
		super.onPause();
		viewCache.clear();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
}

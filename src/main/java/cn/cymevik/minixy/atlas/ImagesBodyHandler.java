/*
 * Applies grid-load results to ImagesBodyActivity on the handler's thread, switching on msg.what.
 * Code -1 shows a failure toast; 1 is a first load that installs the click listener, a new adapter
 * and an ImageLoader and cancels AppUtils' shared progress dialog; 2 is a refresh that swaps in
 * the new list and notifies the adapter.
 */
package cn.cymevik.minixy.atlas;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

public class ImagesBodyHandler extends Handler {

	final ImagesBodyActivity activity;
	public ImagesBodyHandler(final ImagesBodyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch(msg.what) {
		case -1: {
			//failed to load message.
			Toast.makeText(activity, R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
		}break;
		case 1: {
			activity.images = (List) msg.obj;
			activity.imageCount=activity.images.size();
			System.out.println("=============拿到接口list信息了============");
			activity.gridView.setOnItemClickListener(activity.itemClickListener);
			activity.imagesAdapter=new ImagesAdapter(activity);
			activity.imageLoader=new ImageLoader();
			if(AppUtils.progressDialog!=null){
				AppUtils.progressDialog.cancel();
			}
			activity.gridView.setAdapter(activity.imagesAdapter);
		}break;
		case 2:
			// msg.obj must be a List here; a null obj throws on size().
			activity.images = (List) msg.obj;
			activity.imageCount=activity.images.size();
			if(activity.imagesAdapter==null){
		    	activity.imagesAdapter=new ImagesAdapter(activity);
			}
	    	activity.imagesAdapter.notifyDataSetChanged();
	    	System.out.println("=============手动刷新============list=");
	    	break;
		}
	}
}

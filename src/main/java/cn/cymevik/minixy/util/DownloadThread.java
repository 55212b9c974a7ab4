/*
 * Downloads one URL over HTTP into a file on external storage and reports progress and outcome to
 * the owning YzzService's handler as messages. It shares state with the service: it writes
 * downloadFile and progress, and reads the cancelled flag after each chunk so it can stop early.
 * Message code 3 carries the percent, 2 carries the finished File and 4 carries a failure text.
 */
package cn.cymevik.minixy.util;

import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final YzzService service;
	private final String url;
	DownloadThread(YzzService service, String url) {
		this.service = service;
		this.url = url;
	}
	@Override 
	public void run() {
		
		synchronized(this){
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(url);
				HttpResponse response;
				response = httpClient.execute(getRequest);
				HttpEntity httpEntity = response.getEntity();
				long length = httpEntity.getContentLength();
				InputStream is = httpEntity.getContent();
				long updateTotalSize = length;
				if (is != null) {
					
					service.downloadFile = new File("//sdcard");
					if (!service.downloadFile.exists()) {
						service.downloadFile.mkdir();
					}
					// The local name is the URL text after its last slash, so a URL ending in
					// /update_xy2.xml saves as update_xy2.xml, and an existing file of that name
					// is overwritten.
					service.downloadFile = new File("//sdcard//"+url.substring(url.lastIndexOf("/")+1));  
					if (!service.downloadFile.exists()) {
						service.downloadFile.createNewFile(); 
					}
					BufferedInputStream bis = new BufferedInputStream(is);
					System.out.println("////////tempFile = "+service.downloadFile.toString()+"////////");
					FileOutputStream fos = new FileOutputStream(service.downloadFile);  
					BufferedOutputStream bos = new BufferedOutputStream(fos);   
			        /** 
			         * 把数据存入路径+文件名 
			         */  
			        byte[] buffer = new byte[1024];  
			        int len;  
			        long total=0;  
			        // The loop ends at end of stream or once the service's cancelled flag is seen
			        // true after a chunk is written.
			        while((len =bis.read(buffer))!=-1&&!service.cancelled){
			            bos.write(buffer,0, len);  
			            // Progress is total over the content length as a whole percent, and a
			            // message goes out only after a gain of at least 5 over service.progress;
			            // for example 51200 of 1024000 bytes gives 5, which is sent when the last
			            // value was 0.
			            total+= len;  
			            /*获取当前下载百分比*/  
			            int progress=(int)(((double)total/(double)updateTotalSize)*100);
			            /*每增加5%才通知一次进度*/  
			            if(progress- service.progress >=5){    
			            	service.progress = progress;  
				             Message msg = service.handler.obtainMessage(3,progress);    
				             service.handler.sendMessage(msg);  
				         }  
			        }    
			        bos.flush();  
			        bos.close();
			        fos.flush();
			        fos.close();
					is.close();
			        bis.close();  
				}
				// A cancelled download deletes the partial file and sends nothing, so the handler
				// never gets code 2 for it.
				if (!service.cancelled) {
					Message message = service.handler.obtainMessage(2, service.downloadFile);
					service.handler.sendMessage(message);
				} else {
					service.downloadFile.delete();
				}
			} catch (ClientProtocolException e) {
				// Protocol, I/O and any other exception all post the same code 4 with the same
				// failure text.
				Message message = service.handler.obtainMessage(4, "下载更新文件失败");
				service.handler.sendMessage(message);
			} catch (IOException e) {
				Message message = service.handler.obtainMessage(4, "下载更新文件失败");
				service.handler.sendMessage(message);
			}catch(Exception e){
				Message message = service.handler.obtainMessage(4, "下载更新文件失败");
				service.handler.sendMessage(message);
			}
		}
	}
}

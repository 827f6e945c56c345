/*
 * Downloads images, each named by an ID and a size string, on background threads, with at most
 * five running at once. Callers go through the shared getInstance object. download queues a
 * DownLoadBean in requestList and calls checkDownLoad, which starts a DownloadThread for the first
 * entry not yet downloading. When a thread ends, it posts the listener callback and the entry's
 * removal to the handler, lowers runningThreadCount and calls checkDownLoad again, so queued
 * entries start as slots free up. Every access to requestList and runningThreadCount holds the
 * instance's monitor.
 */
package com.nj.imeetu.utils;

import android.os.Handler;

import com.nj.imeetu.bean.DownLoadBean;
import com.nj.imeetu.common.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载图片
 * 同时开5个线程并发下载
 */
public class DownloadImageUtil {
	// 同时开线程并发
	private static final int MAX_THREAD_COUNT = 5;
	/**
	 * Created when the class is initialised, so callbacks run on the looper of the thread that
	 * first uses this class.
	 */
	private static Handler handler = new Handler();
	static DownloadImageUtil instance;

	public synchronized static DownloadImageUtil getInstance() {
		if (instance == null) {
			instance = new DownloadImageUtil();
		}
		return instance;
	}
	
	public synchronized void download(String imageID, String imageSize,DownloadListener listener) {
		download(imageID,imageSize,listener,true);
	}
	
	/**
	 * Entries are matched on both imageId and imageSize. An entry that is queued but not started
	 * is replaced by a new one, keeping only the newest listener and needCached value.
	 */
	public synchronized void download(String imageID, String imageSize,DownloadListener listener, boolean needCached) {
		// 1, 检测该图片是否已在队列中
		DownLoadBean findBean = null;
		for(DownLoadBean b:requestList){
			if(b.imageId.equals(imageID) && b.imageSize.equals(imageSize)){
				findBean = b;
				break;
			}
		}
		// 2,未在下载中则添加到队列头部,并移除旧的请求
		if(findBean == null || !findBean.isDownloading){
			DownLoadBean bean = new DownLoadBean();
			bean.imageSize = imageSize;
			bean.imageId = imageID;
			bean.listener = listener;
			bean.isDownloading = false;
			bean.needCache = needCached;
			
			// Inserting at index 0 means the newest request is the first one checkDownLoad finds
			// when it scans from the head.
			requestList.add(0, bean);
			if(findBean != null){
				requestList.remove(findBean);
			}
		} else if(listener != null){
			// 已在下载中则下载完成时也通知新的调用方
			final DownloadListener first = findBean.listener;
			// While a download is running, the listener is wrapped so earlier listeners are called
			// first and the new one last; three callers produce a chain of three.
			findBean.listener = new DownloadListener() {
				public void finish(boolean success, String imageID, String imageSize) {
					if(first != null){
						first.finish(success, imageID, imageSize);
					}
					listener.finish(success, imageID, imageSize);
				}
			};
		}
		// 3, 开启下载检测
		checkDownLoad();
	}
	
	/**
	 * Starts at most one thread per call and then returns; the call made as each thread finishes
	 * is what drains the rest of the queue. Nothing starts once runningThreadCount reaches 5.
	 */
	private synchronized void checkDownLoad() {
		// 检测当前的线程数是否已超过
		if(runningThreadCount<MAX_THREAD_COUNT){
			if(requestList != null && requestList.size()>0){
				// 轮循队列,找出可下载的开始下载
				for(DownLoadBean bean:requestList){
					if(!bean.isDownloading){
						bean.isDownloading = true ;
						runningThreadCount++;
						new DownloadThread(bean).start();
						return;
					}
				}
			}
		}
	}
	
	private int runningThreadCount = 0;
	// 需要下载图片的队列
	List<DownLoadBean> requestList = new ArrayList<DownLoadBean>();
	
	
	/**
	 * 下载线程
	 */
	static class DownloadThread extends Thread {
		DownLoadBean bean;
		public DownloadThread(DownLoadBean bean) {
			this.bean = bean;
		}
		
		public void run() {
			boolean isSuccess = false;
			// 获得HttpClient对象
			int timeout = 30*1000 ; // 30秒
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
			HttpClient client = new DefaultHttpClient(httpParameters);
			String url = FileUtil.getImageURL(bean.imageId, bean.imageSize);	
			MyLog.i("-------download image url-------- " + url );
			String savePath = null ;
			// needCache selects the cache directory, otherwise the temp directory; both name the
			// file imageId_imageSize.png.
			if(bean.needCache){
				savePath = FileUtil.getImageCachePath(bean.imageId,
						bean.imageSize);
			} else {
				savePath = FileUtil.getImageTempPath(bean.imageId,
						bean.imageSize);
			}
			
			// 获得GEt请求
			HttpGet get = new HttpGet(url);
			try {
				// 发送请求到服务器，获取响应
				HttpResponse httpResponse = client.execute(get);
				int responseCode  = httpResponse.getStatusLine()
						.getStatusCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					byte buf[] = new byte[512];

					File file = new File(savePath);
					file.createNewFile(); // 先创建文件，后写数据
					OutputStream outputStream = new FileOutputStream(file);
					InputStream inputStream = httpEntity.getContent();
					while (true) {
						int readed = inputStream.read(buf);
						if (readed == -1) {
							break;
						}
						outputStream.write(buf, 0, readed);
					}
					outputStream.flush();
					outputStream.close();
					inputStream.close();
					isSuccess = true;
				}
			} catch (Exception e) {
				MyLog.i("-------download image exception--------");
				// A failed transfer deletes the partial file, and the listener then receives
				// false.
				File f = new File(savePath);
				if (f.exists()) {
					f.delete();
				}
			}
			final boolean f = isSuccess ;
			// 无监听也要回到主线程移除该项,否则该图片一直处于下载中
			handler.post(new Runnable() {
				public void run() {
					if(bean.listener!= null){
						bean.listener.finish(f, bean.imageId, bean.imageSize);
					}
					synchronized (instance) {
						for(Iterator<DownLoadBean> it=instance.requestList.iterator();it.hasNext();){
							DownLoadBean repa = it.next() ;
							if(repa == bean){
								it.remove();
								break;
							}
						}
					}
				}
			});
			// The slot is freed before the handler removes the entry. checkDownLoad may therefore
			// run while the finished bean is still listed, but it skips that bean because its
			// isDownloading stays true.
			synchronized (instance) {
				instance.runningThreadCount--;
			}
			
			instance.checkDownLoad();
		}
	}
	
	public interface DownloadListener {
		void finish(boolean success,String imageID,String imageSize);
	}
	
}

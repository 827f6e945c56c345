/*
 * Loads images in three tiers: an in-memory map of soft references, a file under
 * FileUtil.ImageCacheDir named by size type plus the URL's last path segment, and a network fetch.
 * Requests made through the listener overload join a queue keyed by URL. A background thread takes
 * requests from the head, saves each fetched image to disk, builds a Drawable from that file,
 * caches it and posts the listener call to the handler's thread. The synchronized methods and the
 * worker's synchronized blocks share the instance lock over the queue and thread fields.
 */
package com.nj.imeetu.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nj.imeetu.listener.LoadImageListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 异步加载图片util类
public class LoadImageUtil {
	// 是否停止下载线程标志
	private volatile boolean stopDownload = false;
	// 图片缓存
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	// 主线程handle，用于在下载线程中通知主线程加载完成
	private Handler handler;
	// 图片下载线程
	private Thread downloadThread;
	// 待下载图片队列
	private List<Map<String, Object[]>> downloadingQueue = new ArrayList<Map<String, Object[]>>();

	public LoadImageUtil(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 创建下载线程
	 */
	private void createDownLoadThread() {
		// Cleared before starting so that a worker created after releaseImageCache set the flag
		// still runs.
		stopDownload = false;
		downloadThread = new Thread() {
			public void run() {
				try {
					while (true) {
						if (stopDownload)
							break;
						Map<String, Object[]> imageRequest;
						synchronized (LoadImageUtil.this) {
							// The head is read here but not removed, so it stays queued during its
							// download and new requests for the same URL are still seen as
							// duplicates.
							imageRequest = downloadingQueue.get(0);
						}
						// Each request map holds one key, so the first key is the URL. Slot 0 of
						// its value is the size type and slot 1 is the listener.
						String imageUrl = (String) imageRequest.keySet()
								.toArray()[0];
						String imageSizeType = (String) imageRequest
								.get(imageUrl)[0];
						Drawable downloadingDrawable = null;
						// 加载图片
						downloadingDrawable = loadImageFromUrl(imageUrl,
								imageSizeType);
						// 判断图片是否加载成功，成功则放入缓存
						if (downloadingDrawable != null) {
							// When the download yields null, nothing is cached and the listener is
							// not called.
							returnDrawable(downloadingDrawable, imageUrl,
									(LoadImageListener) imageRequest
											.get(imageUrl)[1]);
						}
						// 从待下载队列中移除对应项目
						synchronized (LoadImageUtil.this) {
							downloadingQueue.remove(0);
							// The thread ends when the queue is empty. The next queued request
							// finds no thread and starts a new one.
							if (downloadingQueue.size() == 0) {
								// The field is cleared under the lock that enqueueing also takes,
								// so a request that arrives later sees no worker and starts a new
								// one.
								downloadThread = null;
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		downloadThread.start();
	}
	
	/**
	 * 释放缓存资源
	 */
	public synchronized void releaseImageCache(){
		if (downloadThread!= null) {
			stopDownload = true;
			// The worker checks the flag only before taking the next request.
			downloadThread.interrupt();
		}
		if (imageCache != null && imageCache.size()>0) {
			imageCache.clear();
		}
	}

	/**
	 * 从缓存中加载指定URL的图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	public synchronized Drawable loadDrawable(final String imageUrl) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// A cleared soft reference returns null, and the stale key is then removed.
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
			// 已处理过的图片，这时已被GC掉，释放掉指定URL
			imageCache.remove(imageUrl);
			return null;
		}
		return null;
	}

	public Drawable loadDrawable(final String imageUrl,
			final String imageSizeType) {
		// A Drawable read from disk is not put into the memory cache. For example, size type
		// "small" and a URL ending in "/photos/b.jpg" give ImageCacheDir + "small/b.jpg".
		Drawable drawable = loadDrawable(imageUrl);
		if (drawable == null) {
			// 如果缓存中没有图片，尝试从文件中加载
			String imageFilePath = FileUtil.ImageCacheDir + imageSizeType
					+ imageUrl.substring(imageUrl.lastIndexOf("/"));
			File file = new File(imageFilePath);
			if (file.exists()) {
				drawable = Drawable.createFromPath(imageFilePath);
			}
		}
		return drawable;
	}

	// 回调接口
	public synchronized void loadDrawable(String imageUrl, String imageSizeType,
			LoadImageListener loadImageListener) {
		// 判断指定图片是否已经在待下载队列中
		boolean isExist = false;
		if (downloadingQueue.size() > 0) {
			for (Map<String, Object[]> imageMap : downloadingQueue) {
				// Only URLs are compared, so a repeat request with a different listener is not
				// queued and that listener gets no callback.
				if (imageMap.keySet().toArray()[0].equals(imageUrl)) {
					isExist = true;
					break;
				}
			}
		}
		if (!isExist) {
			// 构造图片下载请求
			Map<String, Object[]> imageRequest = new HashMap<String, Object[]>();
			imageRequest.put(imageUrl, new Object[] { imageSizeType,
					loadImageListener });
			// 图片下载请求入待下载队列
			downloadingQueue.add(imageRequest);
		}
		// This runs even when nothing was added, so a worker that has ended is replaced.
		if (downloadThread == null || !downloadThread.isAlive()) {
			createDownLoadThread();
		}
	}

	/**
	 * 通知调用方下载完成
	 * 
	 * @param drawable
	 * @param imageUrl
	 * @param loadImageListener
	 */
	private synchronized void returnDrawable(Drawable drawable, String imageUrl,
			final LoadImageListener loadImageListener) {
		if (drawable != null) {
			// The image is cached before the post, so the listener can also read it through
			// loadDrawable(url).
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			// 触发回调通知调用方下载完成
			if (loadImageListener != null && handler != null) {
				final String innerImageUrl = imageUrl;
				final Drawable innerDrawable = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadImageListener.loadImageFinish(innerDrawable,
								innerImageUrl);
					}
				});
			}
		}
	}

	/**
	 * 从网络获取图片，并保存至本地文件
	 * 
	 * @param url
	 * @return
	 */
	public Drawable loadImageFromUrl(String url, String imageSizeType) {
		Drawable drawable = null;
		InputStream inputStream = null;
		try {
			URL url_connect = new URL(url);
			// An IOException or MalformedURLException is printed and leaves the stream null, and
			// the method then returns null.
			inputStream = (InputStream) url_connect.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream != null) {
			// 根据url生成存储到本地的文件路径
			String imageFilePath = FileUtil.ImageCacheDir + imageSizeType
					+ url.substring(url.lastIndexOf("/"));
			// 保存文件
			new File(imageFilePath).getParentFile().mkdirs();
			// The parent directories were created first so that the save has a directory to write
			// into.
			FileUtil fileUtil = new FileUtil();
			fileUtil.saveToFile(imageFilePath, inputStream);
			// 从保存的文件创建Drawable对象
			drawable = Drawable.createFromPath(imageFilePath);
		}
		return drawable;
	}
}

/*
 * Public-field holder for one image download: the id, size, listener, cache choice and in-progress
 * flag.
 */
package com.nj.imeetu.bean;

import com.nj.imeetu.utils.DownloadImageUtil;

public class DownLoadBean {
	public String imageId;
	public String imageSize;
	public DownloadImageUtil.DownloadListener listener;
	public boolean needCache;
	public boolean isDownloading;//表示是否正在下载  

	
}

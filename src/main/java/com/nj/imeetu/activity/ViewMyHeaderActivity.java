/*
 * Full-screen view of the current user's header photo, whose id comes from the shared profile
 * summary in DataMgr. It shows the cached "c"-size file, or downloads it and then decodes it;
 * tapping the picture closes the screen.
 */
package com.nj.imeetu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.ProfileSummaryBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

public class ViewMyHeaderActivity extends BaseActivity {

	private ImageView ivHeader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_my_header);
		init();
	}

	private void init() {
		ivHeader = findView(R.id.ivHeader);
		ivHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setImageView();
	}
	
	private void setImageView() {
		ProfileSummaryBean bean = DataMgr.getInstance().myProfileSummaryBean;
		// With no profile summary or an empty header id, nothing is loaded and the view keeps its
		// layout default.
		if (bean != null && StringUtil.isNotEmpty(bean.getHeaderPhotoId())) {
			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(bean.getHeaderPhotoId(), "c"));
			if (bitmap != null) {
				ivHeader.setImageBitmap(bitmap);
			} else {
				DownloadImageUtil.getInstance().download(bean.getHeaderPhotoId(), "c", new DownloadImageUtil.DownloadListener() {
					
					@Override
					public void finish(boolean isSucess, String imageId, String imageSize) {
						if (isSucess) {
							// The file name comes from the callback's id and size rather than from
							// the bean.
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(imageId, imageSize));
							if (bitmap != null && ivHeader != null) {
								ivHeader.setImageBitmap(bitmap);
							}
						}
					}
				}, false);
			}
		}
	}
}

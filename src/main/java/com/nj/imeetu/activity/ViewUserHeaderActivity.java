/*
 * Full-screen view of one user's header photo, whose id is passed in the Intent extra "photoId".
 * It decodes the cached "c"-size file or downloads it first, and a tap on the picture closes the
 * screen.
 */
package com.nj.imeetu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nj.imeetu.R;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

public class ViewUserHeaderActivity extends BaseActivity {

	private ImageView ivHeader;
	private String photoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_user_header);
		init();
	}

	private void init() {
		// The id must be set before setImageView runs, since that method reads this field.
		photoId = getIntent().getExtras().getString("photoId");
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
		// A null or empty id loads nothing and leaves the layout's default image.
		if (photoId != null && StringUtil.isNotEmpty(photoId)) {
			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(photoId, "c"));
			if (bitmap != null) {
				ivHeader.setImageBitmap(bitmap);
			} else {
				DownloadImageUtil.getInstance().download(photoId, "c", new DownloadImageUtil.DownloadListener() {
					
					@Override
					public void finish(boolean isSucess, String imageId, String imageSize) {
						if (isSucess) {
							// Built from the callback's id and size, which locate the file the
							// download just wrote.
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

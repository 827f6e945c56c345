/*
 * Pages through another user's photos, with ids taken from the Intent extra "PhotoIdArray". It
 * reuses the activity-images layout, and the pager adapter creates one ImageView per id. setImage
 * decodes the cached "c"-size file or starts a download that fills the view when it completes. The
 * top-bar title shows the 1-based page and the total.
 */
package com.nj.imeetu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nj.imeetu.R;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;

public class ViewOtherPhotoActivity extends BaseActivity {

	private ViewPager viewPager;
	private String[] photoIdArray;
	/**
	 * With 4 photos and page index 0, the title reads the label followed by "( 1/4 )".
	 */
	private String topTitle = "%s ( %d/%d )";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_activities_images);
		initView();
		initListener();
		// initData runs last because it sets the title and adapter on views found in initView.
		initData();
	}

	private void initView() {
		initTopBar();
		viewPager = findView(R.id.viewPager);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tvTopBarTitle.setText(String.format(topTitle, "照片", (position+1), photoIdArray.length));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData() {
		// A null array is swapped for an empty one, so the pager has zero pages and the title
		// shows a total of 0.
		photoIdArray = getIntent().getExtras().getStringArray("PhotoIdArray");
		if (photoIdArray == null) {
			photoIdArray = new String[0];
		}
		tvTopBarTitle.setText(String.format(topTitle, "照片", 1, photoIdArray.length));
		topBarRightContainer.setVisibility(View.VISIBLE);
		// The final state is INVISIBLE, so the right button cannot be tapped while its space in
		// the top bar stays reserved.
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * A field initializer, so the adapter exists before onCreate passes it to setAdapter.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the view itself.
			return view == object;
		}

		@Override
		public int getCount() {
			return photoIdArray == null ? 0 : photoIdArray.length;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(param);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			setImage(position, imageView);
			((ViewPager) container).addView(imageView);
			return imageView;
		}
	};

	private void setImage(final int index, 
							final ImageView target) {
		// A null bitmap means the cached file is missing or could not be decoded, which is what
		// triggers the download.
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(photoIdArray[index], "c"));
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
		} else {
			DownloadImageUtil.getInstance().download(photoIdArray[index], "c", new DownloadImageUtil.DownloadListener() {
				
				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {
					if (isSucess) {
						Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(imageId, imageSize));
						// The target captured here is the view created for this page, so a late
						// result lands on that page's view.
						if (bitmap != null && target != null) {
							target.setImageBitmap(bitmap);
						}
					}
				}
			}, false);
		}
	}
}

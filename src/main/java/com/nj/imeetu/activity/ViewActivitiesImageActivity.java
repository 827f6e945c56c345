/*
 * Shows a swipeable set of images whose ids arrive in the launching Intent under "ImageIdArray".
 * The adapter makes one centered ImageView per id, and setImage fills it from the cached file at
 * size "c", downloading first when that file cannot be decoded. The title follows the selected
 * page.
 */
package com.nj.imeetu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nj.imeetu.R;
import com.nj.imeetu.utils.BitmapUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;

public class ViewActivitiesImageActivity extends BaseActivity {

	private ViewPager viewPager;
	private String[] imageIdArray;
	/**
	 * Title format takes a label, the 1-based page and the page count; selecting index 2 of 5
	 * pages gives "( 3/5 )" after the label.
	 */
	private String topTitle = "%s ( %d/%d )";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_activities_images);
		// initListener needs the viewPager that initView looks up, so the order of these calls
		// matters.
		initView();
		initListener();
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
				tvTopBarTitle.setText(String.format(topTitle, "图片", (position+1), imageIdArray.length));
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
		// A missing array becomes an empty one, so the title count and getCount both read 0
		// instead of failing on null.
		imageIdArray = getIntent().getExtras().getStringArray("ImageIdArray");
		if (imageIdArray == null) {
			imageIdArray = new String[0];
		}
		tvTopBarTitle.setText(String.format(topTitle, "图片", 1, imageIdArray.length));
		// The right container ends up INVISIBLE, which hides it but keeps its room in the top bar.
		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Built when the activity is constructed, so it already exists when initData hands it to the
	 * pager.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return imageIdArray == null ? 0 : imageIdArray.length;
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
			// A cached file shows at once; otherwise the view is added empty and the download
			// callback fills it later.
			setImage(position, imageView);
			((ViewPager) container).addView(imageView);
			return imageView;
		}
	};

	private void setImage(final int index, 
							final ImageView target) {
		Bitmap bitmap = BitmapUtil.decodeBitmapByFilePath(FileUtil.getImageTempPath(imageIdArray[index], "c"), this);
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
		} else {
			DownloadImageUtil.getInstance().download(imageIdArray[index], "c", new DownloadImageUtil.DownloadListener() {
				
				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {
					if (isSucess) {
						// Decodes the path built from the id and size the callback reports.
						Bitmap bitmap = BitmapUtil.decodeBitmapByFilePath(FileUtil.getImageTempPath(imageId, imageSize), context);
						if (bitmap != null && target != null) {
							target.setImageBitmap(bitmap);
						}
					}
				}
			}, false);
		}
	}
}

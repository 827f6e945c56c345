/*
 * Lets the current user page through their own photos, using the id list held in DataMgr's profile
 * summary, and act on the shown one from a popup menu. setImage loads each page from cache or by
 * download. The menu either sends an UpdateProfileApi request making the current photo the header
 * or an AddOrDeletePhotoApi request deleting it. onFinish receives both replies, keyed by method
 * code. A successful reply updates the shared profile, tells MainActivity's my view about the
 * change, and for a delete refreshes the pager or closes the screen when no photos remain.
 */
package com.nj.imeetu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.AddOrDeletePhotoApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives server replies through RequestFinishListener.onFinish, because each request sets this
 * activity as its listener.
 */
public class ViewPhotoActivity extends BaseActivity implements RequestFinishListener {

	private ViewPager viewPager;
	/**
	 * Index-aligned with the pager pages, so the current item also indexes this list.
	 */
	private List<String> photoList;
	private String topTitle = "%s ( %d/%d )";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_activities_images);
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
		
		topBarRightContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindow pw = makePopupWindow();
				pw.showAsDropDown(topBarRightContainer);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tvTopBarTitle.setText(String.format(topTitle, "照片", (position+1), photoList.size()));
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
		// Takes the list from the shared profile summary; the summary must already be loaded
		// before this screen opens.
		photoList = DataMgr.getInstance().myProfileSummaryBean.getPhotoIdList();
		if (photoList == null) {
			photoList = new ArrayList<String>();
		}
		tvTopBarTitle.setText(String.format(topTitle, "照片", 1, photoList == null ? 0 : photoList.size()));
		// The set-head and delete menu needs a photo to act on.
		topBarRightContainer.setVisibility(photoList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_both);
		
		btnRight.setBackgroundResource(R.drawable.more);
		// The button is a square of 35 times the density factor, so a factor of 2.0 gives a
		// 70-pixel side.
		int size = (int)(35 * IMeetUApp.getInstance().getDensity(context));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		btnRight.setLayoutParams(param);
		
		viewPager.setAdapter(pagerAdapter);
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return photoList == null ? 0 : photoList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged rebuild all visible pages,
			// so after a delete each page is bound again to its new list index.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(param);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setTag(position);
			setImage(position, imageView);
			((ViewPager) container).addView(imageView);
			return imageView;
		}
	};

	private void setImage(final int index, 
							final ImageView target) {
		// The photo is found by its index in photoList, so position must be below the list size.
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(photoList.get(index), "c"));
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
		} else {
			DownloadImageUtil.getInstance().download(photoList.get(index), "c", new DownloadImageUtil.DownloadListener() {
				
				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {
					if (isSucess) {
						Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageTempPath(imageId, imageSize));
						if (bitmap != null && target != null) {
							target.setImageBitmap(bitmap);
						}
					}
				}
			}, false);
		}
	}
	
	private PopupWindow makePopupWindow() {
		View popView = LayoutInflater.from(this).inflate(R.layout.popup_view_photo, null);
		TextView tvSetHead = (TextView) popView.findViewById(R.id.tvSetHead);
		TextView tvDelete = (TextView) popView.findViewById(R.id.tvDelete);
		// Focusable and outside-touchable together let a tap outside the popup close it.
		final PopupWindow pWindow = new PopupWindow(this);
		pWindow.setTouchable(true);
		pWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		pWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
		pWindow.setContentView(popView);
		pWindow.setOutsideTouchable(true);
		pWindow.setFocusable(true);
		
		tvSetHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request starts before the popup is dismissed, and the result comes back
				// later in onFinish.
				setHeadPhotoAction();
				pWindow.dismiss();
			}
		});
		
		tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePhotoAction();
				pWindow.dismiss();
			}
		});
		
		return pWindow;
	}
	
	private void setHeadPhotoAction() {
		showWaitingDialog(getString(R.string.sending_now));
		// The photo acted on is the page on screen when the menu item is tapped.
		int index = viewPager.getCurrentItem();
		// Keys and values are parallel arrays; here the single key "photo" is set to the chosen
		// photo id.
		UpdateProfileApi api = new UpdateProfileApi(new String[]{"photo"}, new String[]{photoList.get(index)});
		api.requestFinishListener = ViewPhotoActivity.this;
		// Passes the activity's handler along with the listener so the request can deliver its
		// result.
		api.handler = handler;
		api.sendRequest();
	}
	
	private void deletePhotoAction() {
		showWaitingDialog(getString(R.string.sending_now));
		int index = viewPager.getCurrentItem();
		// Deletes by photo id; the second argument is passed through as given.
		AddOrDeletePhotoApi api = new AddOrDeletePhotoApi(photoList.get(index), 1);
		api.requestFinishListener = ViewPhotoActivity.this;
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// The waiting dialog closes on every reply, whatever its method code or outcome.
		dismissWaitingDialog();
		if (methodCode.equals("M12")) {  // 设置头像
			// A success needs both HTTP 200 and the response's own success flag; either failing
			// gives the same failure toast.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					// The id is read from the page shown when the reply arrives.
					String headerPhotoId = photoList.get(viewPager.getCurrentItem());
					DataMgr.getInstance().myProfileSummaryBean.setHeaderPhotoId(headerPhotoId);
					notifyUpdataMyProfileHead();
					WidgetUtil.showToast(context, "设置头像成功");
				} else {
					WidgetUtil.showToast(context, "设置头像失败");
				}
			} else {
				WidgetUtil.showToast(context, "设置头像失败");
			}
		} else if (methodCode.equals("M13")) {  // 删除照片
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					String imageId = photoList.get(viewPager.getCurrentItem());
					List<String> pList = DataMgr.getInstance().myProfileSummaryBean.getPhotoIdList();
					// Removes by value from the profile's list and then from photoList, so the
					// same id is dropped from both.
					pList.remove(imageId);
					photoList.remove(imageId);
					notifyDeletePhoto(imageId);
					WidgetUtil.showToast(context, "删除照片成功");
					// With photos left, the pager is rebuilt and the title recounts; deleting the
					// last photo closes the screen.
					if (photoList.size() > 0) {
						pagerAdapter.notifyDataSetChanged();
						// If 3 photos remain and the pager is on index 1, the title ends "( 2/3
						// )".
						tvTopBarTitle.setText(String.format(topTitle, "照片", viewPager.getCurrentItem() + 1, photoList.size()));
					} else {
						finish();
					}
				} else {
					WidgetUtil.showToast(context, "删除照片失败");
				}
			} else {
				WidgetUtil.showToast(context, "删除照片失败");
			}
		}
	}
	
	// 设置头像通知我界面
	private void notifyUpdataMyProfileHead() {
		// MainActivity is looked up by class name; if it or its my view is absent, the update is
		// skipped.
		MainActivity activity = (MainActivity) IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
		if (activity != null && activity.myView != null) {
			activity.myView.setHeadPhoto();
		}
	}
	
	// 删除照片通知我界面
	private void notifyDeletePhoto(String imageId) {
		// Same lookup as the header update, passing the deleted id so that view can remove it.
		MainActivity activity = (MainActivity) IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
		if (activity != null && activity.myView != null) {
			activity.myView.deletePhoto(imageId);
		}
	}
}

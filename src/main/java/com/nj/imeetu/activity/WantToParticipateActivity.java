/*
 * Shows the details of one event passed in through the Intent extras and lets the current user
 * sign up for it. onCreate finds the views, wires the clicks, then fills the views from the
 * ActivitiesBean and UserBean extras. initData compares the price for the user's gender with zero
 * to choose between the pay-now/pay-on-site pair and a single confirm button. Pay-now opens
 * ConfirmOrderActivity with both beans, while pay-on-site and confirm send the same enrol request.
 * The result of that request comes back through onFinish, which opens
 * ParticipateSuccessfullyActivity only for an HTTP 200 reply that also reports success.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.EnrollActivitiesApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.EnrollActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;

public class WantToParticipateActivity extends BaseActivity implements RequestFinishListener{
	
	private Button btnPayImmediately;       //立即支付  按钮
	private Button btnPayActivitiesSite;    //到活动现场支付  按钮
	private Button btnConfirmParticipate;   //确定参加    按钮
	private ImageView ivActivitiesImage;    //活动图片
	private TextView tvActivitiesName;      //活动名称
	private TextView tvActivitiesTime;      //活动时间
	private TextView tvActivitiesAddress;   //活动地点
	private TextView  tvActivitiesMalePrice;  //男士费用
	private TextView tvActivitiesFemalePrice; //女士费用
	private TextView tvPriceDesc;             //费用说明
	private LinearLayout llTopButtonContainer;
	
	/**
	 * Read from the Intent in initData and passed on unchanged to the next screens; the click
	 * handlers, the image loading and the enrol request all read it, so they depend on initData
	 * having run.
	 */
	private ActivitiesBean activitiesBean; //活动
	private UserBean userBean;             //用户的基本信息
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_to_participate);
		// initListener and initData both work on the buttons and text views that initView finds,
		// so initView has to run first.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		btnPayImmediately = findView(R.id.btnPayImmediately);
		btnPayActivitiesSite = findView(R.id.btnPayActivitiesSite);
		btnConfirmParticipate = findView(R.id.btnConfirmParticipate);
		ivActivitiesImage = findView(R.id.ivActivitiesImage);
		tvActivitiesName = findView(R.id.tvActivitiesName);
		tvActivitiesTime = findView(R.id.tvActivitiesTime);
		tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
		tvActivitiesMalePrice = findView(R.id.tvActivitiesMalePrice);
		tvActivitiesFemalePrice = findView(R.id.tvActivitiesFemalePrice);
		tvPriceDesc = findView(R.id.tvPriceDesc);
		llTopButtonContainer = findView(R.id.llTopButtonContainer);
		
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnPayImmediately.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ConfirmOrderActivity.class);
				intent.putExtra("ActivitiesBean", activitiesBean);
				intent.putExtra("UserBean", userBean);
				startActivity(intent);
			}
		});
		// On-site payment and the confirm button for a free event send the identical request,
		// which always marks the payment as on site.
		btnPayActivitiesSite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestParticipateActivities();
			}
		});
		btnConfirmParticipate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestParticipateActivities();
			}
		});
	}

	private void initData() {
		// getExtras() is used without a check, so the caller must start this screen with both
		// Serializable extras; if there is no extras Bundle, this line throws.
		activitiesBean = (ActivitiesBean)getIntent().getExtras().getSerializable("ActivitiesBean");
		userBean= (UserBean)getIntent().getExtras().getSerializable("UserBean");
		// Gender 0 is checked against the male price and any other value against the female price;
		// a price above zero shows the two pay buttons, and zero shows only the confirm button.
		// Example: gender 1 with female price 0 shows only confirm, even if the male price is 50.
		if(IMeetUApp.getInstance().gender==0){
			if(activitiesBean.getMalePrice()>0){
				llTopButtonContainer.setVisibility(View.VISIBLE);
				btnConfirmParticipate.setVisibility(View.GONE);
			}else{
				llTopButtonContainer.setVisibility(View.GONE);
				btnConfirmParticipate.setVisibility(View.VISIBLE);
			}
		}else{
			if(activitiesBean.getFemalePrice()>0){
				llTopButtonContainer.setVisibility(View.VISIBLE);
				btnConfirmParticipate.setVisibility(View.GONE);
			}else{
				llTopButtonContainer.setVisibility(View.GONE);
				btnConfirmParticipate.setVisibility(View.VISIBLE);
			}
		}
		
		tvTopBarTitle.setText(activitiesBean.getName());
		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		
		tvActivitiesName.setText(activitiesBean.getName());
		StringBuffer sb = new StringBuffer();
		// The time line is the start date, the weekday in parentheses, then the start and end
		// times joined by a dash; the exact text depends on DateUtil's formats.
		sb.append(DateUtil.formatDate1(activitiesBean.getStartTime())).append("(").append(DateUtil.formatWeek1(activitiesBean.getStartTime())).append(") ")
		  .append(DateUtil.formatTime1(activitiesBean.getStartTime())).append("-").append(DateUtil.formatTime1(activitiesBean.getEndTime()));
		tvActivitiesTime.setText(sb.toString());
		tvActivitiesAddress.setText(activitiesBean.getAddress());
		// Only a price of exactly 0 reads as free; any other value, even a negative one, goes
		// through the x_yuan format string.
		if(activitiesBean.getMalePrice()==0){
			tvActivitiesMalePrice.setText(getString(R.string.free_fee));
		}else{
			tvActivitiesMalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getMalePrice()));
		}
		if(activitiesBean.getFemalePrice()==0){
			tvActivitiesFemalePrice.setText(getString(R.string.free_fee));
		}else{
			tvActivitiesFemalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getFemalePrice()));
		}
		tvPriceDesc.setText(activitiesBean.getPriceDesc());
		setActivityImage();
	}
	/**
	 * 设置活动的图片
	 */
	private void setActivityImage() {
		// Tries the cached "b"-size image file first; decodeFile returns null when the file is
		// absent or can't be decoded, and only then is a download started.
		Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(activitiesBean.getImageId(), "b"));
		if(bm!=null){
			ivActivitiesImage.setImageBitmap(bm);
		}else{
			ivActivitiesImage.setImageResource(R.drawable.transparent);
			// The transparent placeholder stays until the listener decodes the newly cached file,
			// and a failed download leaves it in place.
			DownloadImageUtil.getInstance().download(activitiesBean.getImageId(), "b", new DownloadImageUtil.DownloadListener() {
				
				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {
					if(isSucess){
						Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
						if(bm!=null&&ivActivitiesImage!=null) {
							ivActivitiesImage.setImageBitmap(bm);
						}
					}
				}
			}, true);
		}
	}
	/**
	 * 申请参加活动
	 */
	private void requestParticipateActivities(){
		showWaitingDialog(getString(R.string.sending_now));
		EnrollActivitiesBean bean = new EnrollActivitiesBean();
		bean.setActivitiesId(activitiesBean.getActivitiesId());
		bean.setType(String.valueOf(0));
		// The business code joins the app's uuid with the current time in milliseconds, so two
		// requests from one device differ unless they fall in the same millisecond.
		bean.setAlipayBusinessCode(IMeetUApp.getInstance().uuid+System.currentTimeMillis());
		bean.setAlipayType("");
		bean.setPayType(String.valueOf(1)); //参加活动  到现场支付
		
		EnrollActivitiesApi api = new EnrollActivitiesApi(bean);
		api.requestFinishListener = this;
		// The API gets this screen's handler and listener, and the result is delivered to
		// onFinish, which also closes the waiting dialog opened above.
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		// A non-200 HTTP code and a 200 reply with isSuccess false both end in the same failure
		// toast; no branch calls finish(), so this screen stays on the back stack even after
		// success.
		if(obj.getResponseCode()==HttpURLConnection.HTTP_OK){
			if(obj.isSuccess()){   //参加活动成功
				Intent intent = new Intent();
				intent.setClass(context, ParticipateSuccessfullyActivity.class);
				intent.putExtra("ActivitiesBean", activitiesBean);
				startActivity(intent);
			}else{
				WidgetUtil.showToast(context, "参加活动失败");
			}
		}else{
			WidgetUtil.showToast(context, "参加活动失败");
		}
	}

}

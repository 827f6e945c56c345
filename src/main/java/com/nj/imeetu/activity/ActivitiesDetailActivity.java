/*
 * Shows the detail screen for one activity, handed in as a serialized bean, and lets the user mark
 * interest, sign up, share and browse its images. onCreate binds the views, attaches the listeners
 * and then fills the screen from the intent extras. It first renders an empty detail bean, then
 * asks the server for details; onFinish swaps in the server's bean and redraws. The single
 * currentAction field tells onFinish which of the two requests it is answering. A confirmed
 * interest change updates the local counts and photo list, adjusts the shared activity bean in
 * DataMgr, and flags MainActivity to reload its data.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetActivitiesDetailApi;
import com.nj.imeetu.api.SetInterestApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.DownloadImageUtil.DownloadListener;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesDetailActivity extends BaseActivity implements RequestFinishListener {

	private ImageView ivActivitiesImage;
	private Button btnInterested;
	private Button btnWantToParticipate;
	private TextView tvActivitiesName;
	private TextView tvActivitiesTime;
	private TextView tvActivitiesAddress;
	private TextView tvActivitiesMalePrice;
	private TextView tvActivitiesFemalePrice;
	private TextView tvActivitiesDesc;
	private TextView tvInterestedFemale;
	private TextView tvInterestedMale;
	private TextView tvRemainFemale;
	private TextView tvRemainMale;
	private TextView tvPaticpatedFemale;
	private TextView tvPaticpatedMale;
	/**
	 * Passed in by the caller under the "ActivitiesBean" extra; supplies the name, time, address,
	 * prices and cover image id, and is forwarded unchanged to the sign-up and user-list screens.
	 */
	private ActivitiesBean activitiesBean;
	/**
	 * Toggled by each tap on the description; true means the text is shown at full length.
	 */
	private boolean isExpandedDesc = false;
	private TextView tvActivitiesEnd;
	/**
	 * Copied from activitiesBean in initData and used as the id in both server requests.
	 */
	private int activitiesId;
	/**
	 * Read from the intent; when true the action buttons are hidden and the ended label is shown
	 * instead.
	 */
	private boolean isExpired;
	private boolean isInvitation;
	private LinearLayout llInterestedPhotoContainer;
	private LinearLayout llParticipatedPhotoContainer;
	private LinearLayout llBottomContainer;
	/**
	 * Holds the ActionType of the latest request sent; onFinish reads it to decide how to treat
	 * the response, so a response is handled as whatever request was sent last.
	 */
	private int currentAction;
	/**
	 * Starts as an empty bean in initData so the click handlers and setViewValue can read it
	 * before the server answers; replaced by the server's bean on a successful detail request.
	 */
	private ActivitiesDetailBean detailBean;
	private UserBean userBean;

	/**
	 * Tags for currentAction; no other values are assigned to it.
	 */
	private interface ActionType {
		int GetActivityDetail = 1;
		int SetInterest = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_detail);
		// Views must be bound before initListener attaches handlers to them, and initData then
		// fills those same views.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		ivActivitiesImage = findView(R.id.ivActivitiesImage);
		btnInterested = findView(R.id.btnInterested);
		btnWantToParticipate = findView(R.id.btnWantToParticipate);
		tvActivitiesName = findView(R.id.tvActivitiesName);
		tvActivitiesTime = findView(R.id.tvActivitiesTime);
		tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
		tvActivitiesMalePrice = findView(R.id.tvActivitiesMalePrice);
		tvActivitiesFemalePrice = findView(R.id.tvActivitiesFemalePrice);
		tvActivitiesDesc = findView(R.id.tvActivitiesDesc);
		tvInterestedFemale = findView(R.id.tvInterestedFemale);
		tvInterestedMale = findView(R.id.tvInterestedMale);
		tvRemainFemale = findView(R.id.tvRemainFemale);
		tvRemainMale = findView(R.id.tvRemainMale);
		tvPaticpatedFemale = findView(R.id.tvPaticpatedFemale);
		tvPaticpatedMale = findView(R.id.tvPaticpatedMale);
		tvActivitiesEnd = findView(R.id.tvActivitiesEnd);
		llBottomContainer = findView(R.id.llBottomContainer);
		llInterestedPhotoContainer = findView(R.id.llInterestedPhotoContainer);
		llParticipatedPhotoContainer = findView(R.id.llParticipatedPhotoContainer);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBarRightContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/*");
				shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_app_to));
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.party_share_info));
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_to)));
			}
		});

		ivActivitiesImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cover image comes first, followed by the detail photos; null or empty
				// entries from either source are left out.
				List<String> imageIdList = new ArrayList<String>();
				if (StringUtil.isNotEmpty(activitiesBean.getImageId())) {
					imageIdList.add(activitiesBean.getImageId());
				}
				if (CollectionUtil.isNotEmpty(detailBean.getPhotoList())) {
					imageIdList.addAll(detailBean.getPhotoList());
				}
				// If there is neither a cover image nor any detail photo, tapping does nothing.
				if (CollectionUtil.isNotEmpty(imageIdList)) {
					String[] imageIdArray = new String[imageIdList.size()];
					int index = 0;
					for (String string : imageIdList) {
						imageIdArray[index] = string;
						index = index + 1;
					}
					Intent intent = new Intent();
					intent.setClass(context, ViewActivitiesImageActivity.class);
					intent.putExtra("ImageIdArray", imageIdArray);
					startActivity(intent);
				}
			}
		});

		btnInterested.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the opposite of the current interest state; the local flag only flips in
				// onFinish once the server confirms.
				if (detailBean.isInterested()) {
					requestSetInterested(false);
				} else {
					requestSetInterested(true);
				}
			}
		});

		btnWantToParticipate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once the user has signed up, tapping does nothing.
				if (!detailBean.isParticipated()) {
					int sincerelyValue = DataMgr.getInstance().myProfileSummaryBean.getSincerelyValue();
					boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean.isHadMobile();
					boolean hadRealName = DataMgr.getInstance().myProfileSummaryBean.isHadRealName();
					// Gender 0 is checked against the male limit and count, and any other value
					// against the female ones. For example, a limit of 10 with 10 already signed
					// up shows the full toast, while 9 lets the user continue to the profile
					// check.
					if (IMeetUApp.getInstance().gender == 0) {
						if (detailBean.getMaleLimit() > detailBean.getMaleParticipated()) {
							// Sign-up needs a sincerity value of at least 30 plus both mobile and
							// real-name flags; missing any of them opens the complete-profile
							// dialog instead.
							if (sincerelyValue >= 30 && hadMobile && hadRealName) {
								gotoWantToParticipateScreen();
							} else {
								needFinishProfileDialog();
							}
						} else {
							WidgetUtil.showToast(context, "该活动报名人数已满");
						}
					} else {
						if (detailBean.getFemaleLimit() > detailBean.getFemaleParticipated()) {
							if (sincerelyValue >= 30 && hadMobile && hadRealName) {
								gotoWantToParticipateScreen();
							} else {
								needFinishProfileDialog();
							}
						} else {
							WidgetUtil.showToast(context, "该活动报名人数已满");
						}
					}
				}
			}
		});
		tvActivitiesDesc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isExpandedDesc = !isExpandedDesc;
				// Expanded shows up to 1000 lines. Collapsed shows 9 lines when the reported
				// screen height is exactly 1280, otherwise 3.
				if (isExpandedDesc) {
					tvActivitiesDesc.setMinLines(1);
					tvActivitiesDesc.setMaxLines(1000);
				} else {
					if (IMeetUApp.getInstance().getScreenHeight(context) == 1280) {
						tvActivitiesDesc.setLines(9);
					} else {
						tvActivitiesDesc.setLines(3);
					}
				}
			}
		});
	}

	/**
	 * Asks the user to complete their profile. On confirm it switches MainActivity to its profile
	 * view, finishes every tracked activity except MainActivity and this detail class, opens
	 * MyProfileActivity and closes this screen. If no MainActivity is registered, confirming does
	 * nothing.
	 */
	private void needFinishProfileDialog() {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setConfirmEventListener(new EventListener() {

			@Override
			public void doAction() {
				Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
				if (ac != null) {
					MainActivity mainActivity = (MainActivity) ac;
					mainActivity.showMyProfileView();

					List<Activity> acList = IMeetUApp.getInstance().activityList;
					for (Activity activity : acList) {
						if (activity instanceof MainActivity) {
							continue;
						}
						if (activity instanceof ActivitiesDetailActivity) {
							continue;
						}
						activity.finish();
					}

					Intent intent = new Intent();
					intent.setClass(context, MyProfileActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		dialog.setMessage("你的真诚值未满30分或者联系信息为空，不能参加活动哦；赶紧完善资料，以表真诚吧!");
		dialog.setConfirmText("完善资料");
		dialog.show();
	}

	/**
	 * Forwards the activity bean, the invitation flag and the user bean received in the intent to
	 * the sign-up screen.
	 */
	private void gotoWantToParticipateScreen() {
		Intent intent = new Intent();
		intent.setClass(context, WantToParticipateActivity.class);
		intent.putExtra("ActivitiesBean", activitiesBean);
		intent.putExtra("isInvitation", isInvitation);
		intent.putExtra("UserBean", userBean);
		startActivity(intent);
	}

	private void initData() {
		// The intent must carry extras and an "ActivitiesBean", or the following reads fail; the
		// boolean extras default to false when absent.
		activitiesBean = (ActivitiesBean) getIntent().getExtras().getSerializable("ActivitiesBean");
		isInvitation = getIntent().getExtras().getBoolean("isInvitation", false);
		activitiesId = activitiesBean.getActivitiesId();
		isExpired = getIntent().getExtras().getBoolean("isExpired", false);
		userBean = (UserBean) getIntent().getExtras().getSerializable("UserBean");
		tvTopBarTitle.setText(activitiesBean.getName());
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(R.drawable.share_icon);
		btnRight.setGravity(Gravity.CENTER);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_both);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		// Resizes the share icon to 20 by 25 dp, converted to pixels for the current display
		// density, and centres it in its container.
		params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		btnRight.setLayoutParams(params);

		if (isExpired) {
			llBottomContainer.setVisibility(View.INVISIBLE);
			tvActivitiesEnd.setVisibility(View.VISIBLE);
		} else {
			llBottomContainer.setVisibility(View.VISIBLE);
			tvActivitiesEnd.setVisibility(View.INVISIBLE);
		}
		detailBean = new ActivitiesDetailBean();
		// Draws the bean fields at once with zero counts and an empty description, then requests
		// the real details, which redraw the screen when they arrive.
		setViewValue();
		requestActivityDetail();
		setActivityImage();
	}

	/**
	 * Uses the cached "b" file for the cover image when it decodes. Otherwise it shows a
	 * transparent placeholder and starts a download whose callback decodes the file saved under
	 * the returned id and size. A failed download leaves the placeholder.
	 */
	private void setActivityImage() {
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(activitiesBean.getImageId(), "b"));
		if (bitmap != null) {
			ivActivitiesImage.setImageBitmap(bitmap);
		} else {
			ivActivitiesImage.setImageResource(R.drawable.transparent);
			DownloadImageUtil.getInstance().download(activitiesBean.getImageId(), "b", new DownloadListener() {

				@Override
				public void finish(boolean isSucess, String imageId, String imageSize) {
					if (isSucess) {
						Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
						if (bitmap != null && ivActivitiesImage != null) {
							ivActivitiesImage.setImageBitmap(bitmap);
						}
					}
				}
			}, true);
		}
	}

	/**
	 * Same cache-then-download pattern as the cover image but with size "a"; an empty image id
	 * leaves the target untouched.
	 */
	private void setPhotoItem(final String imageId, final ImageView target) {
		if (StringUtil.isNotEmpty(imageId)) {
			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, "a"));
			if (bitmap != null) {
				target.setImageBitmap(bitmap);
			} else {
				DownloadImageUtil.getInstance().download(imageId, "a", new DownloadListener() {

					@Override
					public void finish(boolean isSucess, String imageId, String imageSize) {
						if (isSucess) {
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
							if (bitmap != null && target != null) {
								target.setImageBitmap(bitmap);
							}
						}
					}
				}, true);
			}
		}
	}

	/**
	 * Builds one 50 dp square avatar. leftNeedSpace adds a 10 dp left margin so avatars after the
	 * first are spaced apart. userType 3 opens the interested-user list; any other value opens the
	 * participated list with UserType 4.
	 */
	private View getUserHeadPhoto(String imageId, boolean leftNeedSpace, final int userType) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
		if (leftNeedSpace) {
			params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		}
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(R.drawable.small_photo_bg);
		// The image id is stored as the view tag; the click handler below does not read it.
		imageView.setTag(imageId);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserListActivity.class);
				if (userType == 3) {
					intent.putExtra("title", "感兴趣");
					intent.putExtra("UserType", 3);
					intent.putExtra("ActivityId", activitiesId);
					intent.putExtra("isActivitiesInterestedGroupUser", true);
					intent.putExtra("ActivitiesBean", activitiesBean);
					intent.putExtra("ActivitiesDetailBean", detailBean);
				} else {
					intent.putExtra("title", "已参加");
					intent.putExtra("UserType", 4);
					intent.putExtra("ActivityId", activitiesId);
					intent.putExtra("ActivitiesBean", activitiesBean);
					intent.putExtra("ActivitiesDetailBean", detailBean);
				}
				startActivity(intent);
			}
		});
		setPhotoItem(imageId, imageView);
		return imageView;
	}

	private void setUserParticipatedPhoto() {
		// Clears the old avatars first, because this runs again after every successful detail
		// load.
		llParticipatedPhotoContainer.removeAllViews();
		List<String> participatedList = detailBean.getParticipatedPhotoList();
		if (CollectionUtil.isNotEmpty(participatedList)) {
			int index = 0;
			for (String imageId : participatedList) {
				if (StringUtil.isNotEmpty(imageId)) {
					if (index == 0) {
						llParticipatedPhotoContainer.addView(getUserHeadPhoto(imageId, false, 4));
					} else {
						llParticipatedPhotoContainer.addView(getUserHeadPhoto(imageId, true, 4));
					}
				}
				// index advances for empty ids too, so if entry 0 is empty the first avatar drawn
				// still gets a left margin.
				index = index + 1;
			}
		}
	}

	/**
	 * Mirrors setUserParticipatedPhoto for the interested list. onFinish calls it again after
	 * adding or removing the user's own photo.
	 */
	private void setUserInterestedPhoto() {
		llInterestedPhotoContainer.removeAllViews();
		List<String> interestedList = detailBean.getInterestedPhotoList();
		if (CollectionUtil.isNotEmpty(interestedList)) {
			int index = 0;
			for (String imageId : interestedList) {
				if (StringUtil.isNotEmpty(imageId)) {
					if (index == 0) {
						llInterestedPhotoContainer.addView(getUserHeadPhoto(imageId, false, 3));
					} else {
						llInterestedPhotoContainer.addView(getUserHeadPhoto(imageId, true, 3));
					}
				}
				index = index + 1;
			}
		}
	}

	private void setViewValue() {
		tvActivitiesName.setText(activitiesBean.getName());
		// Builds text such as start date, weekday in parentheses, then start time and end time
		// joined by a dash, using the DateUtil formats.
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatDate1(activitiesBean.getStartTime()));
		sb.append("(");
		sb.append(DateUtil.formatWeek1(activitiesBean.getStartTime()));
		sb.append(") ");
		sb.append(DateUtil.formatTime1(activitiesBean.getStartTime()));
		sb.append("-");
		sb.append(DateUtil.formatTime1(activitiesBean.getEndTime()));
		tvActivitiesTime.setText(sb.toString());
		tvActivitiesAddress.setText(activitiesBean.getAddress());
		// A price of 0 shows the free-fee text; any other value is put into the x_yuan format
		// string.
		if (activitiesBean.getMalePrice() == 0) {
			tvActivitiesMalePrice.setText(getString(R.string.free_fee));
		} else {
			tvActivitiesMalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getMalePrice()));
		}
		if (activitiesBean.getFemalePrice() == 0) {
			tvActivitiesFemalePrice.setText(getString(R.string.free_fee));
		} else {
			tvActivitiesFemalePrice.setText(String.format(getString(R.string.x_yuan), activitiesBean.getFemalePrice()));
		}

		tvActivitiesDesc.setText(detailBean.getDescription());

		tvInterestedFemale.setText(String.valueOf(detailBean.getFemaleInterested()));
		tvInterestedMale.setText(String.valueOf(detailBean.getMaleInterested()));
		// Remaining places are limit minus participated; for example, a female limit of 10 with 7
		// signed up shows 3.
		tvRemainFemale.setText(String.valueOf(detailBean.getFemaleLimit() - detailBean.getFemaleParticipated()));
		tvRemainMale.setText(String.valueOf(detailBean.getMaleLimit() - detailBean.getMaleParticipated()));
		tvPaticpatedFemale.setText(String.valueOf(detailBean.getFemaleParticipated()));
		tvPaticpatedMale.setText(String.valueOf(detailBean.getMaleParticipated()));

		if (detailBean.isInterested()) {
			btnInterested.setText(getString(R.string.cancel_interested));
		} else {
			btnInterested.setText(getString(R.string.I_interested));
		}
		if (detailBean.isParticipated()) {
			btnWantToParticipate.setText(getString(R.string.have_been_participated));
			// Sets grey only here; nothing in this class resets the colour when the bean says the
			// user has not signed up.
			btnWantToParticipate.setTextColor(Color.GRAY);
		} else {
			btnWantToParticipate.setText(getString(R.string.I_want_to_participate));
		}
	}

	/**
	 * The flag is the interest state requested, so true adds interest and false removes it. The
	 * response arrives through onFinish on the given handler.
	 */
	private void requestSetInterested(boolean flag) {
		showWaitingDialog(getString(R.string.sending_now));
		currentAction = ActionType.SetInterest;
		SetInterestApi api = new SetInterestApi(activitiesId, flag);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	private void requestActivityDetail() {
		showWaitingDialog(getString(R.string.getting_data));
		currentAction = ActionType.GetActivityDetail;
		GetActivitiesDetailApi api = new GetActivitiesDetailApi(activitiesId);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// The waiting dialog is dismissed for every response. A failed response (not HTTP 200, or
		// not marked successful) changes nothing else.
		dismissWaitingDialog();
		if (currentAction == ActionType.GetActivityDetail) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				detailBean = (ActivitiesDetailBean) obj.getObject();
				setViewValue();
				setUserParticipatedPhoto();
				setUserInterestedPhoto();
			}
		} else if (currentAction == ActionType.SetInterest) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				// On success the local state is updated without reloading from the server. For
				// example, a male user with maleInterested 5 who taps to show interest ends at 6,
				// with his header photo appended to the interested list.
				detailBean.setInterested(!detailBean.isInterested());
				if (!detailBean.isInterested()) {
					btnInterested.setText(getString(R.string.I_interested));
					if (IMeetUApp.getInstance().gender == 0) {
						detailBean.setMaleInterested(detailBean.getMaleInterested() - 1);
					} else {
						detailBean.setFemaleInterested(detailBean.getFemaleInterested() - 1);
					}
					setViewValue();
					List<String> interestedList = detailBean.getInterestedPhotoList();
					// Removes the first entry equal to the user's header photo id and stops at
					// once, so the list is not iterated again after the removal; if no entry
					// matches, the avatars are not redrawn.
					for (String string : interestedList) {
						if (string.equals(DataMgr.getInstance().myProfileSummaryBean.getHeaderPhotoId())) {
							interestedList.remove(string);
							setUserInterestedPhoto();
							break;
						}
					}
					// The shared list bean in DataMgr is adjusted by one in step with this screen,
					// and MainActivity is told to refresh its latest-activities and profile data
					// when it next can.
					if (DataMgr.getInstance().currentActivitiesBean != null) {
						DataMgr.getInstance().currentActivitiesBean.setInterestedNumber(DataMgr.getInstance().currentActivitiesBean.getInterestedNumber() - 1);
						Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
						if (ac != null) {
							MainActivity mainActivity = (MainActivity) ac;
							mainActivity.needUpdateLatestActivitiesData = true;
							mainActivity.needReloadMyProfileData = true;
						}
					}
					WidgetUtil.showToast(context, "取消成功");
				} else {
					btnInterested.setText(getString(R.string.cancel_interested));
					if (IMeetUApp.getInstance().gender == 0) {
						detailBean.setMaleInterested(detailBean.getMaleInterested() + 1);
					} else {
						detailBean.setFemaleInterested(detailBean.getFemaleInterested() + 1);
					}
					setViewValue();
					List<String> interestedList = detailBean.getInterestedPhotoList();
					// Appends the header photo id without checking for an existing entry, then
					// redraws the interested avatars.
					interestedList.add(DataMgr.getInstance().myProfileSummaryBean.getHeaderPhotoId());
					setUserInterestedPhoto();
					if (DataMgr.getInstance().currentActivitiesBean != null) {
						DataMgr.getInstance().currentActivitiesBean.setInterestedNumber(DataMgr.getInstance().currentActivitiesBean.getInterestedNumber() + 1);
						Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
						if (ac != null) {
							MainActivity mainActivity = (MainActivity) ac;
							mainActivity.needUpdateLatestActivitiesData = true;
							mainActivity.needReloadMyProfileData = true;
						}
					}
					WidgetUtil.showToast(context, "感兴趣成功");
				}
			}
		}
	}
}

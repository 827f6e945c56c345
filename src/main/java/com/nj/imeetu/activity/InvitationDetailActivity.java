/*
 * Shows one invitation, either received or sent, built from the InvitationBean passed in the
 * intent. It lets the invitee accept or reject it, and lets either side send private letters.
 * onCreate binds the views, then the listeners, then initData, which copies the invitation into a
 * UserBean and an ActivitiesBean that later screens receive as extras. Accepting, rejecting,
 * sending a letter and looking up the activity detail all send API requests whose listener leads
 * back to onFinish, which branches on the method code. A successful accept or reject also sets
 * flags on MainActivity and the status of the shared DataMgr invitation so other screens refresh.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.adapter.PrivateLetterDetailAdapter;
import com.nj.imeetu.api.ChangeInvitationApi;
import com.nj.imeetu.api.GetActivitiesDetailApi;
import com.nj.imeetu.api.SendPrivateLetterApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ChangeInvitationBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.MessageDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class InvitationDetailActivity extends BaseActivity implements RequestFinishListener {

	/**
	 * 接受或婉拒的默认容器
	 */
	private LinearLayout mediumContainer;

	/**
	 * 接受邀约按钮
	 */
	private Button btnAccept;

	/**
	 * 婉拒邀约按钮
	 */
	private Button btnReject;

	/**
	 * 活动信息容器
	 */
	private LinearLayout activitiesInfoContainer;

	/**
	 * 私信的listview
	 */
	private ListView listview;

	/**
	 * 发送私信容器
	 */
	private RelativeLayout rlSendContainer;

	/**
	 * 私信输入框
	 */
	private EditText etPrivateLetter;

	/**
	 * 活动图片
	 */
	private ImageView ivActivitiesImage;

	/**
	 * 等待回复
	 */
	private TextView tvWaitReply;

	/**
	 * 参加的活动名称或邀约
	 */
	private TextView tvActivitiesName;

	/**
	 * 活动时间
	 */
	private TextView tvActivitiesTime;

	/**
	 * 活动地点
	 */
	private TextView tvActivitiesAddress;

	/**
	 * 用户昵称
	 */
	private TextView tvNickname;

	/**
	 * 男价格
	 */
	private TextView tvMalePrice;

	/**
	 * 女价格
	 */
	private TextView tvFemalePrice;

	/**
	 * True when the current user is the invitee. It is read from the intent extra with a default
	 * of false and decides the title, the accept/reject row and the waiting label.
	 */
	private boolean isReceivedInvitation;

	/**
	 * 数据集合
	 */
	private List<MessageDetailBean> dataList;

	/**
	 * Required in the intent extras. Every other bean on this screen is derived from it in
	 * initData.
	 */
	private InvitationBean invitationBean;

	/**
	 * The other party, built from the invitation's uid, nickname and photo. It is passed to the
	 * letter adapter, the pay screen and the profile screen.
	 */
	private UserBean userBean;

	private PrivateLetterDetailAdapter adapter;

	/**
	 * 活动信息
	 */
	private ActivitiesBean activitiesBean;

	/**
	 * 活动详情
	 */
	private ActivitiesDetailBean detailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initListener and initData both use the views that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_detail);

		initView();
		initListener();
		initData();
	}

	private void initView() {

		initTopBar();

		mediumContainer = findView(R.id.mediumContainer);
		btnAccept = findView(R.id.btnAccept);
		btnReject = findView(R.id.btnReject);
		activitiesInfoContainer = findView(R.id.activitiesInfoContainer);
		listview = findView(R.id.listview);
		rlSendContainer = findView(R.id.rlSendContainer);
		etPrivateLetter = findView(R.id.etPrivateLetter);
		ivActivitiesImage = findView(R.id.ivActivitiesImage);
		tvWaitReply = findView(R.id.tvWaitReply);

		tvActivitiesName = findView(R.id.tvActivitiesName);
		tvActivitiesTime = findView(R.id.tvActivitiesTime);
		tvActivitiesAddress = findView(R.id.tvActivitiesAddress);
		tvNickname = findView(R.id.tvNickname);
		tvMalePrice = findView(R.id.tvMalePrice);
		tvFemalePrice = findView(R.id.tvFemalePrice);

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

			}
		});

		rlSendContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				sendPrivateLetter();
			}
		});

		btnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Accepting requires both a mobile number and a real name in the shared profile
				// summary. Without them a dialog steers the user to complete the profile and no
				// request is sent.
				boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean
						.isHadMobile();
				boolean hadRealName = DataMgr.getInstance().myProfileSummaryBean
						.isHadRealName();

				if (!hadMobile || !hadRealName) {
					needFinishProfileDialog();
					return;
				}

				// The price that applies depends on the user's gender: 0 reads the male price, any
				// other value the female price. With gender 0, malePrice 20 and payType 0 the user
				// goes to the pay screen. With a price of 0 or a non-zero payType the invitation
				// is accepted at once with status 1.
				double price = 0d;
				if (IMeetUApp.getInstance().gender == 0) {
					price = invitationBean.getMalePrice();
				} else {
					price = invitationBean.getFemalePrice();
				}
				if (price > 0 && invitationBean.getPayType() == 0) {
					gotoPayScreen();
				} else {
					changeInvitation(1);
				}
			}
		});

		btnReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Status 2 rejects the invitation; neither the profile check nor the price check
				// applies here.
				changeInvitation(2);
			}
		});

		ivActivitiesImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// detailBean is assigned only when the M06 response reaches onFinish, which then
				// opens the profile with it.
				requestActivityDetail();
			}
		});

		tvActivitiesName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the activity detail with the ActivitiesBean assembled in initData, marked
				// as coming from an invitation.
				Intent intent = new Intent();
				intent.setClass(context, ActivitiesDetailActivity.class);
				intent.putExtra("ActivitiesBean", activitiesBean);
				intent.putExtra("isInvitation", true);
				context.startActivity(intent);
			}
		});

	}

	private void requestActivityDetail() {
		// The waiting dialog is dismissed by onFinish. The response arrives in the M06 branch,
		// which opens the other user's profile.
		showWaitingDialog(getString(R.string.getting_data));
		GetActivitiesDetailApi api = new GetActivitiesDetailApi(
				invitationBean.getPartyId());
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}
	
	private void initData() {

		// Both values are read from getExtras(), so the intent must carry a bundle.
		invitationBean = (InvitationBean) getIntent().getExtras()
				.getSerializable("InvitationBean");
		isReceivedInvitation = getIntent().getExtras().getBoolean(
				"isReceivedInvitation", false);

		userBean = new UserBean();
		userBean.setId(invitationBean.getUid());
		userBean.setNickname(invitationBean.getNickname());
		userBean.setPhoto(invitationBean.getPhoto());

		activitiesBean = new ActivitiesBean();
		activitiesBean.setName(invitationBean.getActivityName());
		activitiesBean.setAddress(invitationBean.getAddress());
		activitiesBean.setStartTime(invitationBean.getBeginDate());
		activitiesBean.setEndTime(invitationBean.getEndDate());
		activitiesBean.setImageId(invitationBean.getActivityPhoto());
		activitiesBean.setMalePrice(invitationBean.getMalePrice());
		activitiesBean.setFemalePrice(invitationBean.getFemalePrice());
		activitiesBean.setActivitiesId(invitationBean.getPartyId());

		// The accept/reject row appears only for a received invitation whose status is still 0.
		// Sent invitations and invitations already answered hide it.
		if (!isReceivedInvitation || invitationBean.getStatus() != 0) {
			mediumContainer.setVisibility(View.GONE);
		} else {
			mediumContainer.setVisibility(View.VISIBLE);
		}

		double price = 0d;
		if (IMeetUApp.getInstance().gender == 0) {
			price = invitationBean.getMalePrice();
		} else {
			price = invitationBean.getFemalePrice();
		}

		// Uses the same gender-based price rule as the accept click, so the label matches the
		// action. A male price of 20 gives the label 接受（20.0元), because the double is concatenated
		// as is.
		if (price > 0 && invitationBean.getPayType() == 0) {
			if (IMeetUApp.getInstance().gender == 0) {
				btnAccept.setText("接受（" + invitationBean.getMalePrice() + "元)");
			} else {
				btnAccept.setText("接受（" + invitationBean.getFemalePrice()
						+ "元)");
			}
		} else {
			btnAccept.setText("接受（免费）");
		}

		// The waiting label is the sender's counterpart of the button row: it shows only when this
		// user sent the invitation and its status is still 0.
		if (invitationBean.getStatus() == 0 && !isReceivedInvitation) {
			tvWaitReply.setVisibility(View.VISIBLE);
		} else {
			tvWaitReply.setVisibility(View.GONE);
		}

		if (isReceivedInvitation) {
			tvTopBarTitle.setText("收到的邀约");
		} else {
			tvTopBarTitle.setText("我的邀约");
		}

		activitiesInfoContainer.setVisibility(View.VISIBLE);

		tvActivitiesName.setText(invitationBean.getActivityName());
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatDate1(invitationBean.getBeginDate()));
		sb.append("(");
		sb.append(DateUtil.formatWeek1(invitationBean.getBeginDate()));
		sb.append(") ");
		sb.append(DateUtil.formatTime1(invitationBean.getBeginDate()));
		sb.append("-");
		sb.append(DateUtil.formatTime1(invitationBean.getEndDate()));
		tvActivitiesTime.setText(sb.toString());
		tvActivitiesAddress.setText(invitationBean.getAddress());
		if (StringUtil.isNotEmpty(userBean.getNickname())) {
			tvNickname.setText(userBean.getNickname());
		} else {
			tvNickname.setVisibility(View.GONE);
		}
		// Each price is compared to 0 exactly. A zero price shows the free text; any other value
		// fills the x_yuan format.
		if (activitiesBean.getMalePrice() == 0) {
			tvMalePrice.setText(getString(R.string.free_fee));
		} else {
			tvMalePrice.setText(String.format(getString(R.string.x_yuan),
					activitiesBean.getMalePrice()));
		}
		if (activitiesBean.getFemalePrice() == 0) {
			tvFemalePrice.setText(getString(R.string.free_fee));
		} else {
			tvFemalePrice.setText(String.format(getString(R.string.x_yuan),
					activitiesBean.getFemalePrice()));
		}

		// Starts empty. Letters typed on this screen are appended here and the whole list is
		// handed to the adapter.
		dataList = new ArrayList<MessageDetailBean>();

		// 显示数据
		adapter = new PrivateLetterDetailAdapter(this, userBean);
		listview.setAdapter(adapter);
		listview.setSelector(R.drawable.transparent);
		listview.setSelection(adapter.getCount() - 1);

		setActivityImage();
	}

	/**
	 * Loads the image named by the invitation's photo id at size "b". A cached file is decoded
	 * directly; otherwise a download starts, and its callback decodes the cache file for the
	 * returned id and size. The view is first set to the transparent drawable, so it stays blank
	 * while loading or when the photo id is empty.
	 */
	private void setActivityImage() {

		ivActivitiesImage.setImageResource(R.drawable.transparent);
		if (!StringUtil.isEmpty(invitationBean.getPhoto())) {

			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(
					invitationBean.getPhoto(), "b"));
			if (bitmap != null) {
				ivActivitiesImage.setImageBitmap(bitmap);
			} else {
				DownloadImageUtil.getInstance().download(invitationBean.getPhoto(),
						"b", new DownloadImageUtil.DownloadListener() {
									public void finish(boolean isSucess, String imageId,
											String imageSize) {
										if (isSucess) {
											Bitmap bitmap = BitmapFactory
													.decodeFile(FileUtil
															.getImageCachePath(
																	imageId,
																	imageSize));
											if (bitmap != null
													&& ivActivitiesImage != null) {
												ivActivitiesImage
														.setImageBitmap(bitmap);
											}
										}
									}

								}, true);
			}
		}
	}

	/**
	 * Hands the user, activity and invitation beans to WantToAcceptInvitationActivity. This screen
	 * stays open and sends no request itself.
	 */
	private void gotoPayScreen() {

		Intent intent = new Intent();
		intent.setClass(this, WantToAcceptInvitationActivity.class);
		intent.putExtra("UserBean", userBean);
		intent.putExtra("ActivitiesBean", activitiesBean);
		intent.putExtra("InvitationBean", invitationBean);
		startActivity(intent);
	}

	/**
	 * 接受或婉拒邀约
	 * 
	 * @param status 1 接受，2 婉拒
	 */
	private void changeInvitation(int status) {

		// The business code joins the app uuid and the current time in milliseconds, so uuid 42 at
		// 1234 ms gives "421234". The alipay type, pay type and type are always sent as "0".
		ChangeInvitationBean bean = new ChangeInvitationBean();
		bean.setAlipayBusinessCode(new StringBuilder(String.valueOf(
				IMeetUApp.getInstance().uuid)).append(
				System.currentTimeMillis()).toString());
		bean.setAlipayType(String.valueOf(0));
		bean.setPayType(String.valueOf(0));
		bean.setId(invitationBean.getId());
		bean.setType(String.valueOf(0));
		bean.setStatus(String.valueOf(status));

		ChangeInvitationApi api = new ChangeInvitationApi(bean);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();

		// The waiting dialog is shown after sendRequest, and onFinish dismisses it when the
		// response comes back.
		showWaitingDialog(getString(R.string.sending_now));
	}

	/**
	 * 发送私信
	 */
	private void sendPrivateLetter() {
		// The input is trimmed, so whitespace-only text counts as empty and only triggers the
		// alert.
		String message = etPrivateLetter.getText().toString().trim();

		if (message.length() == 0) {
			WidgetUtil.showAlertDialog(context, "请输入发送的信息");
		} else {

			// 本地显示
			// 这里暂时先显示，再发消息

			final MessageDetailBean bean = new MessageDetailBean();
			// The letter is shown before the server answers and is marked as sent, with id and
			// sender set to -1. If the request fails, onFinish clears sendSuccessFully on this
			// same object.
			bean.setId(-1);
			bean.setCreateTime(System.currentTimeMillis());
			bean.setFromUserId(-1);
			bean.setContent(message);
			bean.setStatus("");
			bean.setPhoto("");
			bean.setHasInvitation(false);
			bean.setType(0);
			bean.setSendSuccessFully(true);

			// The add, setDataList and notify steps run under the adapter's lock, the same lock
			// onFinish takes before redrawing.
			synchronized (adapter) {
				dataList.add(bean);
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();
			}

			WidgetUtil.hideSoftInput(context, etPrivateLetter);
			etPrivateLetter.setText("");

			SendPrivateLetterApi api = new SendPrivateLetterApi(
					userBean.getId(), message);
			// A wrapper listener is used instead of this activity so the response carries the
			// local bean before it reaches the shared onFinish.
			api.requestFinishListener = new RequestFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodCode) {
					obj.setObject(bean); // the reply tells onFinish which letter it answers
					InvitationDetailActivity.this.onFinish(obj, methodCode);
				}
			};
			api.handler = handler;
			api.sendRequest();
		}
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// Every response dismisses the waiting dialog first, including letter responses, which
		// never showed one.
		dismissWaitingDialog();
		// The M23 branch handles a sent letter. A non-200 status or a 200 with isSuccess false
		// both mark the attached bean as failed and redraw the list; a success leaves it marked as
		// sent.
		if (methodCode.equals("M23")) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (!obj.isSuccess()) {
					// 更新adapter
					MessageDetailBean bean = (MessageDetailBean) obj.getObject();
					bean.setSendSuccessFully(false);
					synchronized (adapter) {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// 更新adapter
				MessageDetailBean bean = (MessageDetailBean) obj.getObject();
				bean.setSendSuccessFully(false);
				synchronized (adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (methodCode.equals("M18")) {
			// The M18 branch handles accept and reject, treating flag 1 as accepted and flag 2 as
			// rejected. A failure at either the HTTP level or the result level only shows a toast.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {

				if (obj.isSuccess()) {

					if (obj.getFlag() == 1) {
						Activity ac = IMeetUApp.getInstance().getActivity(
								MainActivity.class.getName());
						if (ac != null) {
							((MainActivity) ac).needUpdateReceivedInvitationData = true;

							// The shared current invitation is updated so screens that read
							// DataMgr see the new status. This only happens when MainActivity is
							// found.
							if (DataMgr.getInstance().currentInvitationbean != null) {
								DataMgr.getInstance().currentInvitationbean
										.setStatus(1);
							}
						}

						mediumContainer.setVisibility(View.GONE);

						// 我的资料数据更新，重新请求一遍"我的资料"页面数据
						if (DataMgr.getInstance().myProfileSummaryBean != null) {
							// Accepting adds one to the participated count in the cached profile,
							// so 3 becomes 4. It then asks MainActivity to reload the profile and
							// the latest activities.
							DataMgr.getInstance().myProfileSummaryBean
									.setParticipatedActivities(DataMgr
											.getInstance().myProfileSummaryBean
											.getParticipatedActivities() + 1);

							if (ac != null) {
								((MainActivity) ac).needReloadMyProfileData = true;
								((MainActivity) ac).needUpdateLatestActivitiesData = true;
							}
						}

						WidgetUtil.showToast(this, "已接受" + invitationBean.getNickname() + "的邀约");
					} else if (obj.getFlag() == 2) {

						Activity ac = IMeetUApp.getInstance().getActivity(
								MainActivity.class.getName());
						if (ac != null) {
							((MainActivity) ac).needUpdateReceivedInvitationData = true;

							if (DataMgr.getInstance().currentInvitationbean != null) {
								DataMgr.getInstance().currentInvitationbean
										.setStatus(2);
							}
						}

						mediumContainer.setVisibility(View.GONE);
						WidgetUtil.showToast(this, "已拒绝" + invitationBean.getNickname()
								+ "的邀约");
					}
				} else {
					if (obj.getFlag() == 1) {
						WidgetUtil.showToast(this, "接受" + invitationBean.getNickname()
								+ "的邀约失败");
					} else if (obj.getFlag() == 2) {
						WidgetUtil.showToast(this, "拒绝" + invitationBean.getNickname()
								+ "的邀约失败");
					}
				}
			} else {
				if (obj.getFlag() == 1) {
					WidgetUtil.showToast(this, "接受" + invitationBean.getNickname()
							+ "的邀约失败");
				} else if (obj.getFlag() == 2) {
					WidgetUtil.showToast(this, "拒绝" + invitationBean.getNickname()
							+ "的邀约失败");
				}
			}
		} else if (methodCode.equals("M06")) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					detailBean = (ActivitiesDetailBean) obj.getObject();
				}
			}

			// The profile screen opens whatever the result. After a failed request detailBean
			// keeps its earlier value, which is null if no request has succeeded yet.
			Intent intent = new Intent();
			intent.setClass(context, ViewOthersProfileActivity.class);
			intent.putExtra("UserBean", userBean);
			intent.putExtra("ActivitiesBean", activitiesBean);
			intent.putExtra("ActivitiesDetailBean", detailBean);
			context.startActivity(intent);
		}
	}

	/**
	 * 联系信息为空时需要显示的dialog
	 */
	private void needFinishProfileDialog() {
		// Confirming the dialog switches MainActivity to its profile view and finishes every
		// tracked activity except MainActivity and ActivitiesDetailInvitationActivity. It then
		// opens MyProfileActivity and closes this screen. If MainActivity is not tracked,
		// confirming does nothing.
		MessageDialog dialog = new MessageDialog(context);
		dialog.show();
		dialog.setConfirmEventListener(new EventListener() {
			public void doAction() {
				
				Activity ac = IMeetUApp.getInstance().getActivity(
						MainActivity.class.getName());
				if (ac !=  null) {
					((MainActivity) ac).showMyProfileView();
					 
					List<Activity> acList = IMeetUApp.getInstance().activityList;
					for (Activity activity : acList) { 
						if (!(activity instanceof MainActivity)  && !(activity instanceof ActivitiesDetailInvitationActivity)) {
							activity.finish();
						}
					}
				 
					Intent intent = new Intent();
					intent.setClass(context, MyProfileActivity.class);
					startActivity(intent);
															
					finish(); 
				}
			}
		});
		dialog.setMessage("你的联系信息为空，不能接受邀约哦!");
		dialog.setConfirmText("完善资料");
	}

}

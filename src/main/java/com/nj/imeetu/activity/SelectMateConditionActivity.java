/*
 * Shows and edits the user's conditions for a partner: age, height, weight, education, occupation,
 * income, house, car, residence and a free-text ideal description. onCreate builds the top bar and
 * header, sends the get-conditions request, then inflates rows 1 to 9 into the scroll container
 * and takes the shared bean from DataMgr. Range rows open a SelectRangeDialog whose confirm runs
 * confirmAction, which records the pending field in currentType/currentValue and sends an
 * UpdateProfileApi request. List rows and the ideal text open other activities instead. All
 * replies come back through onFinish, which either replaces the bean (M22) or writes the pending
 * value into DataMgr's bean and flags MainActivity to reload.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetChoiceMateConditionApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ChoiceMateConditionBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.dialog.SelectRangeDialog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.listener.SelectRangeListener;
import com.nj.imeetu.utils.ProfileUtil;

import java.net.HttpURLConnection;

/*
 *  选择对方条件
 */
public class SelectMateConditionActivity extends BaseActivity implements RequestFinishListener {

	private LinearLayout scrollViewContainer;

	// 显示对方条件
	private TextView tvIdeal;
	private TextView tvAge;
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvEducation;
	private TextView tvOccupation;
	private TextView tvHouse;
	private TextView tvCar;
	private TextView tvIncome;
	private TextView tvResidence;
	private TextView tvIdealTitle; // 理想中的他/她

	/**
	 * After addItem or an M22 reply this is the same object as DataMgr's myChoiceMateBean, so
	 * onFinish can write through DataMgr and read back through this field.
	 */
	private ChoiceMateConditionBean choiceMateBean;

	/**
	 * Set by confirmAction and read in onFinish to tell which field the update reply belongs to.
	 */
	private int currentType; // 当前正在修改的类型
	/**
	 * Holds the "from - to" string sent to the server, which onFinish copies into the bean only on
	 * success.
	 */
	private String currentValue; // 当前正在修改的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_mate_condition);

		// Views must be found before initListener and initData use tvIdeal and tvIdealTitle.
		initView();
		initListener();
		initData();

		// Rows are built after initData, so tvAge and the other row fields are assigned inside
		// getScrollItem here.
		addItem();
	}

	private void initView() {
		initTopBar();

		scrollViewContainer = findView(R.id.scrollViewContainer);

		tvIdeal = findView(R.id.tvIdeal);
		tvIdealTitle = findView(R.id.tvIdealTitle);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// 理想中的他/她
		tvIdeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, EditProfileActivity.class);
				// Code 410 tells EditProfileActivity to edit the ideal-partner text, prefilled
				// with what is shown now.
				intent.putExtra("type", 410);
				intent.putExtra("itemValue", tvIdeal.getText().toString());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		tvTopBarTitle.setText(R.string.select_mate_condition);

		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

		tvIdeal.setText("");
		// Gender 0 shows the "her" wording; any other value shows the "him" wording.
		if (IMeetUApp.getInstance().gender == 0) { // 显示对她的描述
			tvIdeal.setHint("理想中的她");
			tvIdealTitle.setText("理想中的她");
		} else { // 显示对 他 的描述
			tvIdeal.setHint("理想中的他");
			tvIdealTitle.setText("理想中的他");
		}

		// 请求服务器获取心仪对象条件
		requestGetChoiceMateCondition();
	}

	/**
	 * 添加 my_profile_item
	 */
	private void addItem() {

		// 添加分组：择他/她条件
		scrollViewContainer.addView(getGroupView());

		// 添加第一组
		for (int i = 1; i < 10; i++) {
			// Index 0 is never built here, so the loop yields nine rows, age through residence.
			scrollViewContainer.addView(getScrollItem(i));
		}
		// This takes the cached bean, or a new empty one, until the server reply replaces it.
		if (DataMgr.getInstance().myChoiceMateBean == null) {
			DataMgr.getInstance().myChoiceMateBean = new ChoiceMateConditionBean();
		}
		// From here on, choiceMateBean and DataMgr's myChoiceMateBean refer to the same object.
		choiceMateBean = DataMgr.getInstance().myChoiceMateBean;
	}

	private View getGroupView() {
		View view = LayoutInflater.from(context).inflate(R.layout.my_profile_group, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvGroupName);
		tvName.setText(getString(R.string.select_mate_condition));

		ImageView ivGroupIcon = (ImageView) view.findViewById(R.id.ivGroupIcon);
		ivGroupIcon.setImageResource(R.drawable.my_profile_her_condition_icon);
		return view;
	}

	/**
	 * Each index picks the row label, the background (top/bottom rounding for the first and last
	 * rows) and which field keeps the value TextView; the click listener then reads that field for
	 * the dialog's initial text.
	 */
	private View getScrollItem(final int index) {
		View view = LayoutInflater.from(context).inflate(R.layout.my_profile_item, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);

		TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		tvValue.setTag(index);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (42 * IMeetUApp.getInstance().getDensity(context)));
		view.setLayoutParams(params);

		if (index == 0) { // 昵称
			tvName.setText(getString(R.string.nickname));
			tvValue.setText("");
			view.setBackgroundResource(R.drawable.item_bg_top);
		} else if (index == 1) { // 年龄
			tvName.setText(getString(R.string.age));
			tvValue.setText("");
			view.setBackgroundResource(R.drawable.item_bg_top);

			tvAge = tvValue;
		} else if (index == 2) { // 身高
			tvName.setText(getString(R.string.body_height));
			tvValue.setText("");
			tvHeight = tvValue;
		} else if (index == 3) { // 体重
			tvName.setText(getString(R.string.body_weight));
			tvValue.setText("");

			tvWeight = tvValue;
		} else if (index == 4) { // 学历
			tvName.setText(getString(R.string.educational_background));
			tvValue.setText("");

			tvEducation = tvValue;
		} else if (index == 5) { // 职业
			tvName.setText(getString(R.string.industry_occupation));
			tvValue.setText("");

			tvOccupation = tvValue;
			// The occupation row is still built and kept in tvOccupation so setViewValue can fill
			// it, but it takes no space on screen.
			view.setVisibility(View.GONE);
		} else if (index == 6) { // 收入
			tvName.setText(getString(R.string.income));
			tvValue.setText("");
			tvIncome = tvValue;
		} else if (index == 7) { // 房
			tvName.setText(getString(R.string.buy_house_condition));
			tvValue.setText("");

			tvHouse = tvValue;
		} else if (index == 8) { // 车
			tvName.setText(getString(R.string.buy_car_condition));
			tvValue.setText("");
			tvCar = tvValue;
		} else if (index == 9) { // 现居地
			tvName.setText(getString(R.string.residence));
			tvValue.setText("");
			view.setBackgroundResource(R.drawable.item_bg_bottom);

			tvResidence = tvValue;
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Age, height, weight, income and residence use a range dialog with codes 401,
				// 402, 403, 405 and 408. Education, occupation, house and car open
				// SelectProfileActivity with codes 404, 409, 406 and 407.
				if (index == 1) { // 年龄
					SelectRangeDialog dialog = new SelectRangeDialog(context, tvAge.getText().toString());
					dialog.show();
					// The code set here matches the one passed to confirmAction, so the dialog and
					// the update request refer to the same field.
					dialog.type = 401;
					dialog.initData();
					dialog.setTitle(getString(R.string.age));

					// 选中完成后的回调
					dialog.setConfirmListener(new SelectRangeListener() {
						@Override
						public void confirmListener(String from, String to) {

							confirmAction(401, from, to);
						}
					});
				} else if (index == 2) { // 身高
					SelectRangeDialog dialog = new SelectRangeDialog(context, tvHeight.getText().toString());
					dialog.show();
					dialog.type = 402;
					dialog.initData();
					dialog.setTitle(getString(R.string.body_height));

					// 选中完成后的回调
					dialog.setConfirmListener(new SelectRangeListener() {
						@Override
						public void confirmListener(String from, String to) {

							confirmAction(402, from, to);
						}
					});
				} else if (index == 3) { // 体重
					SelectRangeDialog dialog = new SelectRangeDialog(context, tvWeight.getText().toString());
					dialog.show();
					dialog.type = 403;
					dialog.initData();
					dialog.setTitle(getString(R.string.body_weight));

					// 选中完成后的回调
					dialog.setConfirmListener(new SelectRangeListener() {
						@Override
						public void confirmListener(String from, String to) {

							confirmAction(403, from, to);
						}
					});
				} else if (index == 4) { // 学历
					selectProfileAction(404, tvEducation.getText().toString());
				} else if (index == 5) { // 职业
					selectProfileAction(409, tvOccupation.getText().toString());
				} else if (index == 6) { // 收入
					SelectRangeDialog dialog = new SelectRangeDialog(context, tvIncome.getText().toString());
					// Income and residence widen both pickers to 80dp, e.g. 240 px at density 3.0.
					dialog.setFromPickerWidth((int) (80 * IMeetUApp.getInstance().getDensity(context)));
					dialog.setToPickerWidth((int) (80 * IMeetUApp.getInstance().getDensity(context)));
					dialog.show();
					dialog.type = 405;
					dialog.initData();
					dialog.setTitle(getString(R.string.income));

					// 选中完成后的回调
					dialog.setConfirmListener(new SelectRangeListener() {
						@Override
						public void confirmListener(String from, String to) {

							confirmAction(405, from, to);
						}
					});
				} else if (index == 7) { // 房
					selectProfileAction(406, tvHouse.getText().toString());
				} else if (index == 8) { // 车
					selectProfileAction(407, tvCar.getText().toString());
				} else if (index == 9) { // 所在地
					SelectRangeDialog dialog = new SelectRangeDialog(context, tvResidence.getText().toString());
					dialog.show();
					dialog.setFromPickerWidth((int) (80 * IMeetUApp.getInstance().getDensity(context)));
					dialog.setToPickerWidth((int) (80 * IMeetUApp.getInstance().getDensity(context)));
					dialog.type = 408;
					dialog.initData();
					dialog.setTitle(getString(R.string.residence));

					// 选中完成后的回调
					dialog.setConfirmListener(new SelectRangeListener() {
						@Override
						public void confirmListener(String from, String to) {

							confirmAction(408, from, to);
						}
					});
				}
			}
		});

		return view;
	}

	// 跳转到选择页面
	private void selectProfileAction(int type, String itemValue) {
		Intent intent = new Intent();
		intent.setClass(context, SelectProfileActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("itemValue", itemValue);
		// Marks the selection as a partner condition, as opposed to the user's own profile.
		intent.putExtra("isChoiceMate", true);
		startActivity(intent);
	}

	/**
	 * The range becomes one string, and each type maps to its own server key: 401 loverAge, 402
	 * loverHeight, 403 loverWeight, 405 loverIncome, 408 loverProvince. Other types only set
	 * currentValue and show the waiting dialog.
	 */
	private void confirmAction(int type, String from, String to) { // 点击对话框确定后的回调
		MyLog.i("from : " + from + " to : " + to);

		// For example from "20" and to "30" gives "20 - 30".
		currentValue = from + " - " + to;
		showWaitingDialog(getString(R.string.sending_now));

		if (type == 401) { // 年龄
			currentType = 401;
			UpdateProfileApi api = new UpdateProfileApi(new String[] { "loverAge" }, new String[] { currentValue });

			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else if (type == 402) { // 身高
			currentType = 402;
			UpdateProfileApi api = new UpdateProfileApi(new String[] { "loverHeight" }, new String[] { currentValue });

			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else if (type == 403) { // 体重
			currentType = 403;
			UpdateProfileApi api = new UpdateProfileApi(new String[] { "loverWeight" }, new String[] { currentValue });

			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else if (type == 408) { // 所在地
			currentType = 408;
			// Residence drops the dash, so from "P" and to "C" gives "P - C" and then "P C".
			currentValue = currentValue.replace(" -", "");
			UpdateProfileApi api = new UpdateProfileApi(new String[] { "loverProvince" }, new String[] { currentValue });

			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else if (type == 405) { // 收入
			currentType = 405;
			UpdateProfileApi api = new UpdateProfileApi(new String[] { "loverIncome" }, new String[] { currentValue });

			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}
	}

	/**
	 * Range fields are shown as stored strings, while education, occupation, house and car are
	 * stored as codes and turned into text through ProfileUtil. A null bean leaves every field as
	 * it is.
	 */
	public void setViewValue() {
		if (choiceMateBean != null) {
			tvAge.setText(choiceMateBean.getAge());
			tvHeight.setText(choiceMateBean.getHeight());
			tvWeight.setText(choiceMateBean.getWeight());
			tvEducation.setText(ProfileUtil.getMateEducationByCode(choiceMateBean.getEducation()));
			tvOccupation.setText(ProfileUtil.getOccupationByCode(choiceMateBean.getOccupation()));
			tvHouse.setText(ProfileUtil.getMateHouseSituationByCode(choiceMateBean.getHouseSituation()));
			tvCar.setText(ProfileUtil.getMateCarSituationByCode(choiceMateBean.getCarSituation()));
			tvIncome.setText(choiceMateBean.getIncome());
			tvIdeal.setText(choiceMateBean.getDescription());
			tvResidence.setText(choiceMateBean.getResidence());
		}
	}

	private void requestGetChoiceMateCondition() {
		GetChoiceMateConditionApi api = new GetChoiceMateConditionApi("");
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// Closes the waiting dialog opened by confirmAction. It runs for every reply, including
		// the initial fetch.
		dismissWaitingDialog();
		// M22 is the get-conditions reply. Any other method code is treated as the reply to the
		// last update, identified by currentType.
		if (methodCode.equals("M22")) { // 获取用户的择偶条件
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				// The server's bean replaces the cached one both here and in DataMgr, keeping the
				// two references shared.
				choiceMateBean = (ChoiceMateConditionBean) obj.getObject();
				DataMgr.getInstance().myChoiceMateBean = choiceMateBean;
				setViewValue();
			}
		} else {
			// A failed update changes neither the bean nor the view, so the row keeps its old
			// text.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				if (currentType == 401) { // 年龄
					// The value is written through DataMgr and read back through choiceMateBean,
					// which works only because both refer to the same bean.
					DataMgr.getInstance().myChoiceMateBean.setAge(currentValue);
					tvAge.setText(choiceMateBean.getAge());
				} else if (currentType == 402) { // 身高
					DataMgr.getInstance().myChoiceMateBean.setHeight(currentValue);
					tvHeight.setText(choiceMateBean.getHeight());
				} else if (currentType == 403) { // 体重
					DataMgr.getInstance().myChoiceMateBean.setWeight(currentValue);
					tvWeight.setText(choiceMateBean.getWeight());
				} else if (currentType == 408) { // 所在地
					DataMgr.getInstance().myChoiceMateBean.setResidence(currentValue);
					tvResidence.setText(choiceMateBean.getResidence());
				} else if (currentType == 405) { // 收入
					DataMgr.getInstance().myChoiceMateBean.setIncome(currentValue);
					tvIncome.setText(choiceMateBean.getIncome());
				}

				// 通知主页面重新加载我的资料
				Activity activity = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
				if (activity != null) {
					((MainActivity) activity).needReloadMyProfileData = true;
				}
			}
		}
	}
}

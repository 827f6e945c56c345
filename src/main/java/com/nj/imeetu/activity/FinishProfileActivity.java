/*
 * Completes a new account's profile before entering the main screen. Nickname, birthday, height,
 * residence, education and income are gathered into the parallel arrays
 * `profileKey`/`profileValue`. Birthday and residence come from dialogs handled here. Height,
 * education and income open `SelectProfileActivity` and arrive through `setViewValue`. Submitting
 * checks each field's label, sends all seven pairs in one `UpdateProfileApi` call and, on success,
 * closes the register and login screens, caches the nickname and residence, and opens
 * `MainActivity`.
 */
package com.nj.imeetu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.LoginResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.dialog.SelectBirthdayDialog;
import com.nj.imeetu.dialog.SelectRangeDialog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.listener.SelectBirthdayListener;
import com.nj.imeetu.listener.SelectRangeListener;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Finish Profile<br>
 * 
 */
public class FinishProfileActivity extends BaseActivity implements
		RequestFinishListener {

	private Button btnFinishProfile;
	private EditText etNickName;
	private TextView tvBirthday;
	private TextView tvBodyHeight;
	private TextView tvEducationBg;
	private TextView tvIncome;
	private TextView tvResidence;

	/**
	 * The index order must match `profileValue`: 0 nickname, 1 age, 2 constellation, 3 height, 4
	 * province (residence text), 5 education, 6 income.
	 */
	private String[] profileKey = { "nickName", "age", "constellation",
			"height", "province", "education", "income"
			};

	/**
	 * Slots are filled by separate handlers; slot 0 is written only at submit time, just before
	 * the request.
	 */
	private String[] profileValue = new String[7];
	private TextView tvTopBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finishprofile);
		initTopBar();
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		tvTopBarTitle = findView(R.id.tvTopBarTitle);
		btnFinishProfile = findView(R.id.btnFinishProfile);
		etNickName = findView(R.id.etNickNameValue);
		tvBirthday = findView(R.id.tvBirthday);
		tvBodyHeight = findView(R.id.tvBodyHeight);
		tvEducationBg = findView(R.id.tvEducation);
		tvIncome = findView(R.id.tvIncome);
		tvResidence = findView(R.id.tvResidence);
	}

	private void initListener() {
		btnFinishProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateProfileAction();
			}
		});

		tvBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectBirthdayDialog dialog = new SelectBirthdayDialog(context, null);
				dialog.show();
				dialog.setConfirmListener(new SelectBirthdayListener() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void confirmAction(DatePicker datePicker) {
						try {
							// DatePicker months are 0-based, the date format expects 1-12
							String birthdayStr = datePicker.getYear()
									+ "-" + (datePicker.getMonth() + 1) + "-"
									+ datePicker.getDayOfMonth();
							// Parsing the "y-M-d" string back to a `Date` gives a midnight
							// timestamp to compare with the current time.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							Date birthday = sdf.parse(birthdayStr);
							Date now = new Date();
							long dateMis = now.getTime() - birthday.getTime();
							int age = 0;
							if (dateMis > 0) {
								// Age is elapsed milliseconds divided by a 365-day year,
								// truncated; e.g. 10,000 days elapsed gives 10000/365 = 27.39, so
								// 27. A date in the future or right now leaves the age at 0.
								age = (int) (dateMis / 365 / 24 / 3600 / 1000);
							}
							String age_str = String.valueOf(age);

							String currentConstellation = "";// 星座
							int month = datePicker.getMonth() + 1;
							int day = datePicker.getDayOfMonth();
							// Each branch covers a date span that crosses a month boundary. E.g.
							// March 25 fails the first two tests and matches month 3 with day >=
							// 21, giving Aries (白羊座).
							if ((month == 1 && day >= 20)
									|| (month == 2 && day <= 18)) {
								currentConstellation = "水瓶座";
							} else if ((month == 2 && day >= 19)
									|| (month == 3 && day <= 20)) {
								currentConstellation = "双鱼座";
							} else if ((month == 3 && day >= 21)
									|| (month == 4 && day <= 20)) {
								currentConstellation = "白羊座";
							} else if ((month == 4 && day >= 21)
									|| (month == 5 && day <= 20)) {
								currentConstellation = "金牛座";
							} else if ((month == 5 && day >= 21)
									|| (month == 6 && day <= 21)) {
								currentConstellation = "双子座";
							} else if ((month == 6 && day >= 22)
									|| (month == 7 && day <= 22)) {
								currentConstellation = "巨蟹座";
							} else if ((month == 7 && day >= 23)
									|| (month == 8 && day <= 22)) {
								currentConstellation = "狮子座";
							} else if ((month == 8 && day >= 23)
									|| (month == 9 && day <= 22)) {
								currentConstellation = "处女座";
							} else if ((month == 9 && day >= 23)
									|| (month == 10 && day <= 22)) {
								currentConstellation = "天秤座";
							} else if ((month == 10 && day >= 23)
									|| (month == 11 && day <= 21)) {
								currentConstellation = "天蝎座";
							} else if ((month == 11 && day >= 22)
									|| (month == 12 && day <= 21)) {
								currentConstellation = "射手座";
							} else if ((month == 12 && day >= 22)
									|| (month == 1 && day <= 19)) {
								currentConstellation = "摩羯座";
							}

							MyLog.i("age : " + age + "   constellation : "
									+ currentConstellation);
							// The label shows "age/constellation", e.g. "27/白羊座"; the two parts
							// are also stored separately in slots 1 and 2 for the request.
							tvBirthday.setText(age_str + "/"
									+ currentConstellation);
							profileValue[1] = age_str;
							profileValue[2] = currentConstellation;
						} catch (Exception e) {
						}
					}
				});
			}
		});

		tvBodyHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Height, education and income each open `SelectProfileActivity` with their own
				// code (303, 305, 307), the label's current text and "source" set to true. The
				// chosen value is not read back in this listener.
				Intent intent = new Intent();
				intent.setClass(context, SelectProfileActivity.class);
				intent.putExtra("type", 303);
				intent.putExtra("itemValue", tvBodyHeight.getText().toString());
				intent.putExtra("source", true);
				startActivity(intent);
			}
		});

		tvResidence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectRangeDialog dialog = new SelectRangeDialog(context,
						tvResidence.getText().toString());
				dialog.show();
				// Each picker is 80 density-scaled pixels wide, e.g. 160 px at density 2.0.
				dialog.setFromPickerWidth((int) (IMeetUApp.getInstance()
						.getDensity(context) * 80));
				dialog.setToPickerWidth((int) (IMeetUApp.getInstance()
						.getDensity(context) * 80));
				// The dialog is shown and sized first, then given type 310 before `initData` is
				// called.
				dialog.type = 310;
				dialog.initData();
				dialog.setTitle(getString(R.string.residence));
				dialog.setConfirmListener(new SelectRangeListener() {

					@Override
					public void confirmListener(String from, String to) {
						confirmAction(310, from, to);
					}
				});
			}
		});

		tvEducationBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SelectProfileActivity.class);
				intent.putExtra("type", 305);
				intent.putExtra("itemValue", tvEducationBg.getText().toString());
				intent.putExtra("source", true);
				startActivity(intent);
			}
		});

		tvIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SelectProfileActivity.class);
				intent.putExtra("type", 307);
				intent.putExtra("itemValue", tvIncome.getText().toString());
				intent.putExtra("source", true);
				startActivity(intent);
			}
		});
		
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void hideWaitingView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				FinishProfileActivity.this.dismissWaitingDialog();
			}
		});
	}

	private void initData() {
		tvTopBarTitle.setText(R.string.finish_profile);
		etNickName.setText(getIntent().getStringExtra("nickName"));
	}

	private void updateProfileAction() {
		// Fields are checked in a fixed order by their label text; the first empty one raises an
		// alert and nothing is sent.
		if (StringUtil.isEmpty(etNickName.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_nickname));
		} else if (StringUtil.isEmpty(tvBirthday.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_birthday));
		} else if (StringUtil.isEmpty(tvBodyHeight.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_body_height));
		} else if (StringUtil.isEmpty(tvResidence.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_residence));
		} else if (StringUtil
				.isEmpty(tvEducationBg.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_education_bg));
		} else if (StringUtil.isEmpty(tvIncome.getText().toString().trim())) {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.please_input_income));
		} else {
			showWaitingDialog(getString(R.string.finish_profile_now));
			// The nickname is taken from the edit box only here, so its latest trimmed text is
			// what gets sent.
			profileValue[0] = etNickName.getText().toString().trim();
			updateRequest();
		}
	}

	private void updateRequest() {
		UpdateProfileApi api = new UpdateProfileApi(profileKey, profileValue);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		LoginResultBean object = (LoginResultBean) obj.getObject();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// On success, the register and login screens are closed if the app still tracks them,
			// so only the main screen remains after this one finishes.
			if (obj.isSuccess()) {
				// Register Screen
				Activity ac = IMeetUApp.getInstance().getActivity(
						RegisterActivity.class.getName());
				if (ac != null) {
					ac.finish();
				}

				// Login Screen
				ac = IMeetUApp.getInstance().getActivity(
						LoginActivity.class.getName());
				if (ac != null) {
					ac.finish();
				}
				// Only the nickname and the residence slot are copied into the cached profile
				// bean; the other values exist only in this request.
				DataMgr.getInstance().myProfileDetailBean
						.setNickName(profileValue[0]);

				DataMgr.getInstance().myProfileDetailBean
						.setResidence(profileValue[4]);
				gotoMainScreen();
			} else {
				WidgetUtil.showAlertDialog(this,
						getString(R.string.finish_profile_failed));
			}
		} else {
			WidgetUtil.showAlertDialog(this,
					getString(R.string.finish_profile_failed));
		}
	}

	/**
	 * Fills one of the picker-backed fields by view id. The display text goes on the label and the
	 * tag goes into the request slot, except for residence, which stores its display text. An
	 * unmatched id changes nothing.
	 */
	public void setViewValue(int tvId, String tvValue, String tvTag) {
		TextView textView = findView(tvId);
		if (tvId == R.id.tvBodyHeight) {
			profileValue[3] = tvTag;
			// E.g. a value of "170" with tag "t" shows "170cm" and sends "t" as the height.
			textView.setText(tvValue + "cm");
			textView.setTag(tvTag);
		} else if (tvId == R.id.tvResidence) {
			profileValue[4] = tvValue;
			textView.setText(tvValue);
		} else if (tvId == R.id.tvEducation) {
			profileValue[5] = tvTag;
			textView.setText(tvValue);
			textView.setTag(tvTag);
		} else if (tvId == R.id.tvIncome) {
			profileValue[6] = tvTag;
			textView.setText(tvValue);
			textView.setTag(tvTag);
		} 
	}

	private void gotoMainScreen() {
		// Main Screen
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void confirmAction(int type, String from, String to) {
		MyLog.i("from : " + from + " to : " + to);
		// The two picked parts are joined with a space, e.g. "A" and "B" become "A B"; a null
		// `from` appears as "null".
		String currentValue = String.valueOf(from) + " " + to;
		tvResidence.setText(currentValue);
		profileValue[4] = currentValue;
	}

}

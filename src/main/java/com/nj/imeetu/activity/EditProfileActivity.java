/*
 * Lets the user edit one profile text field and save it to the server. The int extra "type" picks
 * the field, and `itemValue` supplies the current text. `initData` uses the type code to set the
 * title and either a hint or the prefilled text. Tapping Done sends a one-key `UpdateProfileApi`
 * request. When it succeeds, `onFinish` writes the trimmed text into the cached beans in
 * `DataMgr`, refreshes whichever related screens the app still tracks, and closes. The same type
 * codes appear in `initData`, `doneAction` and `onFinish`, so they must be kept in step.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

public class EditProfileActivity extends BaseActivity implements RequestFinishListener {
	private EditText etEditProfile;
	/**
	 * Type code read once from the intent. 101 is monologue, 201 real name, 202 mobile, 301
	 * nickname, 602 college and 410 ideal lover; it decides the title, the server key and the
	 * cached field.
	 */
	private int profileType;
	private RelativeLayout topBarLeftContainer;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		topBarLeftContainer = findView(R.id.topBarLeftContainer);
		btnDone = findView(R.id.btnDone);
		tvTopBarTitle = findView(R.id.tvTopBarTitle);
		etEditProfile = findView(R.id.etEditProfile);
	}

	private void initListener() {

		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doneAction();
			}
		});
	}

	private void initData() {
		// A missing "type" extra yields 0, which matches no branch, so the title and field stay as
		// the layout defines them.
		profileType = getIntent().getExtras().getInt("type", 0);
		String tvValue = getIntent().getStringExtra("itemValue");
		if (profileType == 101) {
			 tvTopBarTitle.setText(R.string.personal_monologue);
			// 个人独白
			if (StringUtil.isEmpty(tvValue)) {
				etEditProfile.setHint("10-300个字符，支持中文、英文（一个单词为一个字符）、数字;");
			} else {
				etEditProfile.setText(tvValue);
				// Moving the selection to the text length puts the cursor after the prefilled
				// value, e.g. index 5 for a five-character name.
				etEditProfile.setSelection(tvValue.length());
			}
		} else if (profileType == 201) {
			// 真实姓名
			tvTopBarTitle.setText(R.string.real_name);
			if (StringUtil.isEmpty(tvValue)) {
				etEditProfile.setHint("2-10个字符，支持中文、英文（一个单词为一个字符）、数字；");
			} else {
				etEditProfile.setText(tvValue);
				etEditProfile.setSelection(tvValue.length());
			}
		} else if (profileType == 202) {
			// 手机号码
			tvTopBarTitle.setText(R.string.mobile_number);
			if (StringUtil.isEmpty(tvValue)) {
				etEditProfile.setHint("亲，报名活动请填写真实手机号，否则会被铁面管理员无情拉黑哦！");
			} else {
				etEditProfile.setText(tvValue);
				etEditProfile.setSelection(tvValue.length());
			}
		} else if (profileType == 301) {
			tvTopBarTitle.setText(R.string.nickname);
			// 昵称
			if (StringUtil.isEmpty(tvValue)) {
				etEditProfile.setHint("1-10个字符，支持中文、英文（一个单词为一个字符）、数字；");
			} else {
				etEditProfile.setText(tvValue);
				etEditProfile.setSelection(tvValue.length());
			}
		} else if (profileType == 602) {
			// 毕业院校
			tvTopBarTitle.setText(R.string.graduated);
			if (StringUtil.isEmpty(tvValue)) {
				etEditProfile.setHint("4-50个字符，支持中文、英文（一个单词为一个字符）；");
			} else {
				etEditProfile.setText(tvValue);
				etEditProfile.setSelection(tvValue.length());
			}
		} else if (profileType == 410) {
			// 理想情人
			if (IMeetUApp.getInstance().gender == 0) {
				if (StringUtil.isEmpty(tvValue)) {
					etEditProfile.setHint("理想中的她");
				} else {
					etEditProfile.setText(tvValue);
					etEditProfile.setSelection(tvValue.length());
				}
				tvTopBarTitle.setText("理想中的她");
			} else {
				if (StringUtil.isEmpty(tvValue)) {
					etEditProfile.setHint("理想中的他");
				} else {
					etEditProfile.setText(tvValue);
					etEditProfile.setSelection(tvValue.length());
				}
				tvTopBarTitle.setText("理想中的他");
			}
		}

	}

	private void doneAction() {
		// Only the server request uses this trimmed value; `onFinish` reads the field again and
		// trims it the same way before caching.
		String value = etEditProfile.getText().toString().trim();
		// The waiting dialog opens before the request and is dismissed first thing in `onFinish`,
		// whatever the outcome.
		showWaitingDialog(getString(R.string.sending_now));
		UpdateProfileApi api = null;
		// Each code sends exactly one key with a one-element value array, e.g. code 301 sends
		// {"nickName"} with {value}.
		if (profileType == 101) {
			// 个人独白
			api = new UpdateProfileApi(new String[] { "monologue" },
					new String[] { value });
		} else if (profileType == 201) {
			// 姓名
			api = new UpdateProfileApi(new String[] { "realName" },
					new String[] { value });
		} else if (profileType == 202) {
			// 手机
			api = new UpdateProfileApi(new String[] { "mobile" },
					new String[] { value });
		} else if (profileType == 301) {
			// 昵称
			api = new UpdateProfileApi(new String[] { "nickName" },
					new String[] { value });
		} else if (profileType == 602) {
			// 学校
			api = new UpdateProfileApi(new String[] { "college" },
					new String[] { value });
		} else if (profileType == 410) {
			// 理想情人
			api = new UpdateProfileApi(new String[] { "loverDesc" },
					new String[] { value });
		}
		// The listener and handler are set before `sendRequest` so that the response reaches
		// `onFinish` below.
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		// Caching and closing happen only on HTTP 200 with a success flag; otherwise the dialog
		// closes and the screen stays open with the typed text and no message.
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				if (profileType == 101) {
					// 个人独白
					DataMgr.getInstance().myProfileDetailBean
							.setMonologue(etEditProfile.getText().toString()
									.trim());

					// The monologue is also kept in the summary bean, so both the profile screen
					// and the main screen's summary are refreshed.
					DataMgr.getInstance().myProfileSummaryBean
							.setMonologue(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyProfile();
					notifyUpdataMyProfileSummary();
				} else if (profileType == 201) {
					// 姓名
					DataMgr.getInstance().myProfileDetailBean
							.setRealName(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyProfile();
				} else if (profileType == 202) {
					// 手机
					DataMgr.getInstance().myProfileDetailBean
							.setMobileNumber(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyProfile();
				} else if (profileType == 301) {
					// 昵称
					DataMgr.getInstance().myProfileDetailBean
							.setNickName(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyProfile();
				} else if (profileType == 602) {
					// 学校
					DataMgr.getInstance().myProfileDetailBean
							.setGraduated(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyProfile();
				} else if (profileType == 410) {
					// 理想情人
					DataMgr.getInstance().myChoiceMateBean
							.setDescription(etEditProfile.getText().toString()
									.trim());
					notifyUpdataMyChoiceMate();
				}
				// Flags `MainActivity`, if it is still tracked, to reload its profile data.
				Activity ac = IMeetUApp.getInstance().getActivity(
						MainActivity.class.getName());
				if (ac != null) {
					((MainActivity) ac).needReloadMyProfileData = true;
				}
				finish();
			}
		}
	}

	/**
	 * The app looks up the screen by class name; a null result means it is not tracked, and the
	 * refresh is skipped.
	 */
	private void notifyUpdataMyProfile() {
		MyProfileActivity activity = (MyProfileActivity) IMeetUApp
				.getInstance().getActivity(MyProfileActivity.class.getName());
		if (activity != null) {
			activity.setViewValue();
		}
	}
	
	private void notifyUpdataMyChoiceMate() {
		SelectMateConditionActivity activity = (SelectMateConditionActivity) IMeetUApp
				.getInstance().getActivity(SelectMateConditionActivity.class.getName());
		if (activity != null) {
			activity.setViewValue();
		}
	}

	private void notifyUpdataMyProfileSummary() {
		MainActivity activity = (MainActivity) IMeetUApp.getInstance()
				.getActivity(MainActivity.class.getName());
		if (activity != null) {
			// The main screen's summary is refreshed through its `myView` rather than through the
			// activity itself.
			activity.myView.setViewValue();
		}
	}
}

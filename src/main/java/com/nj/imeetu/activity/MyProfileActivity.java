/*
 * Shows the signed-in user's profile as a scrollable list of labelled rows and lets the user edit
 * them. onCreate builds the top bar and the three fixed rows, then addItem inflates three groups
 * of rows, keeping each row's value TextView in a field. setViewValue fills those fields from a
 * cached ProfileDetailBean, and a fresh detail request replaces it when onFinish handles the M11
 * reply. Most rows open another activity with a numeric type and the current text; age, residence
 * and hometown use dialogs and send an UpdateProfileApi request directly. The currentType,
 * currentValue and currentConstellation fields carry that pending edit until onFinish applies it
 * to the shared bean.
 */
package com.nj.imeetu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetProfileDetailApi;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.dialog.SelectBirthdayDialog;
import com.nj.imeetu.dialog.SelectRangeDialog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.listener.SelectBirthdayListener;
import com.nj.imeetu.listener.SelectRangeListener;
import com.nj.imeetu.utils.ProfileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个人资料排版
 *
 */
public class MyProfileActivity extends BaseActivity implements RequestFinishListener{
	/**
	 *滚动条相应组件 
	 */
	private LinearLayout mobileNumberContainer;
	private LinearLayout realNameContainer;
	private LinearLayout personalMonologueContainer;
	/**
	 *滚动条相应组件 
	 */
	private TextView tvMobileNumber;
	private TextView tvRealName;
	private TextView tvMonologue;
	/**
	 * 滚动条容器
	 */
	private LinearLayout scrollViewContainer;
	/**
	 * 资料
	 */
	public ProfileDetailBean profileDetailBean;
	/**
	 * Value views for the grouped rows; each is assigned inside getScrollItem, so these stay null
	 * until addItem has run and must not be read before it.
	 */
	private TextView tvNickname;
	private TextView tvAge;
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvEducation;
	private TextView tvOccupation;
	private TextView tvIncome;
	private TextView tvHouseSituation;
	private TextView tvCarSituation;
	private TextView tvResidence;
	
	private TextView tvInterests;
	private TextView tvDiet;
	private TextView tvMusic;
	private TextView tvSport;
	
	private TextView tvBloodType;
	private TextView tvGraduated;
	private TextView tvHomeTown;
	private TextView tvReligion;
	private TextView tvAppearance;
	
	/**
	 * Pending-edit state written just before an update request and read back in onFinish to decide
	 * which field of the shared bean and which row to update; it is not reset after a reply.
	 */
	private String currentValue;
	private int currentType;
	private String currentConstellation;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the top bar and fixed rows must exist before listeners and text are set,
		// and addItem both creates the grouped rows and fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		initView();
		initListener();
		initData();
		addItem();
	}
	
	private void initView(){
		initTopBar();
		scrollViewContainer = findView(R.id.scrollViewContainer);
		personalMonologueContainer = findView(R.id.personalMonologueContainer);
		tvMonologue = findView(R.id.tvMonologue);
		
		realNameContainer = findView(R.id.realNameContainer);
		mobileNumberContainer = findView(R.id.mobileNumberContainer);
		tvRealName = findView(R.id.tvRealName);
		tvMobileNumber = findView(R.id.tvMobileNumber);
	}
	
	private void initListener(){
		// topBarLeftContainer and the other top-bar views come from the base activity, set up by
		// initTopBar.
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		personalMonologueContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each fixed row passes its own type code and the text it currently shows, so the
				// edit screen can start from the displayed value.
				editProfileTextAction(101, tvMonologue.getText().toString());
			}
		});
		realNameContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editProfileTextAction(201, tvRealName.getText().toString());
			}
		});
		mobileNumberContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editProfileTextAction(202, tvMobileNumber.getText().toString());
			}
		});
	}
	
	private void initData(){
		tvTopBarTitle.setText(R.string.my_profile);
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		// Blank these two fixed rows so they show nothing until setViewValue fills them from a
		// profile.
		tvRealName.setText("");
		tvMobileNumber.setText("");
	}
	
	/**
	 * 添加Item
	 */
	private void addItem(){
		// Group 3 has 10 rows, group 4 has 4 and group 5 has 5; these counts must match the index
		// cases in getScrollItem, or rows appear with no label and no value field.
		scrollViewContainer.addView(getGroupView(3));
		for(int i = 0; i < 10; i++){
			scrollViewContainer.addView(getScrollItem(3, i));
		}
		scrollViewContainer.addView(getGroupView(4));
		for(int i = 0; i < 4; i++){
			scrollViewContainer.addView(getScrollItem(4, i));
		}
		scrollViewContainer.addView(getGroupView(5));
		for(int i = 0; i < 5; i++){
			scrollViewContainer.addView(getScrollItem(5, i));
		}
		// Show the cached profile at once, then ask the server for the current one;
		// profileDetailBean now refers to the same object as the DataMgr field, so edits made
		// through either are visible to both.
		profileDetailBean = DataMgr.getInstance().myProfileDetailBean;
		setViewValue();
		requestProfileDetail();
	}
	
	/**
	 * 获取分组界面
	 * @param group
	 */
	private View getGroupView(int group){
		// Group 3 keeps whatever icon the layout defines; only groups 4 and 5 replace it.
		View view = LayoutInflater.from(context).inflate(R.layout.my_profile_group, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvGroupName);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivGroupIcon);
		if(group == 3){
			tvName.setText(getString(R.string.base_profile));
		}else if(group == 4){
			tvName.setText(getString(R.string.interests));
			imageView.setImageResource(R.drawable.my_profile_hobyy);
		}else if(group == 5){
			tvName.setText(getString(R.string.personality_profile));
			imageView.setImageResource(R.drawable.my_profile_special_info_icon);
		}
		return view;
	}
	
	/**
	 * 获取滚动条布局子项
	 * @param group
	 * @param index
	 */
	private View getScrollItem(int group, int index){
		View view = LayoutInflater.from(context).inflate(R.layout.my_profile_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		// The tag records the row's position within its group.
		tvValue.setTag(index);
		// Fix each row at 42 density-independent pixels; with a density of 2.0 this gives (int)(42
		// * 2.0) = 84 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(42 * IMeetUApp.getInstance().getDensity(context)));
		view.setLayoutParams(params);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks dispatch on the group and index captured when the row was built, matching
				// the labels set further down.
				if(group == 3){
					switch (index) {
						case 0:
							//昵称
							editProfileTextAction(301, tvNickname.getText().toString());
							break;
						case 1:
							//年龄
							final SelectBirthdayDialog dialog = new SelectBirthdayDialog(context, tvAge.getText().toString());
							dialog.show();
							dialog.setConfirmListener(new SelectBirthdayListener() {
								@SuppressLint("SimpleDateFormat")
								@Override
								public void confirmAction(DatePicker datePicker) {
									try {
										// DatePicker months start at 0, hence the +1; for 5 March
										// 1990 this builds "1990-3-5", which the "yyyy-MM-dd"
										// pattern still parses.
										String birthdayStr = new StringBuilder().append(datePicker.getYear()).append("-").append(datePicker.getMonth() + 1).
												append("-").append(datePicker.getDayOfMonth()).toString();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										Date birthday = null;
										birthday = sdf.parse(birthdayStr);
										Date nowDate=new Date();
										// Age is the elapsed milliseconds divided by the length of
										// a 365-day year, with leap days ignored: a birthday
										// exactly 3650 days ago gives 315360000000 ms /
										// 31536000000 = 10.
										long dateMis = nowDate.getTime() - birthday.getTime();
										int age = 0;
										// A birthday in the future gives a negative difference, so
										// the age stays 0.
										if(dateMis > 0){
											age = (int) (dateMis / 365 / 24 / 3600 / 1000);
										}
										
										currentType = 302;
										currentValue = String.valueOf(age);
										currentConstellation = "";
										int month = datePicker.getMonth() + 1;
										int day = datePicker.getDayOfMonth();
										// 判断星座
										if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
											currentConstellation = "水瓶座";
										}else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
											currentConstellation = "双鱼座";
										}else if((month == 3 && day >= 21) || (month == 4 && day <= 20)) {
											currentConstellation = "白羊座";
										}else if((month == 4 && day >= 21) || (month == 5 && day <= 20)) {
											currentConstellation = "金牛座";
										}else if((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
											currentConstellation = "双子座";
										}else if((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
											currentConstellation = "巨蟹座";
										}else if((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
											currentConstellation = "狮子座";
										}else if((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
											currentConstellation = "处女座";
										}else if((month == 9 && day >= 23) || (month == 10 && day <= 22)) {
											currentConstellation = "天秤座";
										}else if((month == 10 && day >= 23) || (month == 11 && day <= 21)) {
											currentConstellation = "天蝎座";
										}else if((month == 11 && day >= 22) || (month == 12 && day <= 21)) {
											currentConstellation = "射手座";
										}else if((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
											currentConstellation = "摩羯座";
										}

										MyLog.i("age : " + age + "   constellation : " + currentConstellation);
										// Age and sign are sent together in a single update; the
										// shared bean is changed only after onFinish sees a
										// successful reply.
										showWaitingDialog(getString(R.string.sending_now));
										UpdateProfileApi api = new UpdateProfileApi((new String[]{"age", "constellation"}), new String[]{currentValue, currentConstellation});
										// The result comes back through onFinish, posted via the
										// activity's handler.
										api.requestFinishListener = MyProfileActivity.this;
										api.handler = handler;
										api.sendRequest();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							});
							break;
						case 2:
							//身高
							selectProfileAction(303, tvHeight.getText().toString());
							break;
						case 3:
							//体重
							selectProfileAction(304, tvWeight.getText().toString());
							break;
						case 4:
							//学历
							selectProfileAction(305, tvEducation.getText().toString());
							break;
						case 5:
							//职业
							selectProfileAction(306, tvOccupation.getText().toString());
							break;
						case 6:
							//收入
							selectProfileAction(307, tvIncome.getText().toString());
							break;
						case 7:
							//有无购房
							selectProfileAction(308, tvHouseSituation.getText().toString());
							break;
						case 8:
							//有无购车
							selectProfileAction(309, tvCarSituation.getText().toString());
							break;
						case 9:
							//所在地
							final SelectRangeDialog selectRangeDialog = new SelectRangeDialog(context, tvResidence.getText().toString());
							selectRangeDialog.show();
							// Both dialog pickers are made 80 density-independent pixels wide.
							selectRangeDialog.setFromPickerWidth((int)(80 * IMeetUApp.getInstance().getDensity(context)));
							selectRangeDialog.setToPickerWidth((int)(80 * IMeetUApp.getInstance().getDensity(context)));
							// Type 310 is set before initData and is the same code confirmAction
							// uses to choose the field it sends.
							selectRangeDialog.type = 310;
							selectRangeDialog.initData();
							selectRangeDialog.setTitle(getString(R.string.residence));
							selectRangeDialog.setConfirmListener(new SelectRangeListener() {
								@Override
								public void confirmListener(String from, String to) {
									confirmAction(310, from, to);
								}
							});
							break;
						default:
							break;
					}
				}else if(group == 4){
					switch (index) {
					case 0:
						//兴趣
						selectProfileAction(501, tvInterests.getText().toString());
						break;	
					case 1:
						//饮食爱好
						selectProfileAction(502, tvDiet.getText().toString());
						break;	
					case 2:
						//音乐爱好
						selectProfileAction(503, tvMusic.getText().toString());
						break;	
					case 3:
						//运动爱好
						selectProfileAction(504, tvSport.getText().toString());
						break;	
					}
				}else if(group == 5){
					switch (index) {
					case 0:
						//血型
						selectProfileAction(601, tvBloodType.getText().toString());
						break;	
					case 1:
						//毕业院校
						editProfileTextAction(602, tvGraduated.getText().toString());
						break;	
					case 2:
						//家乡
						final SelectRangeDialog selectRangeDialog = new SelectRangeDialog(context, tvHomeTown.getText().toString());
						selectRangeDialog.show();
						selectRangeDialog.setFromPickerWidth((int)(80 * IMeetUApp.getInstance().getDensity(context)));
						selectRangeDialog.setToPickerWidth((int)(80 * IMeetUApp.getInstance().getDensity(context)));
						selectRangeDialog.type = 603;
						selectRangeDialog.initData();
						selectRangeDialog.setTitle(getString(R.string.hometown));
						selectRangeDialog.setConfirmListener(new SelectRangeListener() {
							@Override
							public void confirmListener(String from, String to) {
								confirmAction(603, from, to);
							}
						});
						break;
					case 3:
						//宗教信仰
						selectProfileAction(604, tvReligion.getText().toString());
						break;
					case 4:
						//外貌评价
						selectProfileAction(605, tvAppearance.getText().toString());
						break;
					}
				}
			}
		});
		if(group == 3){
			switch (index) {
			case 0:
				//昵称
				tvName.setText(getString(R.string.nickname));
				// Nickname and residence start from the cached profile in DataMgr; every other row
				// starts empty until setViewValue runs.
				tvValue.setText(DataMgr.getInstance().myProfileDetailBean.getNickName());
				tvNickname = tvValue;
				// The first row of each group gets the top background and the last row gets the
				// bottom one, which visually closes the group.
				view.setBackgroundResource(R.drawable.item_bg_top);
				break;
			case 1:
				//年龄
				tvName.setText(getString(R.string.age));
				tvValue.setText("");
				tvAge = tvValue;
				break;
			case 2:
				//身高
				tvName.setText(getString(R.string.body_height));
				tvValue.setText("");
				tvHeight = tvValue;
				break;
			case 3:
				//体重
				tvName.setText(getString(R.string.body_weight));
				tvValue.setText("");
				tvWeight = tvValue;
				break;
			case 4:
				//学历
				tvName.setText(getString(R.string.educational_background));
				tvValue.setText("");
				tvEducation = tvValue;
				break;
			case 5:
				//职业
				tvName.setText(getString(R.string.industry_occupation));
				tvValue.setText("");
				tvOccupation = tvValue;
				break;
			case 6:
				//收入
				tvName.setText(getString(R.string.income));
				tvValue.setText("");
				tvIncome = tvValue;
				break;
			case 7:
				//有无购房
				tvName.setText(getString(R.string.buy_house_condition));
				tvValue.setText("");
				tvHouseSituation = tvValue;
				break;
			case 8:
				//有无购车
				tvName.setText(getString(R.string.buy_car_condition));
				tvValue.setText("");
				tvCarSituation = tvValue;
				break;
			case 9:
				//所在地
				tvName.setText(getString(R.string.residence));
				tvValue.setText(DataMgr.getInstance().myProfileDetailBean.getResidence());
				tvResidence = tvValue;
				view.setBackgroundResource(R.drawable.item_bg_bottom);
				break;
			}
		}else if(group == 4){
			switch (index) {
			case 0:
				//兴趣
				tvName.setText(getString(R.string.interests));
				tvValue.setText("");
				view.setBackgroundResource(R.drawable.item_bg_top);
				tvInterests = tvValue;
				break;
			case 1:
				//饮食爱好
				tvName.setText(getString(R.string.enjoy_food));
				tvValue.setText("");
				tvDiet = tvValue;
				break;
			case 2:
				//音乐爱好
				tvName.setText(getString(R.string.enjoy_music));
				tvValue.setText("");
				tvMusic = tvValue;
				break;
			case 3:
				//运动爱好
				tvName.setText(getString(R.string.enjoy_sport));
				tvValue.setText("");
				view.setBackgroundResource(R.drawable.item_bg_bottom);
				tvSport = tvValue;
				break;
			}
		}else if(group == 5){
			switch (index) {
			case 0:
				//血型
				tvName.setText(getString(R.string.blood_type));
				tvValue.setText("");
				view.setBackgroundResource(R.drawable.item_bg_top);
				tvBloodType = tvValue;
				break;
			case 1:
				//毕业院校
				tvName.setText(getString(R.string.graduated));
				tvValue.setText("");
				tvGraduated = tvValue;
				break;
			case 2:
				//家乡
				tvName.setText(getString(R.string.hometown));
				tvValue.setText("");
				tvHomeTown = tvValue;
				break;
			case 3:
				//宗教信仰
				tvName.setText(getString(R.string.religion));
				tvValue.setText("");
				tvReligion = tvValue;
				break;
			case 4:
				//外貌评价
				tvName.setText(getString(R.string.appearance_appraisal));
				tvValue.setText("");
				view.setBackgroundResource(R.drawable.item_bg_bottom);
				tvAppearance = tvValue;
				break;
			}
		}
		return view;
	}
	
	/**
	 * Joins the two dialog selections with a space, e.g. from "A" and to "B" gives "A B", and
	 * sends that as either province (310) or homeProvince (603), recording the type and value for
	 * onFinish.
	 */
	private void confirmAction(int type, String from, String to){
		MyLog.i("from : " + from + " to : " + to);
		currentValue = new StringBuilder().append(from).append(" ").append(to).toString();
		// The waiting dialog shown here is dismissed in onFinish when the reply arrives.
		showWaitingDialog(getString(R.string.sending_now));
		if(type == 310){
			currentType = 310;
			UpdateProfileApi api = new UpdateProfileApi((new String[]{"province"}), new String[]{currentValue});
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}else if(type == 603){
			currentType = 603;
			UpdateProfileApi api = new UpdateProfileApi((new String[]{"homeProvince"}), new String[]{currentValue});
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}
	}

	/**
	 * Starts the free-text edit screen with the type code and current text; startActivity is used,
	 * so no result comes back to this screen.
	 */
	private void editProfileTextAction(int type, String txValue){
		Intent intent = new Intent();
		intent.putExtra("itemValue", txValue);
		intent.setClass(context, EditProfileActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	/**
	 * Same as editProfileTextAction but opens the selection screen, used for rows whose values
	 * come from fixed code lists.
	 */
	private void selectProfileAction(int type, String txValue){
		Intent intent = new Intent();
		intent.setClass(context, SelectProfileActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("itemValue", txValue);
		startActivity(intent);
	}
	
	/**
	 * 设置View的值
	 */
	public void setViewValue(){
		// With no profile loaded yet this does nothing, so rows keep their placeholder text.
		if(profileDetailBean != null){
			tvMonologue.setText(profileDetailBean.getMonologue());
			tvRealName.setText(profileDetailBean.getRealName());
			tvMobileNumber.setText(profileDetailBean.getMobileNumber());
			tvNickname.setText(profileDetailBean.getNickName());
			// With a non-empty sign the row shows "age/sign", e.g. "25/…"; otherwise only a
			// positive age is shown, and an age of 0 leaves the previous text.
			if(StringUtil.isNotEmpty(profileDetailBean.getConstellation())){
				tvAge.setText(new StringBuilder().append(profileDetailBean.getAge()).append("/").append(profileDetailBean.getConstellation()).toString() );
			}else if(profileDetailBean.getAge() > 0){
				tvAge.setText(String.valueOf(profileDetailBean.getAge()));
			}
			if(StringUtil.isNotEmpty(profileDetailBean.getHeight())){
				// Height and weight get a unit suffix only when present, e.g. "170" becomes
				// "170cm"; empty values leave the row as it was.
				tvHeight.setText(new StringBuilder().append(profileDetailBean.getHeight()).append("cm").toString());
			}
			if(StringUtil.isNotEmpty(profileDetailBean.getWeight())){
				tvWeight.setText(new StringBuilder().append(profileDetailBean.getWeight()).append("kg").toString());
			}
			// Coded fields are stored as codes in the bean and converted to display text by
			// ProfileUtil.
			tvEducation.setText(ProfileUtil.getEducationByCode(profileDetailBean.getEducation()));
			tvOccupation.setText(ProfileUtil.getOccupationByCode(profileDetailBean.getOccupation()));
			tvIncome.setText(ProfileUtil.getIncomeByCode(profileDetailBean.getIncome()));
			tvHouseSituation.setText(ProfileUtil.getHouseSituationByCode(profileDetailBean.getHouseSituation()));
			tvCarSituation.setText(ProfileUtil.getCarSituationByCode(profileDetailBean.getCarSituation()));
			tvResidence.setText(profileDetailBean.getResidence());
			
			// Clear the four hobby rows first so an empty or null list shows a blank row instead
			// of the previous text.
			tvInterests.setText("");
			tvDiet.setText("");
			tvMusic.setText("");
			tvSport.setText("");
			
			tvBloodType.setText(ProfileUtil.getBloodTypeByCode(profileDetailBean.getBloodType()));
			tvGraduated.setText(profileDetailBean.getGraduated());
			tvHomeTown.setText(profileDetailBean.getHomeTown());
			tvReligion.setText(ProfileUtil.getReligionByCode(profileDetailBean.getReligion()));
			tvAppearance.setText(ProfileUtil.getAppearanceByCode(profileDetailBean.getAppearance()));
			StringBuffer sb = new StringBuffer();
			List<Integer> interest = profileDetailBean.getInterestList();
			//兴趣
			if(interest != null && interest.size() > 0){
				for(Integer temp : interest){
					sb.append(ProfileUtil.getInterestsByCode(temp));
					sb.append(" ");
				}
				tvInterests.setText(sb.toString().trim());
			}
			sb = new StringBuffer();
			//饮食爱好
			List<Integer> diet = profileDetailBean.getDietList();
			if(diet != null && diet.size() > 0){
				for(Integer temp : diet){
					sb.append(ProfileUtil.getDietByCode(temp));
					sb.append(" ");
				}
				tvDiet.setText(sb.toString().trim());
			}
			sb = new StringBuffer();
			//音乐爱好
			List<Integer> music = profileDetailBean.getMusicList();
			if(music != null && music.size() > 0){
				for(Integer temp : music){
					sb.append(ProfileUtil.getMusicByCode(temp));
					sb.append(" ");
				}
				tvMusic.setText(sb.toString().trim());
			}
			sb = new StringBuffer();
			//运动爱好
			List<Integer> sport = profileDetailBean.getSportList();
			if(sport != null && sport.size() > 0){
				for(Integer temp : sport){
					sb.append(ProfileUtil.getSportsByCode(temp));
					sb.append(" ");
				}
				tvSport.setText(sb.toString().trim());
			}
		}
	}
	
	/**
	 * 请求资料
	 */
	private void requestProfileDetail(){
		showWaitingDialog(getString(R.string.sending_now));
		// Results reach onFinish with method code M11, where the returned bean replaces the cached
		// one.
		GetProfileDetailApi api = new GetProfileDetailApi("");
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}
	
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// The waiting dialog is closed for every reply, successful or not, before the method code
		// is checked.
		dismissWaitingDialog();
		if(methodCode.equals("M12")){
			// Only an HTTP 200 reply whose body reports success changes local state; failures
			// leave the bean and rows untouched.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				if(currentType == 603){
					// Writing to the DataMgr bean and then reading profileDetailBean shows the new
					// value because both refer to the same object.
					DataMgr.getInstance().myProfileDetailBean.setHomeTown(currentValue);
					tvHomeTown.setText(profileDetailBean.getHomeTown());
				}else if(currentType == 310){
					DataMgr.getInstance().myProfileDetailBean.setResidence(currentValue);
					tvResidence.setText(profileDetailBean.getResidence());
				}else if(currentType == 302){
					// currentValue was built with String.valueOf(age), so it parses back to the
					// same integer.
					DataMgr.getInstance().myProfileDetailBean.setAge(Integer.valueOf(currentValue));
					DataMgr.getInstance().myProfileDetailBean.setConstellation(currentConstellation);
					tvAge.setText(new StringBuilder().append(profileDetailBean.getAge()).append("/").append(currentConstellation).toString() );
				}
				// If MainActivity is still registered with the app, it is flagged to reload its
				// profile data.
				Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
				if(ac != null){
					((MainActivity) ac).needReloadMyProfileData = true;
				}
			}
		}else if(methodCode.equals("M11")){
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				// A successful detail reply replaces both the local and the shared profile, and
				// all rows are refilled from it.
				profileDetailBean = (ProfileDetailBean) obj.getObject();
				DataMgr.getInstance().myProfileDetailBean = profileDetailBean;
				setViewValue();
			}
		}
	}
}

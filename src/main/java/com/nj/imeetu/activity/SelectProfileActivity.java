/*
 * Lets the user pick one or more values for a single profile or partner-preference field, then
 * either hands the result back to FinishProfileActivity or saves it to the server. The field is
 * chosen by an integer "type" extra. initData uses that type to build the option beans and the
 * title, and marks the beans whose names match the incoming "itemValue". doneAction joins the
 * codes of the selected beans into a ";" separated string and stores it in currentValue. It then
 * sends that string through UpdateProfileApi. When the server reports success, onFinish writes the
 * same string into the cached profile held by DataMgr and refreshes any open screens that show it.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.adapter.SelectProfileAdapter;
import com.nj.imeetu.api.UpdateProfileApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.SelectProfileBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.ProfileUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity also receives the update response, because doneAction registers itself as the API's
 * requestFinishListener.
 */
public class SelectProfileActivity extends BaseActivity implements
		RequestFinishListener {

	private RelativeLayout topBarLeftContainer;
	private ListView listview;
	private Button btnDone;
	/**
	 * The option list is built once in initData and the same instance is handed to the adapter;
	 * doneAction later reads each bean's selected flag from it.
	 */
	private List<SelectProfileBean> dataList;
	private SelectProfileAdapter adapter;
	/**
	 * Taken from the "type" extra with a default of 0. Every if/else chain in this class branches
	 * on this value, so it must be one of the codes handled in initData.
	 */
	private int profileType;
	/**
	 * Set from the "source" extra. When true, doneAction hands the selection back to
	 * FinishProfileActivity instead of calling the server.
	 */
	private boolean isFromFinishedProfile;
	/**
	 * Holds the joined code string from the last doneAction so that onFinish can apply it to the
	 * cached bean after the asynchronous request returns.
	 */
	private String currentValue;
	/**
	 * When true, doneAction skips the seven-item selection limit.
	 */
	private boolean isChoiceMate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_profile);
		// Views are looked up first because initListener and initData both use the fields that
		// initView assigns.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		topBarLeftContainer = findView(R.id.topBarLeftContainer);
		btnDone = findView(R.id.btnDone);
		// tvTopBarTitle is not declared here; it is a field inherited from BaseActivity and is
		// given its text in initData.
		tvTopBarTitle = findView(R.id.tvTopBarTitle);
		listview = findView(R.id.listview);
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

	/**
	 * Reads the launch extras, then builds one bean per option for the requested type and sets the
	 * top-bar title. Beans whose display name matches the current value start out selected. The
	 * adapter gets mode 1 for single-value types and mode 2 for the four types whose current value
	 * is parsed as a space-separated list.
	 */
	private void initData() {
		profileType = getIntent().getExtras().getInt("type", 0);
		isFromFinishedProfile = getIntent().getExtras().getBoolean("source",
				false);
		isChoiceMate = getIntent().getExtras().getBoolean("isChoiceMate", false);
		// The currently shown value of the field. It is compared against bean names, not codes, so
		// its format must match the generated names.
		String itemValue = getIntent().getStringExtra("itemValue");
		dataList = new ArrayList<SelectProfileBean>();
		// Age offers 18 to 60, and each bean's name and code are both the number itself.
		if (profileType == 302) {
			tvTopBarTitle.setText(R.string.age);
			for (int i = 18; i <= 60; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(String.valueOf(i));
				bean.setCode(i);
				// isNumeric returns false for a null itemValue, so nothing is preselected and
				// Integer.valueOf is never reached with a non-number. For example, "25" selects
				// the bean with code 25.
				if (StringUtils.isNumeric(itemValue)
						&& Integer.valueOf(itemValue) == i) {
					bean.setSelected(true);
				}
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 303) {
			tvTopBarTitle.setText(R.string.body_height);
			// Heights run from 100 to 250. The name carries a "cm" suffix while the code is the
			// bare number, so itemValue must look like "170cm" to be preselected.
			for (int i = 100; i <= 250; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(String.valueOf(i) + "cm");
				bean.setCode(i);
				// StringUtils.equals is null-safe, so a missing itemValue simply leaves every bean
				// unselected.
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 304) {
			tvTopBarTitle.setText(R.string.body_weight);
			// Weights run from 35 to 100 with a "kg" suffix on the name, and itemValue is matched
			// the same way as for height.
			for (int i = 35; i <= 100; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(String.valueOf(i) + "kg");
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 305) {
			tvTopBarTitle.setText(R.string.educational_background);
			String[] array = ProfileUtil.getEducationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				// For list-based types the code is the 1-based array position. For example, the
				// first entry of the education array gets code 1 and the third gets code 3.
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 306) {
			tvTopBarTitle.setText(R.string.industry_occupation);
			String[] array = ProfileUtil.getOccupationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 307) {
			tvTopBarTitle.setText(R.string.income);
			String[] array = ProfileUtil.getIncomeArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 308) {
			tvTopBarTitle.setText(R.string.buy_house_condition);
			String[] array = ProfileUtil.getHouseSituationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 309) {
			tvTopBarTitle.setText(R.string.buy_car_condition);
			String[] array = ProfileUtil.getCarSituationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 501) {
			tvTopBarTitle.setText(R.string.interests);
			String[] array = ProfileUtil.getInerestsArray();
			// StringUtils.split treats runs of adjacent spaces as one separator. An itemValue of
			// "A  B" therefore yields ["A", "B"], and each listed name starts selected.
			String[] itemValueArray = StringUtils.split(itemValue, " ");
			List<String> itemValueList = Arrays.asList(itemValueArray);
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (itemValueList.contains(array[i])) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			// Mode 2 is used only here and for the other space-separated types 502 to 504.
			adapter = new SelectProfileAdapter(this, dataList, 2);
		} else if (profileType == 502) {
			tvTopBarTitle.setText(R.string.enjoy_food);
			String[] array = ProfileUtil.getDietArray();
			String[] itemValueArray = StringUtils.split(itemValue, " ");
			List<String> itemValueList = Arrays.asList(itemValueArray);
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (itemValueList.contains(array[i])) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 2);
		} else if (profileType == 503) {
			tvTopBarTitle.setText(R.string.enjoy_music);
			String[] array = ProfileUtil.getMusicArray();
			String[] itemValueArray = StringUtils.split(itemValue, " ");
			List<String> itemValueList = Arrays.asList(itemValueArray);
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (itemValueList.contains(array[i])) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 2);
		} else if (profileType == 504) {
			tvTopBarTitle.setText(R.string.enjoy_sport);
			String[] array = ProfileUtil.getSportArray();
			String[] itemValueArray = StringUtils.split(itemValue, " ");
			List<String> itemValueList = Arrays.asList(itemValueArray);
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (itemValueList.contains(array[i])) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 2);
		} else if (profileType == 601) {
			tvTopBarTitle.setText(R.string.blood_type);
			String[] array = ProfileUtil.getBloodTypeArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 604) {
			tvTopBarTitle.setText(R.string.religion);
			String[] array = ProfileUtil.getReligionArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 605) {
			tvTopBarTitle.setText(R.string.appearance_appraisal);
			String[] array = ProfileUtil.getAppearanceArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 404) {
			tvTopBarTitle.setText(R.string.educational_background);
			String[] array = ProfileUtil.getMateEducationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 409) {
			tvTopBarTitle.setText(R.string.industry_occupation);
			String[] array = ProfileUtil.getOccupationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 405) {
			tvTopBarTitle.setText(R.string.income);
			String[] array = ProfileUtil.getIncomeArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 406) {
			tvTopBarTitle.setText(R.string.buy_house_condition);
			String[] array = ProfileUtil.getMateHouseSituationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		} else if (profileType == 407) {
			tvTopBarTitle.setText(R.string.buy_car_condition);
			String[] array = ProfileUtil.getMateCarSituationArray();
			for (int i = 0; i < array.length; i++) {
				SelectProfileBean bean = new SelectProfileBean();
				bean.setName(array[i]);
				if (StringUtils.equals(bean.getName(), itemValue)) {
					bean.setSelected(true);
				}
				bean.setCode(i + 1);
				dataList.add(bean);
			}
			adapter = new SelectProfileAdapter(this, dataList, 1);
		}
		// The adapter set in whichever branch matched is attached here, once the list has been
		// filled.
		listview.setAdapter(adapter);
	}

	/**
	 * Counts the selected beans and enforces the limit. It builds the code string and either
	 * returns it to FinishProfileActivity or sends it as the matching server field. Zero
	 * selections show an alert. On an own-profile screen, more than seven selections show a toast,
	 * and nothing is sent in either case.
	 */
	private void doneAction() {
		boolean flag = false;
		int count = 0;
		for (SelectProfileBean bean : dataList) {
			if (bean.isSelected()) {
				flag = true;
				count++;
			}
		}
		// Own profile allows at most 7 selected items; mate conditions are unlimited
		if (isChoiceMate || count <= 7 ) {
			if (flag) {
				// sb collects codes joined by ";". For example, selected beans with codes 2 and 5
				// give "2;5", and a single selection gives just its code with no separator.
				StringBuffer sb = new StringBuffer();
				StringBuffer sbNameBuffer = new StringBuffer();
				for (SelectProfileBean bean : dataList) {
					if (bean.isSelected()) {
						if (sb.length() > 0) {
							sb.append(";");
						}
						sb.append(String.valueOf(bean.getCode()));
						// Names are appended with no separator, so this text reads cleanly only
						// when one item is selected, as in the single-value types it is used for.
						sbNameBuffer.append(bean.getName());
					}
				}
				String value = sb.toString();
				// Stored before the request is sent so that onFinish, which runs later, still
				// knows what was submitted.
				currentValue = value;
				MyLog.i("selected profile item value is : " + value);
				// The waiting dialog is shown before the branch, and onFinish is the place where
				// it is dismissed.
				showWaitingDialog(getString(R.string.sending_now));
				if (isFromFinishedProfile) {
					// FinishProfileActivity is fetched from the application by class name. This
					// branch finishes only when that screen is returned, and only height,
					// education and income are written back to it.
					FinishProfileActivity activity = (FinishProfileActivity) IMeetUApp
							.getInstance().getActivity(
									FinishProfileActivity.class.getName());
					if (activity != null) {
						if (profileType == 303) {
							// Height passes the code string, such as "170", both as the shown text
							// and as the stored value, so the "cm" suffix is not shown there.
							activity.setViewValue(R.id.tvBodyHeight, value,
									value);
						} else if (profileType == 305) {
							activity.setViewValue(R.id.tvEducation,
									sbNameBuffer.toString(), value);
						} else if (profileType == 307) {
							activity.setViewValue(R.id.tvIncome,
									sbNameBuffer.toString(), value);
						}
						finish();
					}
				} else {
					// Each type maps to exactly one server field name, and its value is the joined
					// code string. Own-profile types use plain names, and partner types use the
					// "lover" prefix.
					UpdateProfileApi api = null;
					if (profileType == 302) {
						api = new UpdateProfileApi(new String[] { "age" },
								new String[] { value });
					} else if (profileType == 303) {
						api = new UpdateProfileApi(new String[] { "height" },
								new String[] { value });
					} else if (profileType == 304) {
						api = new UpdateProfileApi(new String[] { "weight" },
								new String[] { value });
					} else if (profileType == 305) {
						api = new UpdateProfileApi(new String[] { "education" },
								new String[] { value });
					} else if (profileType == 306) {
						api = new UpdateProfileApi(
								new String[] { "occupation" },
								new String[] { value });
					} else if (profileType == 307) {
						api = new UpdateProfileApi(new String[] { "income" },
								new String[] { value });
					} else if (profileType == 308) {
						api = new UpdateProfileApi(
								new String[] { "hasHouse" },
								new String[] { value });
					} else if (profileType == 309) {
						api = new UpdateProfileApi(new String[] { "hasCar" },
								new String[] { value });
					} else if (profileType == 501) {
						api = new UpdateProfileApi(new String[] { "hobby" },
								new String[] { value });
					} else if (profileType == 502) {
						api = new UpdateProfileApi(new String[] { "foods" },
								new String[] { value });
					} else if (profileType == 503) {
						api = new UpdateProfileApi(new String[] { "music" },
								new String[] { value });
					} else if (profileType == 504) {
						api = new UpdateProfileApi(new String[] { "sports" },
								new String[] { value });
					} else if (profileType == 601) {
						api = new UpdateProfileApi(
								new String[] { "bloodType" },
								new String[] { value });
					} else if (profileType == 604) {
						api = new UpdateProfileApi(new String[] { "religion" },
								new String[] { value });
					} else if (profileType == 605) {
						api = new UpdateProfileApi(new String[] { "handsome" },
								new String[] { value });
					} else if (profileType == 404) {
						api = new UpdateProfileApi(
								new String[] { "loverEducation" },
								new String[] { value });
					} else if (profileType == 409) {
						api = new UpdateProfileApi(
								new String[] { "loverOccupation" },
								new String[] { value });
					} else if (profileType == 405) {
						api = new UpdateProfileApi(
								new String[] { "loverIncome" },
								new String[] { value });
					} else if (profileType == 406) {
						api = new UpdateProfileApi(
								new String[] { "loverHasHouse" },
								new String[] { value });
					} else if (profileType == 407) {
						api = new UpdateProfileApi(
								new String[] { "loverHasCar" },
								new String[] { value });
					}

					// The listener and handler must be assigned before sendRequest so the response
					// is routed back into onFinish. handler is inherited from BaseActivity.
					api.requestFinishListener = this;
					api.handler = handler;
					api.sendRequest();
				}

			} else {
				WidgetUtil
						.showAlertDialog(context, getString(R.string.please_select_one_data));
			}
		}else{
			WidgetUtil
					.showToast(context, "最多选择7项");
		}

	}

	/**
	 * Handles the update response. Only an HTTP 200 with a success flag updates the cache and
	 * closes the screen. Any other response just dismisses the waiting dialog and leaves the
	 * selection open for another try.
	 */
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
			if (profileType == 302) {
				// For single-value types currentValue holds one code, so Integer.valueOf parses it
				// directly; for example, "25" becomes an age of 25.
				DataMgr.getInstance().myProfileDetailBean
						.setAge(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 303) {
				DataMgr.getInstance().myProfileDetailBean
						.setHeight(currentValue);
				notifyUpdataMyProfile();
			} else if (profileType == 304) {
				DataMgr.getInstance().myProfileDetailBean
						.setWeight(currentValue);
				notifyUpdataMyProfile();
			} else if (profileType == 305) {
				DataMgr.getInstance().myProfileDetailBean
						.setEducation(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 306) {
				DataMgr.getInstance().myProfileDetailBean
						.setOccupation(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 307) {
				DataMgr.getInstance().myProfileDetailBean
						.setIncome(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 308) {
				DataMgr.getInstance().myProfileDetailBean
						.setHouseSituation(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 309) {
				DataMgr.getInstance().myProfileDetailBean
						.setCarSituation(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 501) {
				DataMgr.getInstance().myProfileDetailBean
						.setInterestList(getIntegerList(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 502) {
				DataMgr.getInstance().myProfileDetailBean
						.setDietList(getIntegerList(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 503) {
				DataMgr.getInstance().myProfileDetailBean
						.setMusicList(getIntegerList(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 504) {
				DataMgr.getInstance().myProfileDetailBean
						.setSportList(getIntegerList(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 601) {
				DataMgr.getInstance().myProfileDetailBean
						.setBloodType(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 604) {
				DataMgr.getInstance().myProfileDetailBean
						.setReligion(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 605) {
				DataMgr.getInstance().myProfileDetailBean
						.setAppearance(Integer.valueOf(currentValue));
				notifyUpdataMyProfile();
			} else if (profileType == 404) {
				DataMgr.getInstance().myChoiceMateBean
						.setEducation(Integer.valueOf(currentValue));
				notifyUpdataMyChoiceMate();
			} else if (profileType == 409) {
				DataMgr.getInstance().myChoiceMateBean
						.setOccupation(Integer.valueOf(currentValue));
				notifyUpdataMyChoiceMate();
			} else if (profileType == 405) {
				// Partner income is stored as the raw code string, unlike the other partner
				// fields, which are parsed to Integer.
				DataMgr.getInstance().myChoiceMateBean.setIncome(currentValue);
				notifyUpdataMyChoiceMate();
			} else if (profileType == 406) {
				DataMgr.getInstance().myChoiceMateBean
						.setHouseSituation(Integer.valueOf(currentValue));
				notifyUpdataMyChoiceMate();
			} else if (profileType == 407) {
				DataMgr.getInstance().myChoiceMateBean
						.setCarSituation(Integer.valueOf(currentValue));
				notifyUpdataMyChoiceMate();
			}
			
			// Every successful type, own profile or partner, flags MainActivity to reload the
			// profile data whenever that screen is returned.
			Activity ac = IMeetUApp
					.getInstance().getActivity(
							MainActivity.class.getName());
			if(ac != null){
				((MainActivity)ac).needReloadMyProfileData = true;
			}
			
			// The screen is closed only after the cache and any dependent screens have been
			// updated.
			finish();
		}
	}

	/**
	 * Looks up MyProfileActivity by class name and asks it to redraw from the cache. When no
	 * instance is returned, nothing happens.
	 */
	private void notifyUpdataMyProfile() {
		MyProfileActivity activity = (MyProfileActivity) IMeetUApp
				.getInstance().getActivity(MyProfileActivity.class.getName());
		if (activity != null) {
			activity.setViewValue();
		}
	}
	/**
	 * Does the same for SelectMateConditionActivity after a partner-preference field has been
	 * saved.
	 */
	private void notifyUpdataMyChoiceMate(){
		SelectMateConditionActivity activity = (SelectMateConditionActivity) IMeetUApp
				.getInstance().getActivity(SelectMateConditionActivity.class.getName());
		if (activity != null) {
			activity.setViewValue();
		}
	}
}

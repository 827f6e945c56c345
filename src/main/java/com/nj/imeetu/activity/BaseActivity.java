/*
 * Base for the app's screens: each instance adds itself to the application's activity list on
 * create and removes itself on destroy. On create, if the application object has no uuid yet, the
 * database is initialised and uuid, gender and uid are copied from it, so later screens skip that
 * reload. It also holds the top-bar views filled by initTopBar, at most one waiting dialog,
 * helpers for the "more data" footer button, an APK install launcher and analytics calls on resume
 * and pause.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.common.Cast;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.dialog.WaitingDialog;
import com.nj.imeetu.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

	protected LinearLayout topBarContainer;
	protected Button btnLeft;
	protected Button btnRight;
	protected TextView tvTopBarTitle;
	protected RelativeLayout topBarLeftContainer;
	protected RelativeLayout topBarRightContainer;
	protected Context context;
	protected WaitingDialog waitingDialog;
	/**
	 * One static Handler shared by every subclass and passed to API requests.
	 */
	public static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IMeetUApp.getInstance().activityList.add(this);
		context = this;
		if (StringUtil.isEmpty(IMeetUApp.getInstance().uuid)) {
			IMeetUDB.initDatabase(getApplicationContext());
			IMeetUApp.getInstance().uuid = IMeetUDB.getValueByKey("uuid");
			String genderStr = IMeetUDB.getValueByKey("gender");
			// Gender and uid are set only when a value is stored; a stored value that is not
			// numeric makes Integer.parseInt throw here.
			if (StringUtil.isNotEmpty(genderStr)) {
				IMeetUApp.getInstance().gender = Integer.parseInt(genderStr);
			}
			String uidStr = IMeetUDB.getValueByKey("uid");
			if (StringUtil.isNotEmpty(uidStr)) {
				IMeetUApp.getInstance().uid = Integer.parseInt(uidStr);
			}
			MyLog.i("uuid : " + IMeetUApp.getInstance().uuid);
			MyLog.i("gender : " + IMeetUApp.getInstance().gender);
			MyLog.i("uid : " + IMeetUApp.getInstance().uid);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Removal runs before super.onDestroy and pairs with the add in onCreate.
		IMeetUApp.getInstance().removeActivityFromList(this);
		super.onDestroy();
	}

	/**
	 * The return type is inferred from the variable being assigned, so callers write no cast.
	 */
	protected <T> T findView(int id) {
		return Cast.cast(findViewById(id));
	}

	/**
	 * Subclasses call this after setContentView; until then the top-bar fields stay null.
	 */
	protected void initTopBar() {
		tvTopBarTitle = findView(R.id.tvTopBarTitle);
		btnLeft = findView(R.id.btnLeft);
		btnRight = findView(R.id.btnRight);
		topBarLeftContainer = findView(R.id.topBarLeftContainer);
		topBarRightContainer = findView(R.id.topBarRightContainer);
		topBarContainer = findView(R.id.topBarContainer);
	}

	public void dismissWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * Only the first call creates and shows a dialog; later calls just change its message until
	 * dismissWaitingDialog clears the field.
	 */
	public void showWaitingDialog(String message) {
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialog(context);
			waitingDialog.show();
			waitingDialog.setCancelable(false);
		}
		waitingDialog.setMessage(message);
	}

	/**
	 * 获取Integer列表
	 */
	protected List<Integer> getIntegerList(String str) {
		// Splits on ';', so "3;15;7" gives [3, 15, 7], and "1;2;" gives [1, 2] because split drops
		// trailing empty tokens; null or empty input gives an empty list, while a non-numeric or
		// empty inner token throws NumberFormatException.
		List<Integer> list = new ArrayList<Integer>();
		if (StringUtil.isNotEmpty(str)) {
			String[] idArray = str.split(";");
			if (idArray != null && idArray.length > 0) {
				for (int i = 0; i < idArray.length; i++) {
					list.add(Integer.valueOf(idArray[i]));
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * 获取更多数据视图
	 */
	public View getMoreDataView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.view_get_more_data, null);
		return contentView;
	}

	/**
	 * 更新查看更多视图状态
	 */
	public void updateGetMoreDataView(View view) {
		// Looks the button up inside the given view and does nothing if it is absent; only the
		// text and clickability are reset, and visibility is kept.
		View v = view.findViewById(R.id.btnGetMoreData);
		if (v != null) {
			Button btn = (Button) v;
			btn.setText("查看更多");
			btn.setClickable(true);
		}
	}

	/**
	 * 更新查看更多视图状态
	 */
	public void updateGetMoreDataView(View view, boolean needShow) {
		// Performs the same reset as the one-argument form, then shows or removes the button.
		View v = view.findViewById(R.id.btnGetMoreData);
		if (v != null) {
			Button btn = (Button) v;
			btn.setText("查看更多");
			btn.setClickable(true);
			if (needShow) {
				btn.setVisibility(View.VISIBLE);
			} else {
				btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 
	 * 功能描述：安装apk文件
	 * 
	 * @param apkPath
	 *            :apk文件路径
	 */
	public void installApkFile(String apkPath) {
		Intent intent = new Intent();

		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// 执行的数据类型
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng 记录应用启动或从后台启动的次数，以及用户每次使用时间
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng 记录应用启动或从后台启动的次数，以及用户每次使用时间
		MobclickAgent.onPause(this);
	}
}

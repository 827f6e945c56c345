/*
 * Hosts the app's four-tab home screen and reacts to server updates while it is open. Four tab
 * views are stacked in one frame, and changeTabBarStatus shows one by index while swapping icons,
 * highlight and top-bar title. A version request and a heartbeat request both reply through
 * onFinish. A heartbeat result lights tab badges, plays a sound and either reloads the visible tab
 * at once or sets a public flag. The flag is acted on later, in onResume or when that tab is
 * clicked. Other activities set the same public flags to ask for a refresh on return.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetAppVersionApi;
import com.nj.imeetu.api.HeartBeatApi;
import com.nj.imeetu.bean.AppVersionInfoBean;
import com.nj.imeetu.bean.HeartBeatBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.broadcast.HeartBeatBroadcastReceiver;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.view.ActivitiesView;
import com.nj.imeetu.view.FateView;
import com.nj.imeetu.view.InviteView;
import com.nj.imeetu.view.MyView;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements RequestFinishListener{
	
	/**
	 * True for the 2000 ms after a first back press; a second press inside that window exits the
	 * app.
	 */
	private boolean doExitAction = false;
	
	/**
	 * Index of the tab now shown: 0 activities, 1 fate, 2 invite, 3 my. It must match the order in
	 * which initView adds the tab views to viewContainer.
	 */
	private int currentTabBarIndex;
	
	private RelativeLayout activityContainer;
	private RelativeLayout fateContainer;
	private RelativeLayout inviteContainer;
	private RelativeLayout myContainer;
	private ImageView tabBarActivityIcon;
	private ImageView tabBarFateIcon;
	private ImageView tabBarInviteIcon;
	private ImageView tabBarMyIcon;
	private ImageView tabBarInviteTipIcon;
	private ImageView tabBarMyTipIcon;
	
	private FrameLayout viewContainer;
	private ActivitiesView activityView;
	private FateView fateView;
	private InviteView inviteView;
	public MyView myView;
	
	/**
	 * Refresh requests set by this class or by other activities (ParticipateSuccessfullyActivity
	 * sets two of them), read in onResume or in the tab click handlers.
	 */
	public boolean needReloadMyProfileData = false;
	public boolean needUpdateLatestActivitiesData = false;
	public boolean needUpdateReceivedInvitationData = false;
	public boolean needReloadMyInvitationData = false;
	public boolean needReloadReceivedInvitationData = false;
	private HeartBeatBroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run before initListener and initData, since both use the views it finds,
		// including the top-bar fields set by initTopBar.
		initView();
		initListener();
		initData();
		getLatestVersionInfo();
		// The receiver is registered before the service is started so a heartbeat broadcast sent
		// right after start-up is not missed.
		registerBroadcastReceiver();
		startService();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver registered in onCreate does not
		// outlive this activity.
		unregisterBroadcastReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (needReloadMyProfileData && myView != null) {
			myView.requestMyProfile();
		}
		
		// Each update flag is cleared before its view is notified, so one change is applied once
		// per flag set.
		if (needUpdateLatestActivitiesData) {
			needUpdateLatestActivitiesData = false;
			activityView.notifyLatestActivitesChanged();
		}
		
		if (needUpdateReceivedInvitationData) {
			needUpdateReceivedInvitationData = false;
			inviteView.notifyReceivedInvitationChanged();
		}
		
		if (needReloadMyInvitationData) {
			inviteView.getMyInvitation(0);
		}
	}
	
	private void registerBroadcastReceiver() {
		broadcastReceiver = new HeartBeatBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.imeetu.broadcast.HEART_BEAT");
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	private void unregisterBroadcastReceiver() {
		unregisterReceiver(broadcastReceiver);
		broadcastReceiver = null;
	}

	private void startService() {
		// Implicit intent that selects the service by action string only.
		Intent intent = new Intent();
		intent.setAction("com.imeetu.service.HeartBeatService");
		startService(intent);
	}
	
	private void initView() {
		initTopBar();
		initTabBar();
		viewContainer = findView(R.id.viewContainer);
		
		activityView = new ActivitiesView(this);
		fateView = new FateView(this);
		inviteView = new InviteView(this);
		myView = new MyView(this);
		
		// The order of these addView calls fixes child indexes 0 to 3, which changeTabBarStatus
		// and currentTabBarIndex rely on.
		viewContainer.addView(activityView.getView());
		viewContainer.addView(fateView.getView());
		viewContainer.addView(inviteView.getView());
		viewContainer.addView(myView.getView());
		
		viewContainer.getChildAt(0).setVisibility(View.VISIBLE);
		viewContainer.getChildAt(1).setVisibility(View.GONE);
		viewContainer.getChildAt(2).setVisibility(View.GONE);
		viewContainer.getChildAt(3).setVisibility(View.GONE);
	}
	
	private void initTabBar() {
		activityContainer = findView(R.id.activityContainer);
		fateContainer = findView(R.id.fateContainer);
		inviteContainer = findView(R.id.inviteContainer);
		myContainer = findView(R.id.myContainer);
		
		tabBarActivityIcon = findView(R.id.tabBarActivityIcon);
		tabBarFateIcon = findView(R.id.tabBarFateIcon);
		tabBarInviteIcon = findView(R.id.tabBarInviteIcon);
		tabBarMyIcon = findView(R.id.tabBarMyIcon);
		
		tabBarInviteTipIcon = findView(R.id.tabBarInviteTipIcon);
		tabBarMyTipIcon = findView(R.id.tabBarMyTipIcon);
	}
	
	private void initListener() {
		activityContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the tab that is already shown does nothing, so it does not reload.
				if (currentTabBarIndex != 0) {
					changeTabBarStatus(0);
				}
			}
		});
		
		fateContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentTabBarIndex != 1) {
					changeTabBarStatus(1);
				}
			}
		});
		
		inviteContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentTabBarIndex != 2) {
					changeTabBarStatus(2);
					
					// The pending received-invitation reload is done only after the tab has
					// switched, and the flag is cleared so a later click does not reload again.
					if (needReloadReceivedInvitationData && inviteView != null) {
						inviteView.reloadReceivedInvitation();
						needReloadReceivedInvitationData = false;
					}
				}
			}
		});
		
		myContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentTabBarIndex != 3) {
					changeTabBarStatus(3);
					
					if (needReloadMyProfileData && myView != null) {
						myView.requestMyProfile();
					}
				}
			}
		});
	}
	
	private void initData() {
		currentTabBarIndex = 0;
		tvTopBarTitle.setText(R.string.activity);
		topBarLeftContainer.setVisibility(View.INVISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		
		showInvitationMarkOnTabBar(false);
		showMyMarkOnTabBar(false);
		
		// Empty handler, so clicks on the hidden right container do nothing.
		topBarRightContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
	}
	
	// 我的资料
	public void showMyProfileView() {
		if (currentTabBarIndex != 3) {
			changeTabBarStatus(3);
		}
	}
	
	public void showInvitationMarkOnTabBar(boolean needShow) {
		if (needShow) {
			tabBarInviteTipIcon.setVisibility(View.VISIBLE);
		} else {
			tabBarInviteTipIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showMyMarkOnTabBar(boolean needShow) {
		if (needShow) {
			tabBarMyTipIcon.setVisibility(View.VISIBLE);
		} else {
			tabBarMyTipIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Works in two passes. The first switch turns off the icon and highlight of the current tab.
	 * The second turns on the new tab, sets the title and top bar, and shows only the matching
	 * child view. For example, going from 0 to 2 sets icon_activity_off and then icon_invite_on
	 * and shows child 2. An index outside 0 to 3 changes no view in the second pass but is still
	 * stored.
	 */
	private void changeTabBarStatus(int newIndex) {
		switch (currentTabBarIndex) {
			case 0:
				tabBarActivityIcon.setImageResource(R.drawable.icon_activity_off);
				activityContainer.setBackgroundDrawable(null);
				break;
			case 1:
				tabBarFateIcon.setImageResource(R.drawable.icon_fate_off);
				fateContainer.setBackgroundDrawable(null);
				break;
			case 2:
				tabBarInviteIcon.setImageResource(R.drawable.icon_invite_off);
				inviteContainer.setBackgroundDrawable(null);
				break;
			case 3:
				tabBarMyIcon.setImageResource(R.drawable.icon_my_off);
				myContainer.setBackgroundDrawable(null);
				break;
			default:
				break;
		}
		
		switch (newIndex) {
			case 0:
				tabBarActivityIcon.setImageResource(R.drawable.icon_activity_on);
				activityContainer.setBackgroundResource(R.drawable.bottom_bar_item_on);
				tvTopBarTitle.setText(R.string.activity);
				topBarLeftContainer.setVisibility(View.INVISIBLE);
				topBarRightContainer.setVisibility(View.INVISIBLE);
				btnRight.setBackgroundResource(R.drawable.transparent);
				topBarContainer.setBackgroundResource(R.drawable.top_bar_bg);
				
				viewContainer.getChildAt(0).setVisibility(View.VISIBLE);
				viewContainer.getChildAt(1).setVisibility(View.GONE);
				viewContainer.getChildAt(2).setVisibility(View.GONE);
				viewContainer.getChildAt(3).setVisibility(View.GONE);
				break;
			case 1:
				tabBarFateIcon.setImageResource(R.drawable.icon_fate_on);
				fateContainer.setBackgroundResource(R.drawable.bottom_bar_item_on);
				tvTopBarTitle.setText(R.string.fate);
				topBarLeftContainer.setVisibility(View.INVISIBLE);
				topBarRightContainer.setVisibility(View.INVISIBLE);
				// Only the fate tab gives the right button a visible background; the other tabs
				// set it to transparent.
				btnRight.setBackgroundResource(R.drawable.bottom_arrow_bg);
				topBarContainer.setBackgroundResource(R.drawable.top_bar_bg);
				
				viewContainer.getChildAt(0).setVisibility(View.GONE);
				viewContainer.getChildAt(1).setVisibility(View.VISIBLE);
				viewContainer.getChildAt(2).setVisibility(View.GONE);
				viewContainer.getChildAt(3).setVisibility(View.GONE);
				break;
			case 2:
				tabBarInviteIcon.setImageResource(R.drawable.icon_invite_on);
				inviteContainer.setBackgroundResource(R.drawable.bottom_bar_item_on);
				tvTopBarTitle.setText(R.string.invite);
				topBarLeftContainer.setVisibility(View.INVISIBLE);
				topBarRightContainer.setVisibility(View.INVISIBLE);
				btnRight.setBackgroundResource(R.drawable.transparent);
				topBarContainer.setBackgroundResource(R.drawable.top_bar_bg);
				
				viewContainer.getChildAt(0).setVisibility(View.GONE);
				viewContainer.getChildAt(1).setVisibility(View.GONE);
				viewContainer.getChildAt(2).setVisibility(View.VISIBLE);
				viewContainer.getChildAt(3).setVisibility(View.GONE);
				break;
			case 3:
				tabBarMyIcon.setImageResource(R.drawable.icon_my_on);
				myContainer.setBackgroundResource(R.drawable.bottom_bar_item_on);
				tvTopBarTitle.setText(R.string.my);
				topBarLeftContainer.setVisibility(View.INVISIBLE);
				topBarRightContainer.setVisibility(View.INVISIBLE);
				btnRight.setBackgroundResource(R.drawable.transparent);
				topBarContainer.setBackgroundResource(R.drawable.top_bar_bg);
				
				viewContainer.getChildAt(0).setVisibility(View.GONE);
				viewContainer.getChildAt(1).setVisibility(View.GONE);
				viewContainer.getChildAt(2).setVisibility(View.GONE);
				viewContainer.getChildAt(3).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		currentTabBarIndex = newIndex;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request codes 1 to 3 are photo picks started from the my view; only successful
			// results are passed back to it with their code.
			if (requestCode == 1 
				|| requestCode == 2
				|| requestCode == 3) {
				myView.choicePhotoFinish(data, requestCode);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (doExitAction) {
			// Finishes every activity in the app's list, empties the list, and then ends the
			// process.
			List<Activity> list = IMeetUApp.getInstance().activityList;
			if (list != null && list.size() > 0) {
				for (Activity activity : list) {
					activity.finish();
				}
				list.clear();
			}
			System.exit(0);
			
		} else {
			doExitAction = true;
			Toast.makeText(this, getString(R.string.press_again_exist_app), Toast.LENGTH_SHORT).show();
			
			// Runs on the Timer's own thread and clears the flag after 2000 ms, then ends that
			// thread. A second press after that starts the cycle again.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					doExitAction = false;
					timer.cancel();
				}
			};
			
			timer.schedule(task, 2000);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
		
	// 获取最新版本
	private void getLatestVersionInfo() {
		GetAppVersionApi api = new GetAppVersionApi();
		api.requestFinishListener = this;
		// The shared handler and this listener route the reply to onFinish with a method code.
		api.handler = handler;
		api.sendRequest();
	}
	
	private void showUpdateVersionDialog(final AppVersionInfoBean bean) {
		// The dialog appears only when the server version code is non-empty and differs from the
		// running version, ignoring case. For example, "1.3" against a current "1.2" shows it, and
		// "1.2" against "1.2" does not.
		if (bean.getVersionCode().length() > 0 && !bean.getVersionCode().equalsIgnoreCase(IMeetUApp.getInstance().appCurrentVersion)) {
			new AlertDialog.Builder(context)
			.setTitle("版本更新")
			.setMessage(bean.getVersionDesc())
			.setPositiveButton("升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String url = bean.getApkUrl();
					// Opens the APK URL with ACTION_VIEW, leaving the download to whichever app
					// handles that URI.
					Intent intent = new Intent(Intent.ACTION_VIEW,null);
					intent.setData(Uri.parse(url));
					startActivity(intent);
			    }
			})
			 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				})
			.show();
		}
    }
	
	// 心跳
	public void heartBeatAction() {
		// Public, so code outside this class can trigger a heartbeat; each call sends one
		// HeartBeatApi request whose reply reaches onFinish as the M27 branch.
		MyLog.i("heart beat service......");
		HeartBeatApi api = new HeartBeatApi();
		api.handler = handler;
		api.requestFinishListener = this;
		api.sendRequest();
	}
	
	private void playSound() {
		// Plays the sound loaded in the application once (loop 0) at normal rate (1) with priority
		// 1.
		IMeetUApp.getInstance().soundPool.play(IMeetUApp.getInstance().infoVoice, 10, 10, 1, 0, 1);
	}
	
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		// Runs for every reply, so a waiting dialog shown by the base class is closed whichever
		// request finished.
		dismissWaitingDialog();
		
		// The M26 branch casts to AppVersionInfoBean, which pairs it with the version request.
		// Only an HTTP 200 reply that reports success stores the info in the application and
		// offers the update.
		if (methodCode.equals("M26")) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					AppVersionInfoBean bean = (AppVersionInfoBean)obj.getObject();
					IMeetUApp.getInstance().latestVersionInfo = bean;
					showUpdateVersionDialog(bean);
				}
			}
		} else if (methodCode.equals("M27")) {
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					HeartBeatBean bean = (HeartBeatBean)obj.getObject();
					// A new invitation reloads the list now if the invite tab is showing.
					// Otherwise it sets the flag that the invite tab click handler consumes.
					if (bean.getInvitation() == 1) {
						showInvitationMarkOnTabBar(true);
						if (currentTabBarIndex == 2) {
							if (inviteView != null) {
								inviteView.reloadReceivedInvitation();
							}
						} else {
							needReloadReceivedInvitationData = true;
						}
						playSound();
					} else {
						showInvitationMarkOnTabBar(false);
					}
					
					// A private letter or a system message badges the my tab. When both the
					// invitation and this branch fire, playSound runs twice.
					if (bean.getPrivateLetter() == 1 || bean.getSystemMessage() == 1) {
						showMyMarkOnTabBar(true);
						if (currentTabBarIndex == 3) {
							if (myView != null) {
								myView.requestMyProfile();
							}
						} else {
							needReloadMyProfileData = true;
						}
						playSound();
					} else {
						showMyMarkOnTabBar(false);
					}
					
					if (bean.getPrivateLetter() == 1) {
						//收到新私信
						Activity ac = IMeetUApp.getInstance().getActivity(PrivateLetterListActivity.class.getName());
						if (ac != null) {
							PrivateLetterListActivity activity = (PrivateLetterListActivity)ac;
							activity.reloadDataFromServer();
						}
						
						Activity detailActivity = IMeetUApp.getInstance().getActivity(PrivateLetterDetailActivity.class.getName());
						if (detailActivity != null) {
							PrivateLetterDetailActivity activity = (PrivateLetterDetailActivity)detailActivity;
							activity.reloadDataFromServer();
						}
					}
				}
			}
		}
	}

}

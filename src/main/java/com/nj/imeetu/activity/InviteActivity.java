/*
 * Shows activities the current user could invite another user to, and opens the invitation detail
 * screen for the one picked. onCreate finds the views and wires the listeners. initData then reads
 * the target UserBean from the intent, attaches an InviteListAdapter and fires two
 * GetActivitiesListApi requests for that user. Both results come back through onFinish, which puts
 * each one into its own list in the adapter, and the next-step button forwards whatever item the
 * adapter reports as selected.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.R;
import com.nj.imeetu.adapter.InviteListAdapter;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity implements RequestFinishListener
{
	private ListView listview;
	private Button btnNextStep;
	
	private InviteListAdapter adapter;
	private List<ActivitiesBean> interestedActivitiesList;
	private List<ActivitiesBean> otherActivitiesList;
	
	private int interestedPageIndex=0;
	private int otherPageIndex=0;
	
	
	
	private UserBean userBean;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		
		initView();
		initListener();
		initData();
	}
	
	
	private void initView()
	{
		initTopBar();
		
		btnNextStep = findView(R.id.btnNextStep);
		listview = findView(R.id.listview);
	}
	
	private void initListener()
	{
		topBarLeftContainer.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				InviteActivity.this.finish();
			}
		});
		
		btnNextStep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getSelectedItem returns null when nothing is chosen; in that case a toast asks
				// the user to pick an activity first, and no screen is opened.
				ActivitiesBean bean=adapter.getSelectedItem();
				if(bean!=null)
				{
					Intent intent=new Intent();
					intent.setClass(context, ActivitiesDetailInvitationActivity.class);
					intent.putExtra("ActivitiesBean", bean);
					intent.putExtra("isInvitation", true);
					intent.putExtra("UserBean", userBean);
					intent.putExtra("showBottomSingleButton", true);
					startActivity(intent);
				}
				else
				{
					WidgetUtil.showToast(context, "请先选择一个活动");
				}
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Each scroll state change is handed to the adapter, and the list is redrawn once
				// scrolling comes to rest.
				adapter.scrollState=scrollState;
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	
	
	private void initData()
	{
		interestedActivitiesList=new ArrayList<ActivitiesBean>();
		otherActivitiesList=new ArrayList<ActivitiesBean>();
		
		Bundle bundle=getIntent().getExtras();
		// The starting intent must carry a serializable UserBean under "UserBean". Its id goes
		// into both list requests, and the bean itself goes to the adapter and on to the next
		// screen.
		userBean=(UserBean)(bundle.getSerializable("UserBean"));
		
		tvTopBarTitle.setText(getString(R.string.invite));
		topBarRightContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		
		adapter=new InviteListAdapter(this);
		listview.setAdapter(adapter);
		
		adapter.setUserBean(userBean);
		
		
		//我约他的相关活动
		requestInterestedActivitiesList();
		
		//我约他的活动之外的活动
		requestOthersActivitiesList();
	}
	
	private void requestInterestedActivitiesList()
	{
		// The two requests run at the same time and can finish in either order. Each is built with
		// its own number (7 here, 6 below), and onFinish reads that number back through getFlag()
		// to tell the results apart.
		GetActivitiesListApi api=new GetActivitiesListApi(7, String.valueOf(userBean.getId()), 7);
		api.requestFinishListener=this;
		api.handler=handler;
		api.sendRequest();
	}
	
	private void requestOthersActivitiesList()
	{
		GetActivitiesListApi api=new GetActivitiesListApi(6, String.valueOf(userBean.getId()), 6);
		api.requestFinishListener=this;
		api.handler=handler;
		api.sendRequest();
	}
	
	@Override
	public void onFinish(ResponseBean obj,String methodCode)
	{
		dismissWaitingDialog();
		
		if(obj.getResponseCode()==HttpURLConnection.HTTP_OK)
		{
			if(obj.isSuccess())
			{
				// A non-200 reply or an unsuccessful result is dropped with no message. Each flag
				// replaces only its own adapter list, so whichever result arrives second leaves
				// the first one intact.
				if(obj.getFlag()==7)
				{
					interestedActivitiesList=(List<ActivitiesBean>)obj.getObject();
					synchronized (adapter)
					{
						adapter.setInterestedActivityList(interestedActivitiesList);
						adapter.notifyDataSetChanged();
					}
				}
				else if(obj.getFlag()==6)
				{
					otherActivitiesList=(List<ActivitiesBean>)obj.getObject();
					synchronized (adapter)
					{
						adapter.setOtherActivityList(otherActivitiesList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		
	}
}

/*
 * Shows a paged list of activities of one kind, picked by the integer "Type" extra, and opens the
 * detail screen when a row is tapped. Setup runs in a fixed order: views, then listeners, then
 * data, and the data step builds the footer button and sends the first page request. Each result
 * comes back through onFinish, which appends the page, hands the whole list to the adapter,
 * advances pageIndex and decides whether the footer button stays visible.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.R;
import com.nj.imeetu.adapter.ActivitiesListAdapter;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：收藏的活动和参加的活动<br>
 */
public class ActivitiesListActivity extends BaseActivity implements RequestFinishListener {

	/**
	 * Holds every page received so far, and item click positions index straight into it.
	 */
	private List<ActivitiesBean> activitiesList;
	private ActivitiesListAdapter adapter;
	private ListView listview;
	/**
	 * Zero-based page to request next; it advances only after a non-empty page arrives, so a
	 * failed or empty response asks for the same page again on the next tap.
	 */
	private int pageIndex = 0;
	private int activitiesType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_list);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		listview = findView(R.id.listview);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, ActivitiesDetailActivity.class);
				intent.putExtra("ActivitiesBean", activitiesList.get(position));
				intent.putExtra("isInvitation", false);
				context.startActivity(intent);
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stores the scroll state on the adapter and refreshes the rows once scrolling
				// goes idle.
				adapter.scrollState = scrollState;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initData() {
		activitiesList = new ArrayList<ActivitiesBean>();
		tvTopBarTitle.setText("");
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
		listview.setFooterDividersEnabled(true);
		View footer = getMoreDataView();
		// The footer is added as not selectable, so tapping it does not reach the item click
		// listener and positions stay within activitiesList.
		listview.addFooterView(footer, null, false);
		final Button btnGetMoreData = (Button) footer.findViewById(R.id.btnGetMoreData);
		btnGetMoreData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnGetMoreData.setText("正在加载数据...");
				btnGetMoreData.setClickable(false);
				requestActivitiesList();
			}
		});
		// The button starts hidden, disabled and showing the loading text; onFinish decides
		// whether it appears.
		btnGetMoreData.setClickable(false);
		btnGetMoreData.setText("正在加载数据...");
		btnGetMoreData.setVisibility(View.GONE);
		adapter = new ActivitiesListAdapter(this);
		listview.setAdapter(adapter);
		// The caller must supply "Type"; 3 and 4 set a title, and any other value leaves the title
		// blank but is still sent to the API.
		activitiesType = getIntent().getExtras().getInt("Type");
		if (activitiesType == 3) {
			tvTopBarTitle.setText(getString(R.string.interested_activity));
		} else if (activitiesType == 4) {
			tvTopBarTitle.setText(getString(R.string.participated_activity));
		}
		requestActivitiesList();
	}

	/**
	 * 请求活动列表数据
	 */
	private void requestActivitiesList() {
		GetActivitiesListApi api = new GetActivitiesListApi(activitiesType, pageIndex);
		// The result is delivered to onFinish, with the handler shared by all screens passed
		// along.
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	/**
	 * 请求返回
	 */
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		// On a non-200 status or an unsuccessful result, the button becomes clickable again but
		// its visibility is left unchanged: a failed first load keeps it hidden, while a failed
		// later page leaves it visible for a retry.
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				List<ActivitiesBean> list = (List<ActivitiesBean>) obj.getObject();
				if (CollectionUtil.isNotEmpty(list)) {
					activitiesList.addAll(list);
					adapter.setDataList(activitiesList);
					adapter.notifyDataSetChanged();
					pageIndex++;
				}
				// a full page means more data may be available
				if (list != null && list.size() >= 30) {
					// For example, a page of 30 rows shows the button, while 12 rows or a null
					// list hides it.
					updateGetMoreDataView(listview, true);
				} else {
					updateGetMoreDataView(listview, false);
				}
			} else {
				updateGetMoreDataView(listview);
			}
		} else {
			updateGetMoreDataView(listview);
		}
	}

}

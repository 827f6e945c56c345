/*
 * Shows a pull-to-refresh, paged list of users and opens a profile screen when a row is tapped.
 * Getting the view for the first time inflates the layout and runs one-time setup, which starts
 * the first page request. Every request reports back to onFinish, which either replaces or extends
 * the shared user list and then updates the footer button. The isPullToRefresh flag tells onFinish
 * which of these two modes applies.
 */
package com.nj.imeetu.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.nj.imeetu.R;
import com.nj.imeetu.activity.BaseActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.ViewOthersProfileActivity;
import com.nj.imeetu.adapter.FateListAdapter;
import com.nj.imeetu.api.GetUserListApi;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.dialog.FilterDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class FateView implements RequestFinishListener
{
	private View view;
	private CustomListView listview;
	private List<UserBean> userList;
	private FateListAdapter adapter;
	private MainActivity activity;
	/**
	 * Next page to ask for; page 0 is loaded first, so after it arrives the value becomes 1.
	 */
	private int pageIndex = 0;
	/**
	 * Set once a pull-to-refresh request is sent, so the next onFinish replaces the list instead
	 * of appending, then cleared.
	 */
	private boolean isPullToRefresh = false;
	
	public FateView(MainActivity activity)
	{
		this.activity = activity;
	}

	public View getView()
	{
		// Inflation and init run only once, so repeated calls return the same view with its
		// listeners and data intact.
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.view_fate, null);
			init();
		}
		return view;
	}
	
	private void init()
	{
		userList = new ArrayList<UserBean>();
		listview = (CustomListView)view.findViewById(R.id.listview);
		listview.setSelector(R.drawable.transparent);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent();
				intent.setClass(activity, ViewOthersProfileActivity.class);
				// The row position is one past the list index, for example row 1 opens
				// userList.get(0), since the list's first row holds no user.
				intent.putExtra("UserBean", userList.get(position -1));
				activity.startActivity(intent);
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener(){

			public void onScrollStateChanged(AbsListView view, int scrollState){
				adapter.scrollState = scrollState;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The adapter is told to redraw once scrolling stops; it receives the scroll
					// state on every change, including the idle one.
					adapter.notifyDataSetChanged();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				listview.firstItemIndex = firstVisibleItem;
			}
		});
		
		listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				// A refresh always asks for page 0, whatever pageIndex holds.
				final GetUserListApi api = new GetUserListApi(0, 0, "createTime");
				api.requestFinishListener = FateView.this;
				api.handler = BaseActivity.handler;
				api.sendRequest();
				isPullToRefresh = true;
			}
		});
		
		listview.setFooterDividersEnabled(true);
		View footer = activity.getMoreDataView();
		listview.addFooterView(footer, null, false);
		final Button btnGetMoreData = (Button)footer.findViewById(R.id.btnGetMoreData);
		btnGetMoreData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGetMoreData.setText("正在加载数据...");
				// Disabling the button blocks a second load while one is pending;
				// updateGetMoreDataView makes it clickable again after a failure.
				btnGetMoreData.setClickable(false);
				requestUserList();
			}
		});
		// The footer button starts hidden; the activity decides whether to show it once the first
		// page arrives.
		btnGetMoreData.setVisibility(View.GONE);
		
		adapter = new FateListAdapter(activity);
		listview.setAdapter(adapter);
		
		requestUserList();
	}
	
	private void requestUserList()
	{
		GetUserListApi api = new GetUserListApi(pageIndex, 0, "createTime");
		api.requestFinishListener = this;
		api.handler = BaseActivity.handler;
		api.sendRequest();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(ResponseBean obj, String methodCode)
	{
		if(obj.getResponseCode() == HttpURLConnection.HTTP_OK){
			if(obj.isSuccess()){
				List<UserBean> list = (List<UserBean>)obj.getObject();
				if(isPullToRefresh){
					userList.clear();
					if(CollectionUtil.isNotEmpty(list)){
						userList.addAll(list);
					}
					adapter.setDataList(userList);
					adapter.notifyDataSetChanged();
					// Page 0 now fills the list, so the next load-more request asks for page 1.
					pageIndex = 1;
				}else{
					if(CollectionUtil.isNotEmpty(list)){
						userList.addAll(list);
						adapter.setDataList(userList);
						adapter.notifyDataSetChanged();
						// The page number advances only when rows came back, so an empty page is
						// asked for again next time.
						pageIndex ++;
					}
				}
				// a full page means more data may follow
				if(list != null && list.size() >= 30){
					activity.updateGetMoreDataView(listview, true);
				}else{
					activity.updateGetMoreDataView(listview, false);
				}
			}else{
				updateGetMoreDataView();
			}
		}else{
			updateGetMoreDataView();
		}
		
		// The refresh state ends on every outcome, including errors, so the header always leaves
		// its refreshing state.
		if(isPullToRefresh){
			isPullToRefresh = false;
			listview.onRefreshComplete();
		}
	}
	
	public void btnFilterClicked()
	{
		final FilterDialog dialog = new FilterDialog(activity);
		dialog.setConfirmEventListener(new EventListener(){
			@Override
			public void doAction()
			{
				// The chosen values are only logged; the list is not filtered or reloaded.
				int gender = dialog.gender;
				int sequence = dialog.sequence;
				MyLog.i("fate view filter : gender = " + gender + " sequence = " + sequence);
			}
		});
		dialog.show();
	}
	
	private void updateGetMoreDataView()
	{
		// The button is looked up in the list's footer; when it is not found, nothing changes.
		View v = listview.findViewById(R.id.btnGetMoreData);
		if(v != null){
			Button btn = (Button)v;
			btn.setText("查看更多");
			btn.setClickable(true);
		}
	}
}

/*
 * Lists private-message conversations page by page, opens one conversation on tap and deletes one
 * on long press. Page loads go through GetMessageSummaryApi and deletions through
 * UpdateMessageStatusApi, and both report to onFinish. There the M24 code is the delete reply, and
 * any other code is taken as a page reply. messageList is the list the adapter shows, and
 * pageIndex names the next page to fetch. A footer button fetches that page, and the size of each
 * reply decides whether the button is offered again.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.adapter.PrivateLetterListAdapter;
import com.nj.imeetu.api.GetMessageSummaryApi;
import com.nj.imeetu.api.UpdateMessageStatusApi;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PrivateLetterListActivity extends BaseActivity implements
		RequestFinishListener {
	private ListView listview;

	private PrivateLetterListAdapter adapter;
	private List<MessageSummaryBean> messageList;
	/**
	 * Set just before the delete request so the M24 reply knows which entry to remove.
	 */
	private MessageSummaryBean currentMessage; // 当前选中的Message

	/**
	 * Next page to request: 0 at start, set to 1 after a reload and increased by one after each
	 * non-empty load-more page.
	 */
	private int pageIndex = 0; // 私信列表页码
	private boolean isReloadData = false; // 是否处于重新加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_letter_list);
		initView();
		initListener();
		initData();

	}

	private void initView() {
		initTopBar();
		listview = findView(R.id.listview);

	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserBean bean = new UserBean();
				// The detail screen reads id, nickname and photo, so a UserBean is built from the
				// summary row; position indexes messageList directly because the footer comes
				// after all rows.
				bean.setId(messageList.get(position).getFromUserId());
				bean.setNickname(messageList.get(position).getNickname());
				bean.setPhoto(messageList.get(position).getPhoto());
				Intent intent = new Intent();
				intent.setClass(context, PrivateLetterDetailActivity.class);
				intent.putExtra("UserBean", bean);
				startActivity(intent);

				// MainActivity, if the app still holds it, is flagged to reload its profile data.
				Activity ac = IMeetUApp.getInstance().getActivity(
						MainActivity.class.getName());
				if (ac != null) {
					((MainActivity) ac).needReloadMyProfileData = true;
				}
			}
		});

		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				String[] array = { getString(R.string.delete) };
				new AlertDialog.Builder(context)
						.setTitle(getString(R.string.option))
						.setItems(array,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										deletePrivateLetter(position);
									}
								}).show();

				// Returning true consumes the long press so the normal item click does not also
				// fire.
				return true;
			}
		});

		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter reads scrollState; once scrolling stops, the refresh rebinds the
				// visible rows with the idle state.
				adapter.scrollState = scrollState;
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initData() {
		messageList = new ArrayList<MessageSummaryBean>();
		tvTopBarTitle.setText(getString(R.string.private_letter));
		topBarLeftContainer.setVisibility(View.VISIBLE);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

		listview.setFooterDividersEnabled(true);
		View footer = getMoreDataView();
		// The footer is added as not selectable, so tapping it fires no item click; only its
		// button reacts.
		listview.addFooterView(footer, null, false);
		final Button btnGetMoreData = (Button) footer
				.findViewById(R.id.btnGetMoreData);
		btnGetMoreData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnGetMoreData.setText("正在加载数据...");
				// Keeping the button disabled until the reply arrives stops a second request for
				// the same page.
				btnGetMoreData.setClickable(false);
				getPrivateLetterList(pageIndex);
			}
		});
		// The footer starts hidden and disabled, and onFinish sets it again through
		// updateGetMoreDataView.
		btnGetMoreData.setClickable(false);
		btnGetMoreData.setText("正在加载数据...");
		btnGetMoreData.setVisibility(View.GONE);

		adapter = new PrivateLetterListAdapter(this);
		listview.setAdapter(adapter);
		getPrivateLetterList(pageIndex);
	}

	/**
	 * 重新加载私信列表数据
	 */
	public void reloadDataFromServer() {
		isReloadData = true;
		// A reload always asks for page 0, whatever pageIndex holds.
		getPrivateLetterList(0);
	}

	// 删除私信列表
	private void deletePrivateLetter(int index) {
		// The waiting dialog is closed at the top of onFinish, whatever the reply.
		showWaitingDialog(getString(R.string.sending_now));
		currentMessage = messageList.get(index);
		UpdateMessageStatusApi api = new UpdateMessageStatusApi(-1,
				2, currentMessage.getFromUserId(),
				0, 2);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	// 私信列表
	private void getPrivateLetterList(int pageIndex) {
		GetMessageSummaryApi api = new GetMessageSummaryApi(pageIndex, 0);
		api.handler = handler;
		api.requestFinishListener = this;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (methodCode.equals("M24")) { // 删除私信列表（清空）
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) { // 响应成功
				if (obj.isSuccess()) {
					// Only the stored entry is removed; the other rows keep their order and
					// pageIndex is unchanged.
					messageList.remove(currentMessage);
					adapter.notifyDataSetChanged();
					WidgetUtil.showToast(context, "删除成功");
				} else {// 删除失败
					WidgetUtil.showToast(context, "删除失败");
				}
			} else { // 响应失败
				WidgetUtil.showToast(context, "删除失败");
			}
		} else { // 获取私信列表
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					List<MessageSummaryBean> list = (List<MessageSummaryBean>) obj
							.getObject();
					if (isReloadData) {// 重新加载数据
						// A reload replaces the whole list, even with an empty reply, and sets
						// pageIndex to 1 because page 0 was just fetched.
						messageList.clear();
						if (CollectionUtil.isNotEmpty(list)) {
							messageList.addAll(list);
						}
						adapter.setDataList(messageList);
						adapter.notifyDataSetChanged();
						this.pageIndex = 1;
					} else { // 加载更多数据
						// An empty load-more page changes nothing, so pageIndex stays and the same
						// page is asked for next time.
						if (CollectionUtil.isNotEmpty(list)) {
							synchronized (adapter) {
								messageList.addAll(list);
								adapter.setDataList(messageList);
								adapter.notifyDataSetChanged();
								this.pageIndex++;
							}
						}
					}
					// A reply of 30 or more items passes true; e.g. page 0 with 30 items makes
					// pageIndex 1 and passes true, then page 1 with 12 items makes pageIndex 2 and
					// passes false.
					if (list != null && list.size() >= 30) {
						updateGetMoreDataView(listview, true);
					} else {
						updateGetMoreDataView(listview, false);
					}
				} else { // 加载失败
					// Failed replies call the one-argument form, with no more-data decision.
					updateGetMoreDataView(listview);
				}
			} else { // 响应失败
				updateGetMoreDataView(listview);
			}
			// Reset whatever the outcome, so a failed reload does not make a later load-more
			// replace the list.
			if (isReloadData) {
				isReloadData = false;
			}
		}
	}
}

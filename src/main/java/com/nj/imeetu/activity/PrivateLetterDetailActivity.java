/*
 * Shows the private-message conversation with one user, passed in as a serialized UserBean extra,
 * and lets the user send, copy, delete or clear messages. Every server call reports back to
 * onFinish, which branches on the method code: loading through GetMessageDetailApi (M20), sending
 * through SendPrivateLetterApi (M23), and deleting or clearing through UpdateMessageStatusApi
 * (M24). dataList is the list the adapter shows. Loads prepend to it, a send appends a local bean
 * before its request goes out, and delete replies remove from it. isReloadData and
 * currentMessageBean carry state from a request to its reply.
 */
package com.nj.imeetu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nj.imeetu.R;
import com.nj.imeetu.adapter.PrivateLetterDetailAdapter;
import com.nj.imeetu.api.GetMessageDetailApi;
import com.nj.imeetu.api.SendPrivateLetterApi;
import com.nj.imeetu.api.UpdateMessageStatusApi;
import com.nj.imeetu.bean.MessageDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PrivateLetterDetailActivity extends BaseActivity implements RequestFinishListener {
	private RelativeLayout rlHideContainer;
	private LinearLayout activitiesInfoContainer;
	private ListView listview;
	private RelativeLayout rlSendContainer;
	private EditText etPrivateLetter;

	private UserBean userBean;
	private List<MessageDetailBean> dataList;
	private PrivateLetterDetailAdapter adapter;
	/**
	 * Bean picked for single deletion; the M24 reply with flag 1 removes this object from
	 * dataList.
	 */
	private MessageDetailBean currentMessageBean;
	/**
	 * Set by reloadDataFromServer so the next M20 reply replaces dataList instead of prepending to
	 * it; cleared after any M20 reply, whether it succeeded or not.
	 */
	private boolean isReloadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_letter_detail);
		// Views must be looked up before listeners are attached to them and before initData fills
		// them.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		rlHideContainer = findView(R.id.rlHideContainer);
		activitiesInfoContainer = findView(R.id.activitiesInfoContainer);
		listview = findView(R.id.listview);
		rlSendContainer = findView(R.id.rlSendContainer);
		etPrivateLetter = findView(R.id.etPrivateLetter);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlHideContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		topBarRightContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearPrivateLetterDialog();
			}
		});

		rlSendContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPrivateLetter();
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The extra is required: without an extras bundle or a UserBean in it, this line or the
		// next throws a NullPointerException.
		userBean = (UserBean) bundle.getSerializable("UserBean");

		tvTopBarTitle.setText(userBean.getNickname());
		activitiesInfoContainer.setVisibility(View.GONE);
		dataList = new ArrayList<MessageDetailBean>();
		adapter = new PrivateLetterDetailAdapter(this, userBean);
		listview.setAdapter(adapter);
		listview.setSelector(R.drawable.transparent);
		listview.setSelection(adapter.getCount() - 1);
		// Only the first load runs here, and isReloadData is still false, so the reply is
		// prepended to the empty list.
		getPrivateLetter();
	}

	// 显示清除私信确认提示框
	private void showClearPrivateLetterDialog() {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelText("否");
		dialog.setConfirmText("是");
		dialog.setMessage("确认清空当前聊天记录");
		dialog.setConfirmEventListener(new EventListener() {
			@Override
			public void doAction() {
				updatePrivateLetterStatus();
			}
		});
		dialog.show();
	}

	/**
	 * 重新从服务器加载私信数据
	 */
	public void reloadDataFromServer() {
		isReloadData = true;
		getPrivateLetter();
	}

	// 删除私信
	private void updatePrivateLetterStatus() {
		// With nothing shown, no clear request is sent and no toast appears.
		if (dataList != null && dataList.size() > 0) {
			UpdateMessageStatusApi api = new UpdateMessageStatusApi(-1,
					2, userBean.getId(), 0,
					2);
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}
	}

	public void showCopyDeleteDialog(final int messageIndex) {
		String[] array = { "复制消息", "删除消息" };
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.option))
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// messageIndex is the row position handed in by the caller and indexes
						// dataList as it stands when the option is tapped.
						MessageDetailBean messageBean = dataList
								.get(messageIndex);
						if (which == 0) {
							// The copy option puts the text into the input box rather than onto a
							// clipboard.
							etPrivateLetter.setText(messageBean.getContent());
						} else {
							currentMessageBean = messageBean;
							deleteSinglePrivateLetter(messageBean.getId());
						}
					}
				}).show();
	}

	private void deleteSinglePrivateLetter(int msgId) {
		UpdateMessageStatusApi api = new UpdateMessageStatusApi(msgId,
				2, userBean.getId(), 0,
				1);
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();

	}

	private void getPrivateLetter() {
		GetMessageDetailApi api = new GetMessageDetailApi(
				String.valueOf(userBean.getId()));
		api.requestFinishListener = this;
		api.handler = handler;
		api.sendRequest();
	}

	// 发送私信
	private void sendPrivateLetter() {
		String msg = etPrivateLetter.getText().toString().trim();
		if (msg.length() == 0) {
			WidgetUtil.showAlertDialog(context, "请输入发送的信息");
		} else {
			// 添加消息
			final MessageDetailBean bean = new MessageDetailBean();
			bean.setId(-1); // Id是由服务器生成的，此处默认为-1
			bean.setCreateTime(System.currentTimeMillis());
			bean.setFromUserId(-1);
			bean.setContent(msg);
			bean.setStatus("");
			bean.setPhoto("");
			bean.setHasInvitation(false);
			bean.setType(0);
			// The message is marked as sent before the request goes out. An M23 failure later
			// flips this message to failed.
			bean.setSendSuccessFully(true); // 发送失败性标示，此处先提交为发送成功
			// The bean is shown at once, before the server answers, and is appended after any
			// messages already loaded.
			synchronized (adapter) {
				dataList.add(bean);
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();
			}

			WidgetUtil.hideSoftInput(context, etPrivateLetter); // 隐藏软键盘
			// The input is cleared only after msg has captured its text, so the request still
			// carries the message.
			etPrivateLetter.setText("");

			SendPrivateLetterApi api = new SendPrivateLetterApi(userBean.getId(), msg);
			api.requestFinishListener = new RequestFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodCode) {
					obj.setObject(bean); // the reply tells onFinish which message it answers
					PrivateLetterDetailActivity.this.onFinish(obj, methodCode);
				}
			};
			api.handler = handler;
			api.sendRequest();
		}
	}

	@Override
	public void onFinish(ResponseBean obj, String methodCode) {
		dismissWaitingDialog();
		if (methodCode.equals("M20")) { // 获取私信详情
			// A reply counts only when the HTTP status is 200 and the body also reports success;
			// otherwise dataList is left untouched.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK && obj.isSuccess()) {
				List<MessageDetailBean> list = (List<MessageDetailBean>) obj
						.getObject();
				if (isReloadData) {
					if (list != null && list.size() > 0) {
						// Clearing first also drops beans appended locally by sendPrivateLetter,
						// so after a reload only what the server returned is shown.
						dataList.clear();
						dataList.addAll(0, list);
						synchronized (adapter) {
							adapter.setDataList(dataList);
							adapter.notifyDataSetChanged();
							listview.setSelection(dataList.size() - 1);
						}
					}
				} else {
					if (list != null && list.size() > 0) {
						// Prepending at index 0 keeps locally sent beans after the loaded history;
						// e.g. with 1 local send and a reply of 5, the local bean ends at index 5.
						dataList.addAll(0, list);
						synchronized (adapter) {
							adapter.setDataList(dataList);
							adapter.notifyDataSetChanged();
							listview.setSelection(dataList.size() - 1);
						}
					}
				}
			}
			// Reset even when the request failed, so a failed reload does not make a later load
			// replace the list.
			if (isReloadData) {
				isReloadData = false;
			}
		} else if (methodCode.equals("M23")) {
			// Either a non-200 status or a body without success marks the bean attached in
			// sendPrivateLetter as failed and redraws; success leaves it as it was.
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					// 私信发送成功，不做任何操作
				} else {
					// 私信发送失败
					MessageDetailBean bean = (MessageDetailBean) obj.getObject() ;
					bean.setSendSuccessFully(false) ;
					synchronized (adapter) {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// 私信发送失败
				MessageDetailBean bean = (MessageDetailBean) obj.getObject() ;
				bean.setSendSuccessFully(false) ;
				synchronized (adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (methodCode.equals("M24")) { // 删除消息（单条删除、清空删除）
			if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (obj.isSuccess()) {
					// Flag 1 answers a single deletion and flag 2 a clear; any other flag shows
					// nothing.
					if (obj.getFlag() == 1) {
						if (currentMessageBean != null) {
							dataList.remove(currentMessageBean);
							adapter.notifyDataSetChanged();
						}
						WidgetUtil.showToast(context, "删除成功");
					} else if (obj.getFlag() == 2) {
						if (dataList != null && dataList.size() > 0) {
							dataList.clear();
							adapter.notifyDataSetChanged();
						}
						WidgetUtil.showToast(context, "清空聊天记录成功");
					}
				} else {
					WidgetUtil.showToast(context, "删除失败");
				}
			} else {
				WidgetUtil.showToast(context, "删除失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter's two head bitmaps are recycled before the activity is destroyed, after
		// which the adapter must not draw them again.
		if (adapter.leftHead != null && !adapter.leftHead.isRecycled()) {
			adapter.leftHead.recycle();
		}
		if (adapter.rightHead != null && !adapter.rightHead.isRecycled()) {
			adapter.rightHead.recycle();
		}
		super.onDestroy();
	}
}

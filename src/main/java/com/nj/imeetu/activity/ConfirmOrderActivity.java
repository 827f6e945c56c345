/*
 * Shows an order built from the intent extras, takes payment through the Alipay SDK and, only when
 * Alipay reports success, posts one order request and opens a success screen when the server
 * answers. onCreate runs initView, initListener and initData in that order. initData fixes
 * unitPrice and the defaults that the confirm button's pay() later reads through getTotal and the
 * alipayType field. pay() stores alipayBusinessCode before sendOrder reads it. The chosen API
 * calls onFinish back through the handler.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.ChangeInvitationApi;
import com.nj.imeetu.api.CreateInvitationApi;
import com.nj.imeetu.api.EnrollActivitiesApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ChangeInvitationBean;
import com.nj.imeetu.bean.CreateInvitationBean;
import com.nj.imeetu.bean.EnrollActivitiesBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

/**
 * Pay now: shows the order from the extras, pays through Alipay and, once paid, sends the same
 * request as the caller's pay-on-site path with payType "0" and the Alipay fields. With an
 * "InvitationBean" it accepts that invitation, with "isInvitation" it invites "UserBean",
 * otherwise it enrolls in the party.
 */
public class ConfirmOrderActivity extends BaseActivity implements RequestFinishListener {

	private LinearLayout llPayModeContainer;
	private Button btnPayAll, btnPayAAMode, btnConfirmOrder;
	private TextView tvActivitiesName, tvTips, tvSinglePrice, tvOrderNumber, tvTotalPrice, tvFinalPrice;
	private ImageView ivAlipayClientPayment, ivAlipayWebPayment;

	/**
	 * Read once from the extras in initData. activitiesBean must be present, since its name and
	 * prices are read straight away; userBean is needed whenever needShowTips is set or payAll is
	 * chosen.
	 */
	private ActivitiesBean activitiesBean;
	private UserBean userBean;
	private InvitationBean invitationBean;
	/**
	 * isReceivedInvitation only affects what is passed on to the invitation success screen.
	 */
	private boolean isInvitation, isReceivedInvitation;
	// the user's own price, or the invitee's when helping the invitee pay
	private double unitPrice;
	// paying all adds the invitee's price
	private boolean payAll;
	// "1" pays in the Alipay client, "2" on Alipay's web page
	private String alipayType;
	/**
	 * A new value is made on each pay(). The same value goes to Alipay as out_trade_no and to the
	 * server in the order request.
	 */
	private String alipayBusinessCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		// initView must run first, because the listeners and initData use the views it finds;
		// initData runs last because setPayAll and setAlipayType write to those views.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		initTopBar();
		llPayModeContainer = (LinearLayout) findView(R.id.llPayModeContainer);
		btnPayAll = (Button) findView(R.id.btnPayAll);
		btnPayAAMode = (Button) findView(R.id.btnPayAAMode);
		btnConfirmOrder = (Button) findView(R.id.btnConfirmOrder);
		tvActivitiesName = (TextView) findView(R.id.tvActivitiesName);
		tvTips = (TextView) findView(R.id.tvTips);
		tvSinglePrice = (TextView) findView(R.id.tvSinglePrice);
		tvOrderNumber = (TextView) findView(R.id.tvOrderNumber);
		tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);
		tvFinalPrice = (TextView) findView(R.id.tvFinalPrice);
		ivAlipayClientPayment = (ImageView) findView(R.id.ivAlipayClientPayment);
		ivAlipayWebPayment = (ImageView) findView(R.id.ivAlipayWebPayment);
	}

	private void initListener() {
		topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnPayAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayAll(true);
			}
		});
		btnPayAAMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayAll(false);
			}
		});
		ivAlipayClientPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAlipayType("1");
			}
		});
		ivAlipayWebPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAlipayType("2");
			}
		});
		btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void initData() {
		// getExtras() is used without a null check, so this screen needs extras to start.
		Bundle extras = getIntent().getExtras();
		activitiesBean = (ActivitiesBean) extras.getSerializable("ActivitiesBean");
		userBean = (UserBean) extras.getSerializable("UserBean");
		invitationBean = (InvitationBean) extras.getSerializable("InvitationBean");
		isInvitation = extras.getBoolean("isInvitation");
		isReceivedInvitation = extras.getBoolean("isReceivedInvitation");
		boolean needShowTips = extras.getBoolean("needShowTips");
		// With needShowTips the unit price follows userBean's gender, otherwise the logged-in
		// user's gender; for example, gender 0 picks malePrice.
		unitPrice = priceOf(needShowTips ? userBean.getGender() : IMeetUApp.getInstance().gender);

		tvTopBarTitle.setText(R.string.confirm_order);
		topBarRightContainer.setVisibility(View.INVISIBLE);
		topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);

		// When the extra is false the pay-mode buttons stay hidden, so payAll keeps the false set
		// below.
		llPayModeContainer.setVisibility(extras.getBoolean("needShowPayModeContainer") ? View.VISIBLE : View.GONE);
		tvTips.setVisibility(needShowTips ? View.VISIBLE : View.GONE);
		tvActivitiesName.setText(activitiesBean.getName());
		tvSinglePrice.setText(String.format(getString(R.string.x_yuan), unitPrice));
		// Starts in AA mode with client payment selected; setPayAll also fills the count and both
		// price texts.
		setPayAll(false);
		setAlipayType("1");
	}

	/**
	 * Only gender 0 gets malePrice; any other value, not just 1, gets femalePrice.
	 */
	private double priceOf(int gender) {
		return gender == 0 ? activitiesBean.getMalePrice() : activitiesBean.getFemalePrice();
	}

	private double getTotal() {
		// Worked example: unitPrice 100 and userBean gender 1 with femalePrice 80 give 180 when
		// paying all, and 100 in AA mode.
		return payAll ? unitPrice + priceOf(userBean.getGender()) : unitPrice;
	}

	private void setPayAll(boolean payAll) {
		this.payAll = payAll;
		btnPayAll.setTextColor(getResources().getColor(payAll ? R.color.pink : R.color.black));
		btnPayAAMode.setTextColor(getResources().getColor(payAll ? R.color.black : R.color.pink));
		// The shown order count is 2 when paying for both people and 1 otherwise.
		tvOrderNumber.setText(String.format(getString(R.string.x_part), payAll ? 2 : 1));
		tvTotalPrice.setText(String.format(getString(R.string.x_yuan), getTotal()));
		tvFinalPrice.setText(String.format(getString(R.string.should_pay_money_x_yuan), getTotal()));
	}

	private void setAlipayType(String alipayType) {
		this.alipayType = alipayType;
		ivAlipayClientPayment.setImageResource(alipayType.equals("1") ? R.drawable.icon_selected_on : R.drawable.icon_selected_off);
		ivAlipayWebPayment.setImageResource(alipayType.equals("2") ? R.drawable.icon_selected_on : R.drawable.icon_selected_off);
	}

	/**
	 * The order is sent only after Alipay answers paid (resultStatus 9000).
	 */
	private void pay() {
		alipayBusinessCode = IMeetUApp.getInstance().uuid + System.currentTimeMillis();
		// Each value is quoted and the pairs are joined by &; total_fee is the double's own
		// string, so 180 becomes "180.0".
		String orderInfo = "out_trade_no=\"" + alipayBusinessCode + "\"&subject=\"" + activitiesBean.getName()
				+ "\"&total_fee=\"" + getTotal() + "\"";
		String result = new PayTask(this).pay(orderInfo);
		// Only a result string containing resultStatus={9000} counts as paid; any other status,
		// including a cancel, shows the dialog and sends nothing to the server.
		if (result.contains("resultStatus={9000}")) {
			sendOrder();
		} else {
			WidgetUtil.showAlertDialog(context, "支付未完成，订单没有提交");
		}
	}

	private void sendOrder() {
		// The waiting dialog stays up until onFinish dismisses it.
		showWaitingDialog(getString(R.string.sending_now));
		// An InvitationBean takes priority over isInvitation, so an accepted invitation never
		// creates a new one.
		if (invitationBean != null) {
			ChangeInvitationBean bean = new ChangeInvitationBean();
			bean.setAlipayBusinessCode(alipayBusinessCode);
			bean.setAlipayType(alipayType);
			bean.setPayType(String.valueOf(0));
			bean.setId(invitationBean.getId());
			bean.setType(String.valueOf(0));
			// Status "1" accepts the invitation; ChangeInvitationApi returns this value as the
			// response flag.
			bean.setStatus(String.valueOf(1));
			ChangeInvitationApi api = new ChangeInvitationApi(bean);
			// The listener and handler must be set before sendRequest, because the worker thread
			// posts the reply through the handler to this listener.
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else if (isInvitation) {
			CreateInvitationBean bean = new CreateInvitationBean();
			bean.setActivitiesId(activitiesBean.getActivitiesId());
			bean.setType(String.valueOf(0));
			bean.setAlipayBusinessCode(alipayBusinessCode);
			bean.setAlipayType(alipayType);
			bean.setPayType(String.valueOf(0));
			bean.setUserId(userBean.getId());
			CreateInvitationApi api = new CreateInvitationApi(bean);
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		} else {
			EnrollActivitiesBean bean = new EnrollActivitiesBean();
			bean.setActivitiesId(activitiesBean.getActivitiesId());
			bean.setType(String.valueOf(0));
			bean.setAlipayBusinessCode(alipayBusinessCode);
			bean.setAlipayType(alipayType);
			bean.setPayType(String.valueOf(0));
			EnrollActivitiesApi api = new EnrollActivitiesApi(bean);
			api.requestFinishListener = this;
			api.handler = handler;
			api.sendRequest();
		}
	}

	@Override
	public void onFinish(ResponseBean response, String methodCode) {
		dismissWaitingDialog();
		// Success needs both HTTP 200 and "success": true in the body; a failed connection or a
		// body that is not JSON leaves success false and ends at the toast.
		if (response.getResponseCode() == 200 && response.isSuccess()) {
			Intent intent = new Intent();
			intent.putExtra("ActivitiesBean", activitiesBean);
			// Both the accept and the invite paths go to the invitation success screen, carrying
			// userBean and isReceivedInvitation as well as the party.
			if (invitationBean != null || isInvitation) {
				intent.setClass(context, InvitationSuccessfullyActivity.class);
				intent.putExtra("UserBean", userBean);
				intent.putExtra("isReceivedInvitation", isReceivedInvitation);
			} else {
				intent.setClass(context, ParticipateSuccessfullyActivity.class);
			}
			startActivity(intent);
		} else {
			WidgetUtil.showToast(context, "订单提交失败");
		}
	}
}

/*
 * Signs the user in by email and password, or through QQ or Sina Weibo, and then opens either the
 * profile-completion screen or the main screen. Email logins are validated locally, may be checked
 * against a generated verification code, and are sent with LoginApi. The two third-party paths
 * first authorise with the SDK. A worker thread then fetches the nickname, gender and avatar,
 * saves the avatar to a temp file, and posts a LoginApi call with the account id back through
 * handler. Every LoginApi result lands in onFinish, and currentMode decides which SDK
 * onActivityResult passes results to.
 */
package com.nj.imeetu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.LoginApi;
import com.nj.imeetu.bean.LoginResultBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.network.HttpConnect;
import com.nj.imeetu.network.NetConnect;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.utils.VerifyCodeUtil;
import com.nj.imeetu.utils.WidgetUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class LoginActivity extends BaseActivity implements RequestFinishListener
{
	private EditText etEmail;
	private EditText etPassword;
	private EditText etVerificationCode;
	private Button btnLogin;
	private Button btnRegister;
	private Button btnQQLogin;
	private Button btnSinaWeiboLogin;
	private LinearLayout verificationCodeContainer;
	private Button btnForgetPassword;
	private Button btnVerificationCode;
	
	/**
	 * Counts EB03 wrong-password replies for this screen instance. From the third one on, each
	 * further failure shows the verification code and draws a new one.
	 */
	private int passwordErrorCount=0;
	/**
	 * Stays empty until showVerificationView draws a code. Once it is set, loginAction refuses to
	 * log in unless the typed code matches it, ignoring case.
	 */
	private String verifyCode;
	
	public final static int QQLogin=1;
	public final static int SinaWeiboLogin=2;
	
	private int currentMode; //1 is QQ,2 is SinaWeiBo
	
	
	/** 微博 Web 授权类，提供登陆等功能  */
    private WeiboAuth mWeiboAuth;
    /** 微博 SSO 授权 */
    private SsoHandler mSsoHandler;
    
    
    //QQ登录
    private Tencent mTencent;
    
    
    /**
     * Set in the SDK callbacks and read later by the worker thread and by the posted Runnable that
     * sends LoginApi with them as the account id.
     */
    private String sinaWeiboUid;
    private String qqOpenId;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
		initListener();
		initData();
		
		
		// The SDK objects are built after the listeners are registered; the click handlers only
		// use them when tapped, which is after onCreate has returned.
		mWeiboAuth =new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://www.example-site.example/weibocallback.htm", "all");
		mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
		mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the SDKs, so that a cancel or failure reaches their listeners too.
		if(currentMode==QQLogin)
		{
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		else if(currentMode==SinaWeiboLogin)
		{
			if (mSsoHandler != null)
			{
	            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
		}
	}
	
	
	private void initView()
	{
		etEmail=findView(R.id.etEmail);
		etPassword=findView(R.id.etPassword);
		etVerificationCode=findView(R.id.etVerificationCode);
		btnLogin=findView(R.id.btnLogin);
		btnRegister=findView(R.id.btnRegister);
		btnQQLogin=findView(R.id.btnQQLogin);
		btnSinaWeiboLogin=findView(R.id.btnSinaWeiboLogin);
		
		verificationCodeContainer=findView(R.id.verificationCodeContainer);
		btnForgetPassword=findView(R.id.btnForgetPassword);
		btnVerificationCode=findView(R.id.btnVerificationCode);
	}
	
	private void initListener()
	{
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				loginAction();
			}
		});
		
		btnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				registerAction();
			}
		});
		
		btnForgetPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent=new Intent();
				intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		btnVerificationCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showVerificationView();
			}
		});
		
		
		btnQQLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Recorded before login starts, so that onActivityResult passes the SDK's result
				// to Tencent.
				currentMode=QQLogin;
				
				IUiListener listener=new IUiListener()
				{
					@Override
					public void onError(UiError error)
					{
						MyLog.i(error.errorDetail);
						try
						{
							// errorDetail is parsed as JSON to pull out a "msg" to show. A null
							// detail, a missing key or unparsable text all fall back to the
							// generic cannot-log-in toast.
							if(error.errorDetail!=null)
							{
								JSONObject obj=new JSONObject(error.errorDetail);
								String msg=obj.optString("msg", "无法登陆");
								thirdLoginFailedMessage(msg);
							}
							else
							{
								thirdLoginFailedMessage("无法登陆");
							}
						} catch (Exception e)
						{
							thirdLoginFailedMessage("无法登陆");
						}
					}
					
					@Override
					public void onComplete(final JSONObject json)
					{
						qqOpenId=json.optString("openid", ""); 
						final String accessToken=json.optString("access_token", ""); 
						MyLog.i("QQ openId: "+qqOpenId);
						// The profile query needs both the openid and the access token. If either
						// is empty, the login fails with a toast and no network call is made.
						if(StringUtil.isNotEmpty(qqOpenId)&&StringUtil.isNotEmpty(accessToken))
						{
							showWaitingDialog(getString(R.string.getting_data));
							
							final String urlBase="https://graph.qq.com/user/get_user_info?oauth_consumer_key=%s&access_token=%s&openid=%s";
							// The profile lookup and the avatar downloads are blocking network
							// calls, so they run on a new thread. Dialog changes and the LoginApi
							// call are posted back through handler, and thirdLoginFailedMessage
							// posts its own toast.
							new Thread()
							{
								@Override
								public void run()
								{
									String getUserInfoUrl=String.format(urlBase, "YOUR_QQ_APP_ID", accessToken, qqOpenId);
									
									NetConnect nc=new HttpConnect();
									nc.requestGetData(getUserInfoUrl);
									if(nc.responseCode==HttpURLConnection.HTTP_OK)
									{
										String response=nc.responseString;
										try
										{
											JSONObject obj=new JSONObject(response);
											// A non-zero "ret" means the profile query failed: the
											// waiting dialog is closed and a failure toast is
											// shown.
											if(obj.getInt("ret")!=0)		//失败
											{
												handler.post(new Runnable()
												{
													@Override
													public void run()
													{
														dismissWaitingDialog();
													}
												});
												
												thirdLoginFailedMessage("无法登录");
											}
											else
											{
												final String nickname=obj.optString("nickname", "");
												String genderStr=obj.optString("gender", "男");
												// "男" (male) or "male" in any case maps to 0, and
												// anything else maps to 1. A response without a
												// gender key defaults to "男", so it maps to 0.
												final int gender=((genderStr.equals("男")||genderStr.equalsIgnoreCase("male")) ? 0 : 1);
												String headUrl2=obj.optString("figureurl_qq_2", "");
												String headUrl1=obj.optString("figureurl_qq_1", "");
												String headPath=FileUtil.ImageTempDir+"temp_head.jpg";
												
												// flag records whether the larger avatar downloaded.
												// If its URL is empty or the download fails, the
												// smaller one is fetched to the same temp path, and
												// login goes ahead whatever that second call
												// returns.
												boolean flag=false;
												if(StringUtil.isNotEmpty(headUrl2))
												{
													HttpConnect http=new HttpConnect();
													flag=http.requestGetImage(headUrl2, headPath);
												}
												if(!flag)
												{
													HttpConnect connect=new HttpConnect();
													connect.requestGetImage(headUrl1, headPath);
												}
												
												final String localHeadImagePath=headPath;
												
												handler.post(new Runnable()
												{
													@Override
													public void run()
													{
														showWaitingDialog(getString(R.string.login_now));
														// This overload also carries the nickname, gender
														// and local avatar path. The QQ openid comes first,
														// an empty string takes the password's place, and
														// QQLogin is the type.
														LoginApi api=new LoginApi(qqOpenId, "", QQLogin, nickname, gender, localHeadImagePath);
														api.requestFinishListener=LoginActivity.this;
														api.handler=handler;
														api.sendRequest();
													}
												});
											}
										} catch (JSONException e)
										{
											if(Consts.CURRENT_BUILD_MODE==2)
												e.printStackTrace();
											thirdLoginFailedMessage("无法登陆");
											handler.post(new Runnable()
											{
												@Override
												public void run()
												{
													dismissWaitingDialog();
												}
											});
										}
									}
									else
									{
										thirdLoginFailedMessage("无法登陆");
										handler.post(new Runnable()
										{
											@Override
											public void run()
											{
												dismissWaitingDialog();
											}
										});
									}
								}
							}.start();
						}
						else
						{
							thirdLoginFailedMessage("无法登陆");
						}
					}
					
					@Override
					public void onCancel()
					{
						MyLog.i("QQ Login Cancelled!");
						thirdLoginFailedMessage("取消登陆");
					}
				};
				mTencent.login(LoginActivity.this, "all", listener);
			}
		});
		
		
		btnSinaWeiboLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				currentMode=SinaWeiboLogin;
				
				// mSsoHandler is created in onCreate, so SSO authorisation is the path taken here;
				// the web flow through mWeiboAuth covers a null handler.
				if(mSsoHandler!=null)
				{
					mSsoHandler.authorize(new SinaWeiboAuthListener());
				}
				else
				{
					mWeiboAuth.anthorize(new SinaWeiboAuthListener());
				}
			}
		});
	}
	
	/**
	 * Receives the Weibo authorisation result. A valid token leads to a profile query on a worker
	 * thread, as in the QQ flow, but here an empty avatar URL ends the login instead of continuing
	 * without one.
	 */
	private class SinaWeiboAuthListener implements WeiboAuthListener
	{
		@Override
		public void onCancel()
		{
			MyLog.i("sina weibo login cancel");
		}
		
		@Override
		public void onComplete(Bundle values)
		{
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid session only shows a toast about the application signature; no profile
            // query is made and no waiting dialog was opened.
            if (mAccessToken.isSessionValid())
            {
            	sinaWeiboUid=values.getString("uid");
            	final String accessToken=values.getString("access_token");
            	MyLog.i("sina weibo uid : "+ sinaWeiboUid);
            	
            	showWaitingDialog(getString(R.string.getting_data));
            	
            	final String urlBase="https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s";
            	
            	new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							String getUserInfoUrl=String.format(urlBase, accessToken,sinaWeiboUid);
							
							NetConnect nc=new HttpConnect();
							nc.requestGetData(getUserInfoUrl);
							
							if(nc.responseCode==HttpURLConnection.HTTP_OK&&StringUtil.isNotEmpty(nc.responseString))
							{
								String response=nc.responseString;
								if(StringUtil.isNotEmpty(response))
								{
									JSONObject obj=new JSONObject(response);
									
									final String nickname=obj.optString("screen_name", "");
									String genderStr=obj.optString("gender", "m");
									// Only "m", in any case, maps to 0; any other value maps to 1.
									// A missing key defaults to "m", so it maps to 0.
									final int gender=(genderStr.equalsIgnoreCase("m") ? 0 : 1);
									
									String headUrl=obj.optString("avatar_large", "");
									
									String headPath=FileUtil.ImageTempDir+"temp_head.jpg";
									if(StringUtil.isNotEmpty(headUrl))
									{
										HttpConnect connect=new HttpConnect();
										// The download's return value is not looked at; the same
										// temp path is passed to LoginApi whether or not the file
										// was written.
										connect.requestGetImage(headUrl, headPath);
										
										final String localHeadImagePath=headPath;
										
										handler.post(new Runnable()
										{
											@Override
											public void run()
											{
												showWaitingDialog(getString(R.string.login_now));
												LoginApi api=new LoginApi(sinaWeiboUid, "", SinaWeiboLogin, nickname, gender, localHeadImagePath);
												api.requestFinishListener=LoginActivity.this;
												api.handler=handler;
												api.sendRequest();
											}
										});
									}
									else		//无头像无法登录
									{
										thirdLoginFailedMessage("无法登录");
										hideWaitingView();
									}
								}
							}
							else
							{
								thirdLoginFailedMessage("无法登录");
								hideWaitingView();
							}
						}
						catch(Exception e)
						{
							// Any exception, including a JSON parsing error, ends in the same
							// toast and closes the waiting dialog.
							thirdLoginFailedMessage("无法登录");
							hideWaitingView();
						}
					}
				}.start();
            }
            else
            {
            	thirdLoginFailedMessage("应用程序签名不正确");
            }
		}
		
		@Override
		public void onWeiboException(WeiboException exception)
		{
			MyLog.i("sina weibo onWeiboException");
			thirdLoginFailedMessage("无法登录");
		}
	}
	
	
	/**
	 * Posts the toast through handler, so the worker threads and the SDK callbacks can report
	 * failures without touching views themselves.
	 */
	private void thirdLoginFailedMessage(final String message)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				WidgetUtil.showToast(context,message);
			}
		});
	}
	
	private void hideWaitingView()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				dismissWaitingDialog();
			}
		});
	}
	
	private void initData()
	{
		verificationCodeContainer.setVisibility(View.GONE);
	}
	
	private void showVerificationView()
	{
		verificationCodeContainer.setVisibility(View.VISIBLE);
		// Each call draws a fresh image. verifyCode changes only when a bitmap comes back, so a
		// null bitmap keeps the previous code, or none, while the container is still shown.
		Bitmap bitmap=VerifyCodeUtil.getInstance().createBitmap();
		if(bitmap!=null)
		{
			verifyCode=VerifyCodeUtil.getInstance().getCode();
			btnVerificationCode.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	private void loginAction()
	{
		// Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
		// spaces count.
		String email=etEmail.getText().toString().trim();
		String password=etPassword.getText().toString();
		
		if(StringUtil.isEmpty(email)&&StringUtil.isEmpty(password))
		{
			WidgetUtil.showAlertDialog(this, getString(R.string.please_input_email_and_password));
		}
		else if(StringUtil.isEmpty(email))
		{
			WidgetUtil.showAlertDialog(this, getString(R.string.please_input_email));
		}
		else if(StringUtil.isEmpty(password))
		{
			WidgetUtil.showAlertDialog(this, getString(R.string.please_input_password));
		}
		else
		{
			if(!StringUtil.isValidForEmail(email))
			{
				WidgetUtil.showAlertDialog(this, getString(R.string.email_format_error));
			}
			else
			{
				// The code check runs only after the format checks pass, and only once a code
				// exists. For example, with verifyCode "AB12", typing "ab12" passes and an empty
				// field is rejected.
				if(StringUtil.isNotEmpty(verifyCode))
				{
					String vCode=etVerificationCode.getText().toString();
					if(StringUtil.isEmpty(vCode))
					{
						WidgetUtil.showAlertDialog(this, getString(R.string.please_input_verification_code));
						return;
					}
					else
					{
						if(!vCode.equalsIgnoreCase(verifyCode))
						{
							WidgetUtil.showAlertDialog(this, getString(R.string.verification_code_error));
							return;
						}
					}
				}
				
				showWaitingDialog(getString(R.string.login_now));
				// Email logins use type 0, next to QQLogin 1 and SinaWeiboLogin 2 on the
				// third-party paths.
				loginRequest(email, password, 0);
			}
		}
	}
	
	private void loginRequest(String mail, String password,int loginType)
	{
		LoginApi api=new LoginApi(mail,password,loginType);
		api.requestFinishListener=this;
		api.handler=handler;
		api.sendRequest();
	}
	
	@Override
	public void onFinish(ResponseBean obj, String methodCode)
	{
		dismissWaitingDialog();
		
		LoginResultBean bean=(LoginResultBean)(obj.getObject());
		// Only an HTTP 200 reaches the result checks. EB01, EB02 and EB03 each get their own
		// message, and any other failure or non-200 reply shows the generic login-failed dialog.
		if(obj.getResponseCode()==HttpURLConnection.HTTP_OK)
		{
			if(obj.isSuccess())
			{
				// On success the session values are saved in IMeetUDB and copied into the
				// IMeetUApp singleton before any navigation, so the next screen can already read
				// them.
				IMeetUDB.saveKeyValue("uuid", bean.getUuid());
				IMeetUDB.saveKeyValue("gender", String.valueOf(bean.getGender()));
				IMeetUDB.saveKeyValue("uid", String.valueOf(bean.getUid()));
				
				IMeetUApp.getInstance().uuid=bean.getUuid();
				IMeetUApp.getInstance().gender=bean.getGender();
				IMeetUApp.getInstance().uid=bean.getUid();
				
				/*1：首次登录，跳转完善信息界面*/
				if(StringUtils.equals("1", bean.getIsFirst()))
				{
					DataMgr.getInstance().myProfileDetailBean.setNickName(bean.getNickName());		//跳过去之前设置默认昵称
					
					Intent intent=new Intent();
					intent.setClass(this, FinishProfileActivity.class);
					intent.putExtra("nickName", bean.getNickName());
					startActivity(intent);
				}
				else
				{
					gotoMainScreen();
				}
			}
			else if("EB01".equals(obj.getResultCode()))
			{
				WidgetUtil.showAlertDialog(this, getString(R.string.email_has_registered));
			}
			else if("EB02".equals(obj.getResultCode()))
			{
				WidgetUtil.showAlertDialog(this, getString(R.string.email_not_exist));
			}
			else if("EB03".equals(obj.getResultCode()))
			{
				WidgetUtil.showAlertDialog(this, getString(R.string.password_error));
				
				// Worked example: the first two EB03 replies only show the error. The third raises
				// the count to 3 and reveals a code, and every later EB03 replaces it with a new
				// one.
				passwordErrorCount++;
				if(passwordErrorCount>=3)
				{
					showVerificationView();
				}
			}
			else
			{
				WidgetUtil.showAlertDialog(this, getString(R.string.login_failed));
			}
		}
		else
		{
			WidgetUtil.showAlertDialog(this, getString(R.string.login_failed));
		}
	}
	
	
	/**
	 * 注册
	 */
	private void registerAction()
	{
		Intent intent=new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 登录成功后跳转至主页
	 */
	private void gotoMainScreen()
	{
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// finish() removes the login screen, so Back from the main screen does not return here.
		// The first-login branch in onFinish leaves this screen in place.
		finish();
	}
}

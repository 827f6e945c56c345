/*
 * A settings screen whose rows open other screens (password change, about, feedback), share the
 * app through the system chooser, open the official microblog page, check for a newer version, or
 * log out. The latest version info lives in the app-wide IMeetUApp instance, so a badge set by an
 * earlier check shows again when this screen opens. A version check shows a waiting dialog and
 * sends GetAppVersionApi. Its reply arrives in onFinish, which caches the result, refreshes the
 * badge and shows the update dialog. Logging out removes the stored "uuid" entry, opens
 * LoginActivity and finishes every registered activity that is not a LoginActivity.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.api.GetAppVersionApi;
import com.nj.imeetu.bean.AppVersionInfoBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * SystemSettingActivity
 * 
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements RequestFinishListener {
    
    
    private LinearLayout modifyPasswordContainer;
    private LinearLayout aboutYuanjianContainer;
    private LinearLayout shareToFriendContainer;
    private LinearLayout llFeedbackContainer;
    private LinearLayout llOfficialWeixinContainer;
    private LinearLayout llOfficialWeiboContainer;
    private LinearLayout llUpdateVersionContainer;
    private Button btnLogout;
    
    private TextView tvCurrentVersion;
    /**
     * Badge shown while the cached latest version differs from the running one.
     */
    private ImageView ivNewVersion;
    private TextView tvOfficialWeibo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        
        this.initView();
        this.initListener();
        this.initData();
    }
    
    private void initView() {
        
        initTopBar();
        
        modifyPasswordContainer = this.findView(R.id.modifyPasswordContainer);
        aboutYuanjianContainer = this.findView(R.id.aboutYuanjianContainer);
        shareToFriendContainer = this.findView(R.id.shareToFriendContainer);
        llFeedbackContainer = this.findView(R.id.llFeedbackContainer);
        llOfficialWeixinContainer = this.findView(R.id.llOfficialWeixinContainer);
        llOfficialWeiboContainer = this.findView(R.id.llOfficialWeiboContainer);
        llUpdateVersionContainer = this.findView(R.id.llUpdateVersionContainer);
        
        btnLogout = this.findView(R.id.btnLogout);
        
        tvCurrentVersion = this.findView(R.id.tvCurrentVersion);
        ivNewVersion = this.findView(R.id.ivNewVersion);
        tvOfficialWeibo = this.findView(R.id.tvOfficialWeibo);
        
    }
    
    private void initListener() {
        
        topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                finish();
            }
        });
        
        
        modifyPasswordContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                intent.setClass(context, ModifyPasswordActivity.class);
                startActivity(intent);
                
            }
        });
        
        
        aboutYuanjianContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                intent.setClass(context, AboutYuanjianActivity.class);
                startActivity(intent);
                
            }
        });
        
        
        btnLogout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The stored "uuid" entry is deleted before LoginActivity starts.
                IMeetUDB.deleteWithKey("uuid");
                
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                
                // The loop skips LoginActivity instances, so the login screen just started
                // survives if it is already registered in the app-wide list, while this screen and
                // all others are finished.
                List<Activity> activityList = IMeetUApp.getInstance().activityList;
                for(Activity ac : activityList){
                    
                    if(!(ac instanceof LoginActivity)){
                        ac.finish();
                    }
                    
                }
                
            }
        });
        
        shareToFriendContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                //通过系统的分享功能来实现分享
                Intent intent= new Intent(Intent.ACTION_SEND);
                // A wildcard text type lets any app that accepts text offer itself in the chooser.
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_app_to));//标题
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));  //主题
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.system_share_info));//内容
                
                // createChooser makes the system list the matching apps under the given title.
                startActivity(Intent.createChooser(intent, getString(R.string.share_app_to)));  
                
            }
        });
        
        
        llFeedbackContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                intent.setClass(context, FeedbackActivity.class);
                startActivity(intent);
                
            }
        });
        
        llUpdateVersionContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                getLatestVersionInfo();
                
            }
        });
        
        llOfficialWeixinContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                
                
            }
        });
        
        llOfficialWeiboContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Opens the official microblog page with ACTION_VIEW, so whichever app handles the
                // URI shows it.
                Uri uri = Uri.parse("http://weibo.com/100000");  
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                startActivity(intent); 
                
            }
        });
        
        
    }
    
    private void initData() {
        
        tvTopBarTitle.setText(R.string.system_setting);
        topBarLeftContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.INVISIBLE);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
        
        // The text is the current_version format filled with appCurrentVersion, then a newline,
        // then the company name.
        tvCurrentVersion.setText(new StringBuilder(String.format(getString(R.string.current_version), IMeetUApp.getInstance().appCurrentVersion)).append("\n").append(getString(R.string.company_name)).toString());
        // Uses the cached result of an earlier check, so the badge can show without a new request.
        setVersionInfo();
        tvOfficialWeibo.setText("@缘见官方微博");
        
    }
    
    private void setVersionInfo() {
        
        AppVersionInfoBean bean = IMeetUApp.getInstance().latestVersionInfo;
        if(bean != null) {
            
            // Version codes are compared as strings, ignoring case, and any mismatch counts, not
            // only a higher one. An empty code means unknown, so the badge is hidden. For example,
            // latest "1.2" against current "1.1" shows the badge, and "1.2" against "1.2" hides
            // it.
            if(bean.getVersionCode().length() > 0 && !bean.getVersionCode().equalsIgnoreCase(IMeetUApp.getInstance().appCurrentVersion)) {
                ivNewVersion.setVisibility(View.VISIBLE);
            } else {
                ivNewVersion.setVisibility(View.INVISIBLE);
            }
            
        } else {
            ivNewVersion.setVisibility(View.INVISIBLE);
        }
        
    }
    
    private void getLatestVersionInfo() {
        
        // onFinish dismisses this dialog whether the request succeeds or fails.
        showWaitingDialog("正在获取版本信息...");
        
        GetAppVersionApi api = new GetAppVersionApi();
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
        
    }
    
    private void showUpdateVersionDialog(final AppVersionInfoBean bean) {
        
        // Uses the same test as setVersionInfo, so the dialog and the badge agree on whether an
        // update exists.
        if(bean.getVersionCode().length() > 0 && !bean.getVersionCode().equalsIgnoreCase(IMeetUApp.getInstance().appCurrentVersion)) {
            
            new AlertDialog.Builder(context).setTitle("版本更新").setMessage(bean.getVersionDesc())  
            .setPositiveButton("升级", new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                    
                    // The APK URL is opened with ACTION_VIEW, leaving the download to whichever
                    // app handles that URI.
                    String url = bean.getApkUrl();
                    
                    Intent intent = new Intent(Intent.ACTION_VIEW,null);  
                    intent.setData(Uri.parse(url));  
                    startActivity(intent); 
                    
                } 
            })  
            .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                    
                    
                    
                } 
            }) 
            .show(); 
            
        } else {
            // When the versions match or the code is empty, an information dialog with only a
            // confirm button is shown.
            new AlertDialog.Builder(context).setTitle("版本更新").setMessage("当前版本已经是最新版本")  
            .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) { 
                    
                    
                    
                } 
            }) 
            .show(); 
        }
        
    }

    /**
     * This screen sends only the version request, so methodCode is not checked.
     */
    @Override
    public void onFinish(ResponseBean responseBean, String methodCode) {
        
        dismissWaitingDialog();
        
        if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK) {
            
            if(responseBean.isSuccess()) {
                
                // The cast assumes the reply carries an AppVersionInfoBean;
                // showUpdateVersionDialog reads its version code, so the bean must not be null.
                AppVersionInfoBean bean = (AppVersionInfoBean)responseBean.getObject();
                
                // Stored app-wide before setVersionInfo runs, because setVersionInfo reads it from
                // there.
                IMeetUApp.getInstance().latestVersionInfo = bean;
                setVersionInfo();
                
                showUpdateVersionDialog(bean);
                
            } else {
                // Failure leaves the cached version info unchanged.
                WidgetUtil.showToast(context, "获取版本信息失败");
            }
            
        } else {
            WidgetUtil.showToast(context, "获取版本信息失败");
        }
        
    }
    
    

}

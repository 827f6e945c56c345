/*
 * Shows one system message, taken from the Serializable extra "MessageSummaryBean" that
 * SystemMessageActivity puts in the intent, as a formatted time and its content text, under a top
 * bar whose left button closes the screen.
 */
package com.nj.imeetu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.utils.DateUtil;

/**
 * SystemMessageDetailActivity
 * 
 * 系统消息详情类
 */
public class SystemMessageDetailActivity extends BaseActivity {
    
    private TextView tvTime;
    private TextView tvContent;
    
    private MessageSummaryBean bean;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detail);
        
        // initView must run before initData, which writes into the text views it finds.
        this.initView();
        this.initListener();
        this.initData();
    }
    
    private void initView() {
        
        initTopBar();
        
        tvTime = this.findView(R.id.tvTime);
        tvContent = this.findView(R.id.tvContent);
        
    }
    
    private void initListener() {
        
        topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                finish();
            }
        });
        
    }
    
    private void initData() {
        
        // The intent must carry extras holding the bean under this key; otherwise the lines below
        // fail on null.
        bean = (MessageSummaryBean)this.getIntent().getExtras().getSerializable("MessageSummaryBean");
        
        // createTime is turned into display text by DateUtil.formatDateTime.
        tvTime.setText(DateUtil.formatDateTime(bean.getCreateTime()));
        tvContent.setText(bean.getContent());
        
        // The title is the app name, not the message subject.
        tvTopBarTitle.setText(getString(R.string.app_name));
        topBarLeftContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.INVISIBLE);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
        
    }

}

/*
 * Shows a list of users that loads one page at a time; the intent extras choose which users
 * (UserType, ActivityId), set the title and may carry activity beans. Tapping another user opens
 * their profile and passes those activity beans along. Tapping yourself switches the registered
 * MainActivity to its own-profile view and closes the screens in between. Each reply arrives in
 * onFinish, which appends to userList and advances pageIndex, and a "load more" footer drives
 * further requests with the same filters. The adapter also gets the list's scroll state.
 */
package com.nj.imeetu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.adapter.FateListAdapter;
import com.nj.imeetu.api.GetUserListApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * UserListActivity
 * 
 * 用户列表，展示哪种数据由传入的参数决定
 */
public class UserListActivity extends BaseActivity implements RequestFinishListener {
    
    
    private ListView listview;
    private List<UserBean> userList;
    
    /**
     * Next page to ask for; it rises only when a reply brings at least one user.
     */
    private int pageIndex = 0;
    private int userType;
    private FateListAdapter adapter;
    private int activityId;
    private boolean isActivitiesInterestedGroupUser = false;//是否是感兴趣的人
    /**
     * Passed unchanged to ViewOthersProfileActivity on each tap; it stays null when the extra is
     * absent.
     */
    private ActivitiesBean activitiesBean;
    private ActivitiesDetailBean activitiesDetailBean;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        
        this.initView();
        this.initListener();
        this.initData();
    }
    
    
    private void initView(){
        
        initTopBar();
        
        listview = this.findView(R.id.listview);
        
    }
    
    private void initListener(){
        
        topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                finish();
                
            }
        });
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // When the tapped row is the logged-in user (uid), this screen switches
                // MainActivity to its own-profile view instead of opening a profile.
                if(userList.get(position).getId() == IMeetUApp.getInstance().uid){
                    
                    Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
                    // If no MainActivity is registered, the tap does nothing at all.
                    if(ac != null){
                        MainActivity tempAc = ((MainActivity)ac);
                        tempAc.showMyProfileView();
                        
                        List<Activity> activityList = IMeetUApp.getInstance().activityList;
                        for(Activity tempActivity : activityList){
                            // Every registered activity except MainActivity and UserListActivity
                            // instances is finished, then this screen finishes itself, which
                            // leaves MainActivity on top showing the profile.
                            if(!(tempActivity instanceof MainActivity) && !(tempActivity instanceof UserListActivity)){
                                tempActivity.finish();
                            }
                        }
                        
                        finish();
                        
                        return;
                    }
                } else {
                
                    Intent intent = new Intent();
                    intent.setClass(context, ViewOthersProfileActivity.class);
                    intent.putExtra("UserBean", userList.get(position));
                    intent.putExtra("ActivitiesBean", activitiesBean);
                    intent.putExtra("ActivitiesDetailBean", activitiesDetailBean);
                    context.startActivity(intent);
                }
                
            }
        });
        
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
                // Every state change is stored on the adapter; the list is redrawn only when
                // scrolling stops, so rows drawn during the scroll are redrawn in the idle state.
                adapter.scrollState = scrollState;
                if(scrollState == SCROLL_STATE_IDLE){
                    adapter.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
                
                
            }
        });
        
    }
    
    private void initData(){
        
        // The reads below use the extras without this guard, so the screen needs extras; the else
        // branch only blanks the title.
        if(this.getIntent() != null && this.getIntent().getExtras() != null){
            tvTopBarTitle.setText(this.getIntent().getExtras().getString("title"));
            activitiesBean = (ActivitiesBean)this.getIntent().getExtras().getSerializable("ActivitiesBean");
            activitiesDetailBean = (ActivitiesDetailBean)this.getIntent().getExtras().getSerializable("ActivitiesDetailBean");
        } else {
            tvTopBarTitle.setText("");
        }
        
        userType = this.getIntent().getExtras().getInt("UserType");
        // ActivityId falls back to -1 when missing and is sent unchanged with every page request.
        activityId = this.getIntent().getExtras().getInt("ActivityId", -1);
        isActivitiesInterestedGroupUser = this.getIntent().getExtras().getBoolean("isActivitiesInterestedGroupUser", false);
        
        userList = new ArrayList<UserBean>();
        
        topBarLeftContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.INVISIBLE);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
        
        listview.setFooterDividersEnabled(true);
        View footer = getMoreDataView();
        listview.addFooterView(footer, null, false);
        final Button btnGetMoreData = (Button)footer.findViewById(R.id.btnGetMoreData);
        btnGetMoreData.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                btnGetMoreData.setText("正在加载数据...");
                btnGetMoreData.setClickable(false);
                requestUserList();
                
            }
        });
        btnGetMoreData.setClickable(false);
        btnGetMoreData.setText("正在加载数据...");
        btnGetMoreData.setVisibility(View.GONE);
        
        adapter = new FateListAdapter(this);
        // The flag is set on the adapter before it is attached, so the first rows are drawn with
        // it.
        adapter.setActivitiesInterestedGroupUser(isActivitiesInterestedGroupUser);
        listview.setAdapter(adapter);
        
        requestUserList();
        
    }
    
    private void requestUserList(){
        
        // Every page uses the same filters, userType, the "createTime" ordering field and
        // activityId; only pageIndex changes between calls.
        GetUserListApi api = new GetUserListApi(pageIndex, userType, "createTime", activityId);
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
        
    }

    @Override
    public void onFinish(ResponseBean responseBean, String methodCode) {
        
        dismissWaitingDialog();
        
        if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK){
            
            if(responseBean.isSuccess()){
                
                List<UserBean> newlyList = (List<UserBean>)responseBean.getObject();
                // Only a non-empty page is appended and advances pageIndex; otherwise the next
                // load asks for the same page.
                if(CollectionUtil.isNotEmpty(newlyList)){
                    userList.addAll(newlyList);
                    adapter.setDataList(userList);
                    adapter.notifyDataSetChanged();
                    
                    pageIndex += 1;
                }
                
                // A page of 30 or more counts as full and keeps the footer active. For example, 30
                // users keep it active, while 8 users or null mark the end.
                if(newlyList != null && newlyList.size() >= 30){
                    updateGetMoreDataView(listview, true);
                } else {
                    updateGetMoreDataView(listview, false);
                }
                
            } else {
                // On a failed reply nothing is appended and pageIndex is unchanged, so a later tap
                // retries the same page.
                updateGetMoreDataView(listview);
            }
            
        } else {
            updateGetMoreDataView(listview);
        }
        
    }
    
    

}

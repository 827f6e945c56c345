/*
 * Shows the system messages as a list that loads one page at a time, opens a message in
 * SystemMessageDetailActivity on tap, and deletes one through a long-press menu. onCreate runs
 * initView, initListener and initData in that order, and initData sends the first page request.
 * Both the page request and the delete request report back to this activity's onFinish, which
 * tells them apart by methodCode. A page reply appends to dataList and advances pageIndex. A
 * delete reply removes the bean whose id equals currentMessageId.
 */
package com.nj.imeetu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.R;
import com.nj.imeetu.adapter.SystemMessageAdapter;
import com.nj.imeetu.api.GetMessageSummaryApi;
import com.nj.imeetu.api.UpdateMessageStatusApi;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.listener.RequestFinishListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * SystemMessageActivity
 * 
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements RequestFinishListener {
    
    
    /**
     * dataList keeps every loaded message and is the list the adapter shows, so list positions
     * map back to beans.
     */
    private ListView messageListView;
    private List<MessageSummaryBean> dataList;
    /**
     * Index of the next page to ask for, starting at 0; it rises only when a reply brings at least
     * one item, so an empty or failed page is asked for again with the same index.
     */
    private int pageIndex = 0;
    private SystemMessageAdapter adapter;
    /**
     * Id of the message whose delete request was sent last; onFinish removes by this id rather
     * than by position, and only the latest value is kept.
     */
    private int currentMessageId;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        
        // initView must come first because initListener attaches handlers to the views it finds;
        // initData comes last because it sends the first request.
        initView();
        initListener();
        initData();
    }
    
    
    private void initView(){
        
        initTopBar();
        
        messageListView = this.findView(R.id.messageListView);
        
    }
    
    private void initListener(){
        
        
        topBarLeftContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                finish();
                
            }
        });
        
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                Intent intent = new Intent();
                intent.setClass(context, SystemMessageDetailActivity.class);
                // No header is added and the footer is not selectable, so a row position indexes
                // dataList directly; the bean goes as a Serializable extra under the key the
                // detail screen reads back.
                intent.putExtra("MessageSummaryBean", dataList.get(position));
                startActivity(intent);
                
            }
        });
        
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The menu has a single entry, so the chosen index in the click handler is not
                // checked.
                String[] tempArray = new String[] { 
                        getString(R.string.delete) 
                };

                new AlertDialog.Builder(context).setTitle(getString(R.string.option)).setItems(tempArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // position was captured when the long press happened, and deleteMessage
                        // checks it again because the list may have grown by the time the user
                        // picks.
                        deleteMessage(position);

                    }
                }).show();
                // Returning true consumes the long press, so the normal item click does not also
                // open the detail screen.
                return true;
            }
        });
        
    }
    
    private void initData(){
        
        // dataList must exist before the first request below, because onFinish appends to it.
        dataList = new ArrayList<MessageSummaryBean>();
        
        tvTopBarTitle.setText(R.string.system_message);
        topBarLeftContainer.setVisibility(View.VISIBLE);
        topBarRightContainer.setVisibility(View.INVISIBLE);
        topBarContainer.setBackgroundResource(R.drawable.top_bar_bg_left);
        
        messageListView.setFooterDividersEnabled(true);
        View footer = getMoreDataView();
        // Passing false makes the footer non-selectable, so tapping it does not reach onItemClick
        // with an out-of-range position.
        messageListView.addFooterView(footer, null, false);
        final Button btnGetMoreData = (Button)footer.findViewById(R.id.btnGetMoreData);
        btnGetMoreData.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The button is relabelled and disabled until the reply arrives, so a second tap
                // cannot ask for the same pageIndex twice.
                btnGetMoreData.setText("正在加载数据...");
                btnGetMoreData.setClickable(false);
                requestSystemMessageList();
                
            }
        });
        // The footer starts hidden and disabled; updateGetMoreDataView in onFinish decides what it
        // shows after each reply.
        btnGetMoreData.setClickable(false);
        btnGetMoreData.setText("正在加载数据...");
        btnGetMoreData.setVisibility(View.GONE);
        
        setMessageListViewAdapter();
        
        requestSystemMessageList();
        
    }
    
    private void requestSystemMessageList() {
        
        // pageIndex is read at send time and only onFinish changes it.
        GetMessageSummaryApi api = new GetMessageSummaryApi(pageIndex, 1);
        api.requestFinishListener = this;
        api.handler = handler;
        api.sendRequest();
    }
    
    private void deleteMessage(int position) {
        
        // An empty list or a stale position does nothing and sends no request.
        if(dataList != null && dataList.size() > 0) {
            if(position >= 0 && position < dataList.size()) {
                currentMessageId = dataList.get(position).getId();
                // The list is left untouched here; the row disappears only after the server
                // reports success in onFinish.
                UpdateMessageStatusApi api = new UpdateMessageStatusApi(dataList.get(position).getId(), 2, dataList.get(position).getFromUserId(), 1);
                api.requestFinishListener = this;
                api.handler = handler;
                api.sendRequest();
            }
        }
        
    }
    
    private void setMessageListViewAdapter(){
        
        // The adapter starts without data; onFinish hands it dataList once the first page arrives.
        adapter = new SystemMessageAdapter(this);
        messageListView.setAdapter(adapter);
        
    }

    @Override
    public void onFinish(ResponseBean responseBean, String methodCode) {
        
        // Called for every reply, including page loads that never showed a dialog.
        dismissWaitingDialog();
        
        // M24 is the reply to a delete request, and M19 is the reply to a page request. methodCode
        // must not be null.
        if(methodCode.equals("M24")) {
            
            if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK) {
                
                if(responseBean.isSuccess()) {
                    
                    // The loop stops right after removing the match, so the list is not iterated
                    // further once it has changed. For example, with ids 7, 9 and 12 and
                    // currentMessageId 9, the second bean is removed and the loop ends.
                    for(MessageSummaryBean bean : dataList) {
                        if(bean.getId() == currentMessageId) {
                            synchronized(adapter){
                                
                                dataList.remove(bean);
                                
                                adapter.notifyDataSetChanged();
                            }
                            
                            break;
                        }
                    }
                    
                }
                
            }
            
            
        } else if(methodCode.equals("M19")) {
            
            if(responseBean.getResponseCode() == HttpURLConnection.HTTP_OK) {
                
                if(responseBean.isSuccess()) {
                    
                    // The cast assumes the reply to M19 carries a list of MessageSummaryBean.
                    List<MessageSummaryBean> tempList = (List<MessageSummaryBean>)responseBean.getObject();
                    if(tempList != null && tempList.size() > 0) {
                        dataList.addAll(tempList);
                        // The same dataList reference is handed over each time, so the adapter and
                        // this activity share one list.
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                    }
                    
                    // A page of 30 or more items counts as full, so the footer stays active for
                    // another load. A reply of 30 shows it active, while a reply of 12, an empty
                    // list or null marks the end.
                    if(tempList != null && tempList.size() >= 30) {
                        updateGetMoreDataView(messageListView, true);
                    } else {
                        updateGetMoreDataView(messageListView, false);
                    }
                    
                } else {
                    // On a failed reply pageIndex is unchanged, so the next load retries the same
                    // page; the one-argument form updates the footer for this case.
                    updateGetMoreDataView(messageListView);
                }
                
            } else {
                updateGetMoreDataView(messageListView);
            }
            
        }
        
    }
    
    

}

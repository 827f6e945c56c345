/*
 * Shows two pages of invitations in a ViewPager: the ones the user sent and the ones the user
 * received, each as a pull-to-refresh list with a load-more footer. The pager adapter builds each
 * page lazily, and building a page starts its first list request. Every request reports back
 * through onFinish, which appends or replaces list rows, advances page counters and rebuilds the
 * list adapter. A received invitation can be accepted or rejected. Accepting one with a positive
 * price and pay type 0 opens a payment screen; other accepts and confirmed rejects send a status
 * change, whose result onFinish writes into the row at currentListItemIndex and which also
 * recomputes the tab-bar mark from any received item still at status 0.
 */
package com.nj.imeetu.view;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.activity.BaseActivity;
import com.nj.imeetu.activity.InvitationDetailActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.WantToAcceptInvitationActivity;
import com.nj.imeetu.adapter.MyInviteListAdapter;
import com.nj.imeetu.adapter.ReceivedInviteListAdapter;
import com.nj.imeetu.api.ChangeInvitationApi;
import com.nj.imeetu.api.GetInvitationListApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ChangeInvitationBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.Cast;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;
import com.nj.imeetu.utils.WidgetUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the request listener for both list loads and status changes, so all responses arrive in
 * onFinish and are told apart by method code and then by flag.
 */
public class InviteView implements RequestFinishListener{
    
    private MainActivity activity;
    private View rootView;
    private View myInvitationView;
    private View receivedInvitationView;
    /**
     * Backing lists for the two pages, created in initViewData. They are passed to every adapter
     * rebuilt in onFinish and are read by index when a row is clicked, accepted or rejected.
     */
    private List<InvitationBean> myInvitationList;
    private List<InvitationBean> receivedInvitationList;
    private ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    private CustomListView myInvitationListView;
    private CustomListView receivedInvitationListView;
    private MyInviteListAdapter myInvitationAdapter;
    private ReceivedInviteListAdapter receivedInvitationListAdapter;
    /**
     * Row index into a page's list. Row clicks, acceptInvitationAction and changeInvitation set
     * it; gotoPayScreen, gotoInvitationDetailScreen and the status-change response read it, so it
     * must be set just before each of those runs.
     */
    private int currentListItemIndex;
    /**
     * Next page to request on load more: 0 before the first load, reset to 1 by a refresh, and
     * raised by one for each non-empty page that is appended.
     */
    private int myInvitationPageIndex = 0;
    private int receivedInvitationPageIndex = 0;
    /**
     * True while a pull-to-refresh of that list waits for its response. onFinish then replaces the
     * list instead of appending to it, and clears the flag once the response for that list
     * arrives.
     */
    private boolean isPullToRefreshMyInvitation = false;
    private boolean isPullToRefreshReceivedInvitation = false;

    /**
     * Exactly two pages: position 0 holds the sent invitations, and any other position holds the
     * received ones.
     */
    @SuppressWarnings("deprecation")
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
        
        @Override
        public int getCount() {
            return 2;
        }
        
        // Only detaches the view. The cached page view keeps its list and listeners, and
        // instantiateItem adds it back later.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return activity.getString(R.string.my_invite);
            } else {
                return activity.getString(R.string.received_invite);
            }
        }
        
        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is inflated and wired only the first time it is needed; later calls reuse
            // the cached view, so listeners are attached and the first load is started once per
            // page.
            View v = null;
            
            if (position == 0 ) {
                if (myInvitationView == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.invite_viewpager_item, null);
                    CustomListView listView = (CustomListView) v.findViewById(R.id.inviteListView);
                    listView.setSelector(R.drawable.transparent);
                    myInvitationListView = listView;
                    listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A refresh always asks for page 0. The flag set next makes the
                            // response replace the list and reset the page counter to 1.
                            getMyInvitation(0);
                            isPullToRefreshMyInvitation = true;
                        }
                    });
                    
                    myInvitationListView.setFooterDividersEnabled(true);
                    // The activity supplies the footer holding the load-more button. It is added
                    // as a non-selectable footer and starts hidden; onFinish later tells the
                    // activity, through updateGetMoreDataView, whether more data may exist.
                    View moreDataView = activity.getMoreDataView();
                    myInvitationListView.addFooterView(moreDataView, null, false);
                    final Button btnGetMoreData = (Button) moreDataView.findViewById(R.id.btnGetMoreData);
                    btnGetMoreData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button is disabled while its page loads, so repeated taps do not
                            // request the same page again.
                            btnGetMoreData.setText("正在加载数据...");
                            btnGetMoreData.setClickable(false);
                            getMyInvitation(myInvitationPageIndex);
                        }
                    });
                    btnGetMoreData.setVisibility(View.GONE);
                    
                    myInvitationAdapter = new MyInviteListAdapter(activity);
                    listView.setAdapter(myInvitationAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the first row is the pull-to-refresh header
                            currentListItemIndex = position - 1;
                            // Tapping the third row, position 2, therefore opens the detail of
                            // list item 1.
                            gotoInvitationDetailScreen();
                        }
                    });
                    
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                        
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // The adapter is given the current scroll state. Once scrolling stops,
                            // notifyDataSetChanged rebinds the visible rows with the idle state in
                            // place.
                            myInvitationAdapter.scrollState = scrollState;
                            if (scrollState == SCROLL_STATE_IDLE) {
                                myInvitationAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    
                    myInvitationView = v;
                    // First load: page index 0 with no refresh flag, so the response appends to
                    // the empty list and moves the index to 1. myInvitationListView was assigned
                    // above, so the null check in getMyInvitation lets this request through.
                    getMyInvitation(myInvitationPageIndex);
                } else {
                    v = myInvitationView;
                }
            } else {
                if (receivedInvitationView == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.invite_viewpager_item, null);
                    CustomListView listView = (CustomListView) v.findViewById(R.id.inviteListView);
                    listView.setSelector(R.drawable.transparent);
                    receivedInvitationListView = listView;
                    // The received page starts with its own background, which onFinish replaces
                    // with body_bg once rows arrive.
                    receivedInvitationListView.setBackgroundResource(R.drawable.my_receive_invite);
                    listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            getReceivedInvitation(0);
                            isPullToRefreshReceivedInvitation = true;
                        }
                    });
                    
                    receivedInvitationListView.setFooterDividersEnabled(true);
                    View moreDataView = activity.getMoreDataView();
                    receivedInvitationListView.addFooterView(moreDataView, null, false);
                    final Button btnGetMoreData = (Button) moreDataView.findViewById(R.id.btnGetMoreData);
                    btnGetMoreData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnGetMoreData.setText("正在加载数据...");
                            btnGetMoreData.setClickable(false);
                            getReceivedInvitation(receivedInvitationPageIndex);
                        }
                    });
                    btnGetMoreData.setVisibility(View.GONE);
                    
                    receivedInvitationListAdapter = new ReceivedInviteListAdapter(activity);
                    listView.setAdapter(receivedInvitationListAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the first row is the pull-to-refresh header
                            currentListItemIndex = position - 1;
                            gotoInvitationDetailScreen();
                        }
                    });
                    
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                        
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            receivedInvitationListAdapter.scrollState = scrollState;
                            if (scrollState == SCROLL_STATE_IDLE) {
                                receivedInvitationListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    
                    receivedInvitationView = v;
                    // First load of the received list, with page index 0 and no refresh flag, so
                    // the response appends and raises the index to 1.
                    getReceivedInvitation(receivedInvitationPageIndex);
                } else {
                    v = receivedInvitationView;
                }
            }
            
            ((ViewPager)container).addView(v);
            // The same view is both added to the container and returned as the key object that
            // isViewFromObject compares.
            return v;
        }
    };
    
    public InviteView(MainActivity activity) {
        this.activity = activity;
    }
    
    public View getView() {
        // Inflated only once; later calls return the same root view without rebuilding the pages
        // or lists.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_invite, null);
            
            initViewData();
        }
        return rootView;
    }

    public void initViewData() {
        // The lists are created before the pager adapter is attached, because instantiating a page
        // starts a load whose response appends to them.
        myInvitationList = new ArrayList<InvitationBean>();
        receivedInvitationList = new ArrayList<InvitationBean>();
        
        viewPager = findView(R.id.viewPager);
        pagerTabStrip = findView(R.id.pagerTabStrip);
        pagerTabStrip.setTextColor(activity.getResources().getColor(R.color.white));
        pagerTabStrip.setTabIndicatorColorResource(R.color.pink);
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        pagerTabStrip.setGravity(Gravity.TOP);
        viewPager.setAdapter(pagerAdapter);
        // All page-change callbacks are empty; code that needs the page reads
        // viewPager.getCurrentItem() instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * Looks up a view under the inflated root and casts it to whatever type the caller assigns it
     * to, so it works only after getView has inflated rootView.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return Cast.cast(rootView.findViewById(id));
    }
    
    /**
     * Accepts the received invitation at the given position, going through the payment screen
     * first when the current user owes a price.
     */
    public void acceptInvitationAction(int position) {
        final int index = position;
        final InvitationBean invitationBean = receivedInvitationList.get(index);
        double price = 0;
        // Gender 0 reads the male price; any other value reads the female price.
        if (IMeetUApp.getInstance().gender == 0) {
            price = invitationBean.getMalePrice();
        } else {
            price = invitationBean.getFemalePrice();
        }
        
        // Goes to the payment screen only when the price is positive and the pay type is 0. For
        // example, a user with gender 0, malePrice 50 and pay type 0 goes to the payment screen,
        // while a price of 0 or another pay type is accepted at once with status 1.
        if (price > 0 && invitationBean.getPayType() == 0) {
            currentListItemIndex = index;
            gotoPayScreen();
        } else {
            changeInvitation(index, 1);
        }
    }
    
    private void gotoPayScreen() {
        // Relies on acceptInvitationAction having set currentListItemIndex just before this call.
        InvitationBean invitationBean = receivedInvitationList.get(currentListItemIndex);
        
        // The payment screen gets the inviter as a UserBean and the event as an ActivitiesBean,
        // each filled field by field from the invitation, plus the invitation itself.
        UserBean userBean = new UserBean();
        userBean.setId(invitationBean.getUid());
        userBean.setNickname(invitationBean.getNickname());
        userBean.setPhoto(invitationBean.getPhoto());
        
        ActivitiesBean activitiesBean = new ActivitiesBean();
        activitiesBean.setName(invitationBean.getActivityName());
        activitiesBean.setAddress(invitationBean.getAddress());
        activitiesBean.setStartTime(invitationBean.getBeginDate());
        activitiesBean.setEndTime(invitationBean.getEndDate());
        activitiesBean.setImageId(invitationBean.getActivityPhoto());
        activitiesBean.setMalePrice(invitationBean.getMalePrice());
        activitiesBean.setFemalePrice(invitationBean.getFemalePrice());
        
        Intent intent = new Intent();
        intent.setClass(activity, WantToAcceptInvitationActivity.class);
        intent.putExtra("UserBean", userBean);
        intent.putExtra("ActivitiesBean", activitiesBean);
        intent.putExtra("InvitationBean", invitationBean);
        activity.startActivity(intent);
        
        // The invitation is also stored in the shared DataMgr singleton after the activity start
        // call.
        DataMgr.getInstance().currentInvitationbean = invitationBean;
    }

    private void gotoInvitationDetailScreen() {
        InvitationBean invitationBean = null;
        
        // The current pager page decides which list the index refers to and the
        // isReceivedInvitation extra: page 0 gives false, page 1 gives true.
        if (viewPager.getCurrentItem() == 0) {
            invitationBean = myInvitationList.get(currentListItemIndex);
        } else {
            invitationBean = receivedInvitationList.get(currentListItemIndex);
        }
        
        final InvitationBean bean = invitationBean;
        Intent intent = new Intent();
        intent.setClass(activity, InvitationDetailActivity.class);
        intent.putExtra("InvitationBean", invitationBean);
        intent.putExtra("isReceivedInvitation", (viewPager.getCurrentItem() == 0 ? false : true));
        activity.startActivity(intent);
        
        DataMgr.getInstance().currentInvitationbean = bean;
    }
    
    /**
     * Asks for confirmation first; the reject request, with status 2, is sent only from the
     * dialog's confirm action.
     */
    public void rejectInvitationAction(int position) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setMessage("拒绝该邀约？");
        messageDialog.show();
        final int index = position;
        messageDialog.setConfirmEventListener(new EventListener() {
            @Override
            public void doAction() {
                changeInvitation(index, 2);
            }
        });
    }
    
    /**
     * Sends a status change for one received invitation. action becomes the new status: 1 from
     * acceptInvitationAction and 2 from rejectInvitationAction.
     */
    private void changeInvitation(int position, int action) {
        InvitationBean bean = receivedInvitationList.get(position);
        // Remembered so the response handled in onFinish knows which row to update.
        currentListItemIndex = position;
        ChangeInvitationBean changeInvitationBean = new ChangeInvitationBean();
        // The business code is the user's uuid followed by the current time in milliseconds, as
        // text; for example, uuid 42 at time 123456 gives "42123456".
        changeInvitationBean.setAlipayBusinessCode(new StringBuilder(String.valueOf(IMeetUApp.getInstance().uuid)).append(System.currentTimeMillis()).toString());
        changeInvitationBean.setAlipayType(String.valueOf(0));
        changeInvitationBean.setPayType(String.valueOf(0));
        changeInvitationBean.setId(bean.getId());
        changeInvitationBean.setType(String.valueOf(0));
        changeInvitationBean.setStatus(String.valueOf(action));
        
        ChangeInvitationApi changeInvitationApi = new ChangeInvitationApi(changeInvitationBean);
        changeInvitationApi.requestFinishListener = this;
        // Responses are delivered through the shared handler of BaseActivity to onFinish on this
        // object.
        changeInvitationApi.handler = BaseActivity.handler;
        changeInvitationApi.sendRequest();
        
        // onFinish dismisses this waiting dialog as its first step.
        activity.showWaitingDialog(activity.getString(R.string.sending_now));
    }
    
    public void getMyInvitation(int pageIndex) {
        // Sends no request until the sent-invitations page has been built, because the response
        // handling uses its list view.
        if (myInvitationListView == null) {
            return;
        }
        
        // The second argument selects the list: 1 here for sent invitations and 2 in
        // getReceivedInvitation. Both sort by createTime.
        GetInvitationListApi api = new GetInvitationListApi(pageIndex, 1, "createTime");
        api.requestFinishListener = this;
        api.handler = BaseActivity.handler;
        api.sendRequest();
    }
    
    public void getReceivedInvitation(int pageIndex) {
        GetInvitationListApi api = new GetInvitationListApi(pageIndex, 2, "createTime");
        api.requestFinishListener = this;
        api.handler = BaseActivity.handler;
        api.sendRequest();
    }
    
    /**
     * Redraws the received list if its page exists, then recomputes the tab mark: it is cleared
     * first and turned on again if any received invitation still has status 0.
     */
    public void notifyReceivedInvitationChanged() {
        if (receivedInvitationListAdapter != null) {
            receivedInvitationListAdapter.notifyDataSetChanged();
        }
        
        activity.showInvitationMarkOnTabBar(false);
        
        if (CollectionUtil.isNotEmpty(receivedInvitationList)) {
            for (InvitationBean bean : receivedInvitationList) {
                if (bean.getStatus() == 0) {
                    activity.showInvitationMarkOnTabBar(true);
                    break;
                }
            }
        }
    }
    
    /**
     * Sets the refresh flag before requesting page 0, so the response replaces the received list
     * and resets its page counter.
     */
    public void reloadReceivedInvitation() {
        isPullToRefreshReceivedInvitation = true;
        getReceivedInvitation(0);
    }

    /**
     * Runs for every request this object sends. It dispatches on the method code, then on the flag
     * the response carries.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onFinish(ResponseBean obj, String methodCode) {
        // Dismissed for every response, list loads included.
        activity.dismissWaitingDialog();
        
        // List responses: flag 1 updates the sent list and flag 2 the received list. On success
        // rows are replaced or appended; any failure only passes that list to the activity's
        // one-argument updateGetMoreDataView.
        if (methodCode.equals("M16")) {
            if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (obj.isSuccess()) {
                    if (obj.getFlag() == 1) {
                        List<InvitationBean> list = (List<InvitationBean>) obj.getObject();
                        // A refresh replaces the whole list and resets the page counter to 1, so
                        // the next load more asks for page 1.
                        if (isPullToRefreshMyInvitation) {
                            myInvitationList.clear();
                            if (CollectionUtil.isNotEmpty(list)) {
                                myInvitationList.addAll(list);
                                myInvitationListView.setBackgroundResource(R.drawable.body_bg);
                            } else {
                                myInvitationListView.setBackgroundResource(R.drawable.my_invite_bg);
                            }
                            // Each time, a new adapter is built on the current list and set on the
                            // list view, instead of notifying the old adapter.
                            myInvitationAdapter = new MyInviteListAdapter(activity, myInvitationList);
                            myInvitationListView.setAdapter(myInvitationAdapter);
                            
                            myInvitationPageIndex = 1;
                        } else {
                            if (CollectionUtil.isNotEmpty(list)) {
                                myInvitationList.addAll(list);
                                myInvitationListView.setBackgroundResource(R.drawable.body_bg);
                                // Setting a new adapter resets the scroll position, so the last
                                // visible position is read first and restored with setSelection.
                                // The page index then goes, for example, from 1 to 2.
                                int currentFirstIndex = myInvitationListView.getLastVisiblePosition();
                                myInvitationAdapter = new MyInviteListAdapter(activity, myInvitationList);
                                myInvitationListView.setAdapter(myInvitationAdapter);
                                
                                myInvitationPageIndex ++;
                                myInvitationListView.setSelection(currentFirstIndex);
                            } else {
                                // An empty extra page leaves the rows and page counter unchanged
                                // and only switches to the empty-list background.
                                myInvitationListView.setBackgroundResource(R.drawable.my_invite_bg);
                            }
                        }
                        
                        // A full page of 30 tells the activity more data may exist; fewer rows, or
                        // a null list, tell it there is none. For example, 30 rows pass true and
                        // 12 pass false.
                        if (list == null || list.size() < 30) {
                            activity.updateGetMoreDataView(myInvitationListView, false);
                        } else {
                            activity.updateGetMoreDataView(myInvitationListView, true);
                        }
                        
                        // Clears the activity's reload request once this list has been loaded.
                        if (activity.needReloadMyInvitationData) {
                            activity.needReloadMyInvitationData = false;
                        }
                    } else if (obj.getFlag() == 2) {
                        List<InvitationBean> list = (List<InvitationBean>) obj.getObject();
                        if (isPullToRefreshReceivedInvitation) {
                            receivedInvitationList.clear();
                            if (CollectionUtil.isNotEmpty(list)) {
                                receivedInvitationList.addAll(list);
                                receivedInvitationListView.setBackgroundResource(R.drawable.body_bg);
                            }
                            // Every rebuilt received adapter is given this object through
                            // setTargetView, so the new adapter has it as the old one did.
                            receivedInvitationListAdapter = new ReceivedInviteListAdapter(activity, receivedInvitationList);
                            receivedInvitationListAdapter.setTargetView(this);
                            receivedInvitationListView.setAdapter(receivedInvitationListAdapter);
                            
                            receivedInvitationPageIndex = 1;
                        } else {
                            if (CollectionUtil.isNotEmpty(list)) {
                                receivedInvitationList.addAll(list);
                                receivedInvitationListView.setBackgroundResource(R.drawable.body_bg);
                                int currentFirstIndex = receivedInvitationListView.getLastVisiblePosition();
                                receivedInvitationListAdapter = new ReceivedInviteListAdapter(activity, receivedInvitationList);
                                receivedInvitationListAdapter.setTargetView(this);
                                receivedInvitationListView.setAdapter(receivedInvitationListAdapter);
                                
                                receivedInvitationPageIndex ++;
                                receivedInvitationListView.setSelection(currentFirstIndex);
                            }
                        }
                        
                        if (list == null || list.size() < 30) {
                            activity.updateGetMoreDataView(receivedInvitationListView, false);
                        } else {
                            activity.updateGetMoreDataView(receivedInvitationListView, true);
                        }
                        
                        if (activity.needReloadReceivedInvitationData) {
                            activity.needReloadReceivedInvitationData = false;
                        }
                        
                        // Recomputes the tab mark from the received list: it stays on only if some
                        // item has status 0.
                        activity.showInvitationMarkOnTabBar(false);
                        
                        if (CollectionUtil.isNotEmpty(receivedInvitationList)) {
                            for (InvitationBean bean : receivedInvitationList) {
                                if (bean.getStatus() == 0) {
                                    activity.showInvitationMarkOnTabBar(true);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A response with HTTP 200 that reports failure is handled like a non-200
                    // response below: the lists stay untouched.
                    if (obj.getFlag() == 1) {
                        activity.updateGetMoreDataView(myInvitationListView);
                    } else if (obj.getFlag() == 2) {
                        activity.updateGetMoreDataView(receivedInvitationListView);
                    }
                }
            } else {
                if (obj.getFlag() == 1) {
                    activity.updateGetMoreDataView(myInvitationListView);
                } else if (obj.getFlag() == 2) {
                    activity.updateGetMoreDataView(receivedInvitationListView);
                }
            }
            
            // Stops the pull-to-refresh animation of the list this response answers, so one
            // response clears at most one flag.
            if (obj.getFlag() == 1 && isPullToRefreshMyInvitation) {
                isPullToRefreshMyInvitation = false;
                myInvitationListView.onRefreshComplete();
            } else if (obj.getFlag() == 2 && isPullToRefreshReceivedInvitation) {
                isPullToRefreshReceivedInvitation = false;
                receivedInvitationListView.onRefreshComplete();
            }
        } else if (methodCode.equals("M18")) {
            // Status-change responses: flag 1 marks the row as accepted (status 1) and flag 2 as
            // rejected (status 2), then redraws the list, shows a toast and recomputes the tab
            // mark.
            if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (obj.isSuccess()) {
                    if (obj.getFlag() == 1) {
                        // The row is found through currentListItemIndex, which changeInvitation
                        // set when it sent the request.
                        InvitationBean bean = receivedInvitationList.get(currentListItemIndex);
                        bean.setStatus(1);
                        receivedInvitationListAdapter.notifyDataSetChanged();
                        WidgetUtil.showToast(activity, "已接受" + bean.getNickname() + "的邀约");
                        
                        // This row no longer has status 0, so the mark stays on only if another
                        // received row still does.
                        activity.showInvitationMarkOnTabBar(false);
                        
                        if (CollectionUtil.isNotEmpty(receivedInvitationList)) {
                            for (InvitationBean temp : receivedInvitationList) {
                                if (temp.getStatus() == 0) {
                                    activity.showInvitationMarkOnTabBar(true);
                                    break;
                                }
                            }
                        }
                    } else if (obj.getFlag() == 2) {
                        InvitationBean bean = receivedInvitationList.get(currentListItemIndex);
                        bean.setStatus(2);
                        receivedInvitationListAdapter.notifyDataSetChanged();
                        WidgetUtil.showToast(activity, "已拒绝" + bean.getNickname() + "的邀约");
                        
                        activity.showInvitationMarkOnTabBar(false);
                        
                        if (CollectionUtil.isNotEmpty(receivedInvitationList)) {
                            for (InvitationBean temp : receivedInvitationList) {
                                if (temp.getStatus() == 0) {
                                    activity.showInvitationMarkOnTabBar(true);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A failure changes no row status; only a toast matching the flag is shown.
                    if (obj.getFlag() == 1) {
                        WidgetUtil.showToast(activity, "接受邀约失败");
                    } else if (obj.getFlag() == 2) {
                        WidgetUtil.showToast(activity, "拒绝邀约失败");
                    }
                }
            } else {
                if (obj.getFlag() == 1) {
                    WidgetUtil.showToast(activity, "接受邀约失败");
                } else if (obj.getFlag() == 2) {
                    WidgetUtil.showToast(activity, "拒绝邀约失败");
                }
            }
        }
    }
}

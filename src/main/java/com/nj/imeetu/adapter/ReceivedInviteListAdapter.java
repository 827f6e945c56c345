/*
 * Builds the rows of a list of received invitations. Each row shows the activity name, its time
 * range, the inviter's nickname, the address and a status badge, and unanswered invitations also
 * get accept and refuse buttons. getView reads InvitationBean entries from dataList, which the
 * caller supplies through the constructor or setDataList. Accept and refuse taps pass the row
 * position to the InviteView given by setTargetView. Accept first needs both a mobile number and a
 * real name in the profile summary held by DataMgr. The public scrollState field decides whether
 * avatars load at once or show a transparent placeholder.
 */
package com.nj.imeetu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.MyProfileActivity;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.dialog.MessageDialog;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;
import com.nj.imeetu.view.InviteView;

import java.util.List;

/**
 * 收到的邀约列表Adapter
 */
public class ReceivedInviteListAdapter extends ArrayAdapter<Object> {
    /**
     * Written directly by the caller and only compared with SCROLL_STATE_IDLE. Its default of 0
     * equals SCROLL_STATE_IDLE, so avatars load until the caller sets another state.
     */
    public int scrollState;
    private Activity activity;
    /**
     * The list reference is kept as given, and rows index straight into it by position.
     */
    private List<InvitationBean> dataList;
    
    /**
     * Receives the accept and reject actions. While it is null, taps on either button do nothing.
     */
    private InviteView targetView;
    
    /**
     * With no data list, getCount returns 0 until setDataList is called. The resource id 0 passed
     * to super is unused, because getView inflates its own layout.
     */
    public ReceivedInviteListAdapter(Activity activity) {
        super(activity, 0);
        this.activity = activity;
    }
    
    public ReceivedInviteListAdapter(Activity activity, List<InvitationBean> dataList) {
        super(activity, 0);
        this.activity = activity;
        this.dataList = dataList;
    }
    
    /**
     * Does not refresh the list itself, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setDataList(List<InvitationBean> dataList){
        this.dataList = dataList;
    }
    
    public void setTargetView(InviteView targetView){
        this.targetView = targetView;
    }
    
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row while dataList is null.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Beans are not exposed as items, so callers that need a row's data must read their own
        // list.
        return null;
    }

    @Override
    public int getPosition(Object item) {
        // Searches ArrayAdapter's own item storage, not dataList.
        return super.getPosition(item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // Recycled rows reuse the cached ViewHolder from the tag, so every field below must be
        // rewritten for the new bean.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.received_invite_list_item, null);
            holder = new ViewHolder();
            holder.ivPersionHeader = (ImageView)convertView.findViewById(R.id.ivPersionHeader);
            holder.ivInviteResultType = (ImageView)convertView.findViewById(R.id.ivInviteResultType);
            holder.ivBackground = (ImageView)convertView.findViewById(R.id.ivBackground);
            holder.acceptContainer = (RelativeLayout)convertView.findViewById(R.id.acceptContainer);
            holder.refuseContainer = (RelativeLayout)convertView.findViewById(R.id.refuseContainer);
            holder.inviteResultTypeContainer = (LinearLayout)convertView.findViewById(R.id.inviteResultTypeContainer);
            holder.bottomContainer = (LinearLayout)convertView.findViewById(R.id.bottomContainer);
            holder.tvActivitiesName = (TextView)convertView.findViewById(R.id.tvActivitiesName);
            holder.tvActivitiesTime = (TextView)convertView.findViewById(R.id.tvActivitiesTime);
            holder.tvActivitiesAddress = (TextView)convertView.findViewById(R.id.tvActivitiesAddress);
            holder.tvNickname = (TextView)convertView.findViewById(R.id.tvNickname);
            holder.tvInviteResultType = (TextView)convertView.findViewById(R.id.tvInviteResultType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        
        InvitationBean bean = dataList.get(position);
        
        //设置邀约结果信息  0 还没回复哦  1 已接受   2已拒绝  其他 已过期  
        if (bean.getStatus() == 0){
            // Every branch sets both icon and text because a recycled row still holds the previous
            // row's badge. Status 0 uses INVISIBLE, which hides the badge but keeps its space.
            holder.ivInviteResultType.setImageResource(R.drawable.invite_hi_icon);
            holder.tvInviteResultType.setText(activity.getString(R.string.invite_hi));
            holder.inviteResultTypeContainer.setVisibility(View.INVISIBLE);
        } else if (bean.getStatus() == 1){
            holder.ivInviteResultType.setImageResource(R.drawable.icon_have_accepted);
            holder.tvInviteResultType.setText(activity.getString(R.string.invite_yes));
            holder.inviteResultTypeContainer.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2){
            holder.ivInviteResultType.setImageResource(R.drawable.icon_has_refused);
            holder.tvInviteResultType.setText(activity.getString(R.string.invite_no));
            holder.inviteResultTypeContainer.setVisibility(View.VISIBLE);
        } else {
            holder.ivInviteResultType.setImageResource(R.drawable.invite_ex_icon);
            holder.tvInviteResultType.setText(activity.getString(R.string.invite_expired));
            holder.inviteResultTypeContainer.setVisibility(View.VISIBLE);
        }
        
        //接受邀约，拒绝邀约栏底部显示
        if (bean.getStatus() == 0){
            // Unanswered rows show the accept/refuse bar and get a taller background: 125dp here
            // against 95dp for answered ones. applyDimension converts dp to pixels, so at density
            // 2.0 that is 250px against 190px, and the int cast drops any fraction.
            holder.bottomContainer.setVisibility(View.VISIBLE);
            //设置背景大小  height
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The cast requires ivBackground's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.ivBackground.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125f, dm);
            holder.ivBackground.setLayoutParams(params);
        } else{
            // GONE removes the bar from layout entirely, so the shorter background fits the row.
            holder.bottomContainer.setVisibility(View.GONE);
            //设置背景大小  height
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.ivBackground.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95f, dm);
            holder.ivBackground.setLayoutParams(params);
        }
        
        //接受邀约
        holder.acceptContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on every bind, so the captured position always matches
                // the bean now shown in this row.
                if (targetView != null){
                    // Requires DataMgr's myProfileSummaryBean to be loaded when the user taps.
                    boolean hadMobile = DataMgr.getInstance().myProfileSummaryBean.isHadMobile();
                    boolean hadRealName  = DataMgr.getInstance().myProfileSummaryBean.isHadRealName();
                    if(hadMobile && hadRealName){
                        targetView.acceptInvitationAction(position);
                    }else{
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.setConfirmEventListener(new EventListener() {
                            @Override
                            public void doAction() {
                                // If no MainActivity is registered with the app, confirming the
                                // dialog does nothing.
                                Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
                                if (ac != null) {
                                    MainActivity mainActivity = (MainActivity) ac;
                                    // Switches the main screen to the profile view, then opens
                                    // MyProfileActivity on top. setIntent also replaces the host
                                    // activity's own intent.
                                    mainActivity.showMyProfileView();
                                    //打开MyProfileActivity
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), MyProfileActivity.class);
                                    activity.setIntent(intent);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                        dialog.setMessage("你的联系信息为空，不能接受邀约哦!");
                        dialog.setConfirmText("完善资料");
                        dialog.show();
                    }
                }
            }
        });
        
        //拒绝邀约
        holder.refuseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetView != null){
                    // Rejecting needs no profile check, unlike accepting.
                    targetView.rejectInvitationAction(position);
                }
            }
        });
        
        //设置活动信息
        holder.tvActivitiesName.setText(bean.getActivityName());
        // Builds the date, then the weekday in parentheses and a space, then the start and end
        // times joined by "-". Only the begin date's day is shown, even if the end falls on
        // another day.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.formatDate1(bean.getBeginDate())).append("(");//格式化日期
        sb.append(DateUtil.formatWeek1(bean.getBeginDate())).append(") ");//格式化周
        sb.append(DateUtil.formatTime1(bean.getBeginDate())).append("-").append(DateUtil.formatTime1(bean.getEndDate()));//格式化时间
        holder.tvActivitiesTime.setText(sb.toString());
        
        //设置邀约人昵称
        holder.tvNickname.setText(bean.getNickname());
        
        //设置地点
        holder.tvActivitiesAddress.setText(bean.getAddress());
        
        //设置头像
        // The image view keeps the id of its row's photo, so a late download for a recycled row is not shown.
        holder.ivPersionHeader.setTag(bean.getPhoto());
        // While the list is moving, the placeholder is set so a recycled row doesn't keep the
        // previous row's avatar. Such rows stay blank until getView runs for them again.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            //显示图像
            setImage(position, holder.ivPersionHeader);           
        } else {
            //设置占位图像
            holder.ivPersionHeader.setImageResource(R.drawable.transparent);
        }
        
        return convertView;
    }
    
    /**
     * 设置头像
     * @param dataIndex 数据位置
     * @param target 显示头像的控件
     */
    private void setImage(int dataIndex, final ImageView target) {
        // Tries three sources in order: an empty photo id shows the placeholder; a cached "b"-size
        // file is decoded and shown; otherwise the placeholder is shown and a download starts.
        InvitationBean bean = dataList.get(dataIndex);
        
        if (StringUtil.isEmpty(bean.getPhoto())) {
            //显示占位图像
            target
            .setImageResource(R.drawable.transparent);        
            return;
        }
        
        
        // decodeFile yields null when the cache file is missing or cannot be decoded, which leads
        // on to the download.
        Bitmap bitmap = BitmapFactory.decodeFile( 
                FileUtil.getImageCachePath(bean.getPhoto(), "b"));
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            return;
        }
        
        //显示占位图像
        target
        .setImageResource(R.drawable.transparent);   
        
        //从网上下载
        DownloadImageUtil.getInstance().download(bean.getPhoto(), "b", new DownloadImageUtil.DownloadListener(){

            @Override
            public void finish(boolean isSucess, String imageId, String imageSize) {
                // On a failed download the placeholder simply stays.
                if (isSucess) {
                    Bitmap bitmap = BitmapFactory.decodeFile( 
                            FileUtil.getImageCachePath(imageId, imageSize));
                    // The tag check drops the bitmap if this ImageView has since been recycled for
                    // a different photo id.
                    if (bitmap != null && target != null && imageId.equals(target.getTag())) {
                        target.setImageBitmap(bitmap);
                    }
                }
            }                
        }, true);
             
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
       public ImageView ivPersionHeader,
                        ivInviteResultType,
                        ivBackground;
       
       public RelativeLayout acceptContainer,
                             refuseContainer;
       
       public LinearLayout inviteResultTypeContainer,
                           bottomContainer;
       
       public TextView tvActivitiesName,
                       tvActivitiesTime,
                       tvActivitiesAddress,
                       tvNickname,
                       tvInviteResultType;
       
    }

}

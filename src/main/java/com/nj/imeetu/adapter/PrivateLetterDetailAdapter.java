/*
 * Binds one private-message conversation to chat rows: messages with source 1 appear on the left
 * with the other user's avatar, and all others appear on the right with the signed-in user's
 * avatar. The constructor loads both avatars from the image cache. If a cached file can't be
 * decoded, it uses a transparent placeholder and starts a download that redraws the list when it
 * finishes. The constructor also fixes today's day, month and year for the time labels.
 * setDataList must supply the list before rows are drawn. getView then reads it by position, shows
 * a time header when a row's formatted time differs from the previous row's, and passes long
 * presses to PrivateLetterDetailActivity with the row position.
 */
package com.nj.imeetu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.activity.PrivateLetterDetailActivity;
import com.nj.imeetu.activity.UserListActivity;
import com.nj.imeetu.activity.ViewOthersProfileActivity;
import com.nj.imeetu.bean.MessageDetailBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

/**
 * 私信详情页adapter
 */
public class PrivateLetterDetailAdapter extends ArrayAdapter<Object> {
    
    private Activity activity;
    /**
     * Avatar drawn beside left-side rows: the other user's photo, the placeholder, or null when
     * there is no photo id or cache path.
     */
    public Bitmap leftHead;
    /**
     * Avatar drawn beside right-side rows, filled by getRightHead the same way as leftHead.
     */
    public Bitmap rightHead;
    private List<MessageDetailBean> dataList;
    /**
     * Day of month, month and year, read once at construction; labels compare against these, so
     * "today" and "yesterday" stay relative to when the adapter was built.
     */
    private int today;
    private int nowMonth;
    private int nowYear;
    /**
     * The conversation partner; its photo fills leftHead and its id decides what tapping the left
     * avatar opens.
     */
    private UserBean userBean;
    
    public PrivateLetterDetailAdapter(Activity activity, UserBean userBean) {
    	super(activity, 0);
        this.activity = activity;
        this.userBean = userBean;
        getLeftHead(userBean.getPhoto());
        // The right avatar is the signed-in user's header photo, taken from the shared profile
        // summary in DataMgr.
        getRightHead(DataMgr.getInstance().myProfileSummaryBean.getHeaderPhotoId());
        
        today = Integer.parseInt(DateUtil.formatDay(System.currentTimeMillis()));
		nowMonth = Integer.parseInt(DateUtil.formatMonth(System.currentTimeMillis()));
		// The year is the first four characters of formatDate1's output, parsed as an int.
		nowYear = Integer.parseInt(DateUtil.formatDate1(System.currentTimeMillis()).substring(0, 4));
    }
    
    @Override
    public int getCount() {
        // Zero rows until setDataList supplies a list.
        return dataList == null ? 0 : dataList.size();
    }
    
    /**
     * Keeps the caller's list by reference and does not notify; call notifyDataSetChanged
     * afterwards for the rows to redraw.
     */
    public void setDataList(List<MessageDetailBean> dataList) {
        this.dataList = dataList;
    }
    
    @Override
    public Object getItem(int position) {
        // getView reads rows from dataList directly, so this returns null for every position.
        return null;
    }
    
    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        
        // A new row is inflated once, and its views are cached in a ViewHolder stored as the
        // view's tag; recycled rows fetch the holder back instead.
        if(convertView==null){
            convertView=LayoutInflater.from(activity).inflate(R.layout.private_letter_detail_item, null);
            holder=new ViewHolder();
            holder.rlLeftContainer = (RelativeLayout) convertView.findViewById(R.id.rlLeftContainer);
            holder.rlRightContainer = (RelativeLayout) convertView.findViewById(R.id.rlRightContainer);
            holder.tvLeftMessage = (TextView) convertView.findViewById(R.id.tvLeftMessage);
            holder.tvRightMessage = (TextView) convertView.findViewById(R.id.tvRightMessage);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.ivSendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendFailedIcon);
            holder.ivRightHeader = (ImageView) convertView.findViewById(R.id.ivRightHeader);
            holder.ivLeftHeader = (ImageView) convertView.findViewById(R.id.ivLeftHeader);
            // Set only when a row is inflated, which is enough because the handler reads the
            // adapter-wide userBean rather than anything row-specific.
            holder.ivLeftHeader.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// When the partner is the signed-in user, MainActivity switches to its
					// own-profile view and every tracked activity except MainActivity and
					// UserListActivity is finished; if MainActivity isn't tracked, nothing
					// happens.
					if (userBean.getId() == IMeetUApp.getInstance().uid) {
						Activity ac = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
						if (ac != null) {
							MainActivity homeActivity = (MainActivity) ac;
							homeActivity.showMyProfileView();
							List<Activity> acList = IMeetUApp.getInstance().activityList;
							for (Activity activity : acList) {
								if(!(activity instanceof MainActivity) && !(activity instanceof UserListActivity)) {
									activity.finish();
								}
							}
						}
					} else {
						// Otherwise the partner's profile opens, with the UserBean passed as the
						// "UserBean" extra.
						Intent intent = new Intent();
						intent.setClass(getContext(), ViewOthersProfileActivity.class);
						intent.putExtra("UserBean", userBean);
						getContext().startActivity(intent);
					}
				}});
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        MessageDetailBean bean = dataList.get(position);
        int day = Integer.parseInt(DateUtil.formatDay(bean.getCreateTime()));
		int month = Integer.parseInt(DateUtil.formatMonth(bean.getCreateTime()));
		int year = Integer.parseInt(DateUtil.formatDate1(bean.getCreateTime()).substring(0, 4));
        // The first row always shows its time; later rows show it only when their formatDateTime
        // text differs from the previous row's, so messages sharing that text sit under one
        // header.
        if (position == 0) {
        	holder.tvTime.setVisibility(View.VISIBLE);
        	// Day-of-month, month and year are compared. For example, a message from the 14th
        	// viewed on the 15th of the same month reads "昨天" plus the time. A message from the
        	// 31st viewed on the 1st gets the full date.
        	if (day == today && nowMonth == month && nowYear == year) {
    			holder.tvTime.setText("今天" + DateUtil.formatTime1(bean.getCreateTime()));
    		} else if (day+1 == today && nowMonth == month && nowYear == year) {
    			holder.tvTime.setText("昨天" + DateUtil.formatTime1(bean.getCreateTime()));
    		} else {
    			holder.tvTime.setText(DateUtil.formatDateTime2(bean.getCreateTime()));
    		}
		} else {
			MessageDetailBean preBean = dataList.get(position - 1);
			String time1 = DateUtil.formatDateTime(preBean.getCreateTime());
			String time2 = DateUtil.formatDateTime(bean.getCreateTime());
			if (time1.equals(time2)) {
				holder.tvTime.setVisibility(View.GONE);
			} else {
				holder.tvTime.setVisibility(View.VISIBLE);
				if (day == today && nowMonth == month && nowYear == year) {
	    			holder.tvTime.setText("今天" + DateUtil.formatTime1(bean.getCreateTime()));
	    		} else if (day+1 == today && nowMonth == month && nowYear == year) {
	    			holder.tvTime.setText("昨天" + DateUtil.formatTime1(bean.getCreateTime()));
	    		} else {
	    			holder.tvTime.setText(DateUtil.formatDateTime2(bean.getCreateTime()));
	    		}
			}
		}
        // The left bubble is blue when the message's gender is "0", and red for any other value,
        // including null.
        if (String.valueOf(0).equals(bean.getGender())) {
        	holder.tvLeftMessage.setBackgroundResource(R.drawable.private_letter_dialog_blue_bg);
		} else {
			holder.tvLeftMessage.setBackgroundResource(R.drawable.private_letter_dialog_red_bg);
		}
        // Converts 10dp to pixels; with density 2.0, dp10 is 20, giving 40px left padding and 20px
        // on the other sides.
        int dp10 = (int) (10 * IMeetUApp.getInstance().getDensity(activity));
        holder.tvLeftMessage.setPadding(dp10 * 2, dp10, dp10, dp10);
        // Both containers are set on every bind because a recycled row may still be showing the
        // other side.
        if (bean.getSource() == 1) {
        	holder.rlLeftContainer.setVisibility(View.VISIBLE);
        	holder.rlRightContainer.setVisibility(View.GONE);
        	holder.tvLeftMessage.setText(bean.getContent());
        	holder.ivLeftHeader.setImageBitmap(leftHead);
		} else {
			holder.rlLeftContainer.setVisibility(View.GONE);
        	holder.rlRightContainer.setVisibility(View.VISIBLE);
        	holder.tvRightMessage.setText(bean.getContent());
        	holder.ivRightHeader.setImageBitmap(rightHead);
		}
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout doesn't shift
        // between sent and failed messages.
        if (!bean.isSendSuccessFully()) {
        	holder.ivSendFailedIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.ivSendFailedIcon.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind so a recycled row reports its current position;
        // returning false leaves the long press unconsumed.
        holder.tvLeftMessage.setOnLongClickListener(new View.OnLongClickListener() {
        	@Override
        	public boolean onLongClick(View v) {
        		if (activity instanceof PrivateLetterDetailActivity) {
        			((PrivateLetterDetailActivity) activity).showCopyDeleteDialog(position);
				}
        		return false;
        	}
        });
        holder.tvRightMessage.setOnLongClickListener(new View.OnLongClickListener() {
        	@Override
        	public boolean onLongClick(View v) {
        		if (activity instanceof PrivateLetterDetailActivity) {
        			((PrivateLetterDetailActivity) activity).showCopyDeleteDialog(position);
				}
        		return false;
        	}
        });
        
        return convertView;
    }

    
    /**
     * 设置头像图片，首先去缓存目录中搜索，如果没有就去下载
     */
    private void getLeftHead(String imageId) {
        // With an empty id or no cache path, leftHead stays null and the left avatar shows no
        // bitmap.
        if (!StringUtil.isEmpty(imageId)) {
            
            String imagePath = FileUtil.getImageCachePath(imageId, "a");
            if (!StringUtil.isEmpty(imagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                	this.leftHead = bitmap;
                } else {
                	// The placeholder shows until a download succeeds. The callback then decodes
                	// the new file, replaces leftHead and redraws every row. If the download or
                	// decode fails, the placeholder stays.
                	this.leftHead = BitmapFactory.decodeResource(activity.getResources(), R.drawable.transparent);
                    DownloadImageUtil.getInstance().download(imageId, "a", new DownloadImageUtil.DownloadListener() {
                        
                        @Override
                        public void finish(boolean isSucess, String imageId, String imageSize) {
                            if (isSucess) {
                            	Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
	                            if (bitmap != null) {
	                            	leftHead = bitmap;
	                            	synchronized (PrivateLetterDetailAdapter.this) {
										notifyDataSetChanged();
									}
	                            }
                            }
                        }
                    }, true);
                }
            }
        }
    }
    
    /**
     * Same cache, placeholder and download steps as getLeftHead, filling rightHead with the
     * signed-in user's photo.
     */
    private void getRightHead(String imageId) {
    	if (!StringUtil.isEmpty(imageId)) {
            
            String imagePath = FileUtil.getImageCachePath(imageId, "a");
            if (!StringUtil.isEmpty(imagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                	this.rightHead = bitmap;
                } else {
                	this.rightHead = BitmapFactory.decodeResource(activity.getResources(), R.drawable.transparent);
                    DownloadImageUtil.getInstance().download(imageId, "a", new DownloadImageUtil.DownloadListener() {
                        
                        @Override
                        public void finish(boolean isSucess, String imageId, String imageSize) {
                            if (isSucess) {
                            	Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
	                            if (bitmap != null) {
	                            	rightHead = bitmap;
	                            	synchronized (PrivateLetterDetailAdapter.this) {
										notifyDataSetChanged();
									}
	                            }
                            }
                        }
                    }, true);
                }
            }
        }
    }
    
    /**
     * Views looked up once per inflated row, so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
    	RelativeLayout rlLeftContainer;
    	RelativeLayout rlRightContainer;
        TextView tvLeftMessage;
        TextView tvRightMessage;
        TextView tvTime;
        ImageView ivLeftHeader;
        ImageView ivRightHeader;
        ImageView ivSendFailedIcon;

    }

}

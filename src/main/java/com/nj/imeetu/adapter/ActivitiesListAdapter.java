/*
 * Turns a list of ActivitiesBean into event rows showing name, time, address, the price for each
 * gender, participation and interest counts, and a picture. getView reuses rows through a
 * ViewHolder kept in the row's tag. The public scrollState field is set from outside: setImage
 * runs only when it equals SCROLL_STATE_IDLE, and otherwise the row shows a transparent
 * placeholder. The image view's tag holds the row's image id, which the download callback checks
 * before it draws.
 */
package com.nj.imeetu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

/**
 * Row data is kept in dataList rather than in ArrayAdapter's own storage, and getCount and getView
 * read only dataList.
 */
public class ActivitiesListAdapter  extends ArrayAdapter<Object>{
	private List<ActivitiesBean> dataList;
	public int scrollState;
	private Activity activity;

	public ActivitiesListAdapter(Activity activity) {
		super(activity,0);
		this.activity = activity;
	}
	public ActivitiesListAdapter(Activity activity,List<ActivitiesBean> dataList) {
		super(activity,0);
		this.activity = activity;
		this.dataList = dataList;
	}
	
	/**
	 * This only swaps the reference; nothing here tells the list view to redraw.
	 */
	public void setDataList(List<ActivitiesBean> dataList) {
		this.dataList = dataList;
	}

	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setDataList is
		// called.
		return dataList==null?0:dataList.size();
	}
	
	public Object getItem(int position) {
		return null;
	}

	public int getPosition(Object item) {
		return super.getPosition(item);
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// The row is inflated without a parent, so the layout_ attributes on the item layout's
			// root are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.activities_list_item, null);
			holder = new ViewHolder();
			holder.ivActivitiesImage = (ImageView)convertView.findViewById(R.id.ivActivitiesImage);
			holder.tvActivitiesName = (TextView)convertView.findViewById(R.id.tvActivitiesName);
			holder.tvActivitiesTime = (TextView)convertView.findViewById(R.id.tvActivitiesTime);
			holder.tvActivitiesAddress = (TextView)convertView.findViewById(R.id.tvActivitiesAddress);
			holder.tvActivitiesMalePrice = (TextView)convertView.findViewById(R.id.tvActivitiesMalePrice);
			holder.tvActivitiesFemalePrice = (TextView)convertView.findViewById(R.id.tvActivitiesFemalePrice);
			holder.tvActivitiesPatcipatedX = (TextView)convertView.findViewById(R.id.tvActivitiesPatcipatedX);
			holder.tvActivitiesInterestedX = (TextView)convertView.findViewById(R.id.tvActivitiesInterestedX);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Every field in the holder is set on each bind, so a reused row never keeps text from its
		// previous item.
		ActivitiesBean bean = dataList.get(position);	
		holder.tvActivitiesName.setText(bean.getName());
		
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatDate1(bean.getStartTime())).append("(").append(DateUtil.formatWeek1(bean.getStartTime())).append(") ")
		  .append(DateUtil.formatTime1(bean.getStartTime())).append("-").append(DateUtil.formatTime1(bean.getEndTime()));
		holder.tvActivitiesTime.setText(sb.toString());
		holder.tvActivitiesAddress.setText(bean.getAddress());
		if(bean.getMalePrice()==0){
			holder.tvActivitiesMalePrice.setText(activity.getString(R.string.free_fee));
		}else{
			holder.tvActivitiesMalePrice.setText(String.format(activity.getString(R.string.x_yuan), bean.getMalePrice()));
		}
		if(bean.getFemalePrice()==0){
			holder.tvActivitiesFemalePrice.setText(activity.getString(R.string.free_fee));
		}else{
			holder.tvActivitiesFemalePrice.setText(String.format(activity.getString(R.string.x_yuan), bean.getFemalePrice()));
		}
		
		holder.tvActivitiesPatcipatedX.setText(String.format(activity.getString(R.string.x_person_participated), bean.getParticipatedNumber()));
		holder.tvActivitiesInterestedX.setText(String.format(activity.getString(R.string.x_person_interested), bean.getInterestedNumber()));
		
		// The image view keeps the id of its item's image, so a late download for a recycled row is not shown.
		holder.ivActivitiesImage.setTag(bean.getImageId());
		// 列表滚动时不加载图片
		if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
			// While the list is moving, the row gets only the placeholder; its picture is loaded
			// the next time getView binds this row while scrollState is idle.
			setImage(position,holder.ivActivitiesImage);
		}else{
			holder.ivActivitiesImage.setImageResource(R.drawable.transparent);
		}
		return convertView;
	}
	
	static class ViewHolder{
		 ImageView ivActivitiesImage;
		 TextView tvActivitiesName;
		 TextView tvActivitiesTime;
		 TextView tvActivitiesAddress;
		 TextView  tvActivitiesMalePrice;
		 TextView tvActivitiesFemalePrice;
		 TextView tvActivitiesPatcipatedX; //已参加
		 TextView tvActivitiesInterestedX; //感兴趣
	}
	
	/**
	 * An empty image id shows the placeholder and downloads nothing; a cache hit is drawn at once;
	 * a cache miss shows the placeholder and downloads the "b" size.
	 */
	private void setImage(final int index,final ImageView target) {
		ActivitiesBean bean = dataList.get(index);
		if(StringUtil.isEmpty(bean.getImageId())){
			target.setImageResource(R.drawable.transparent);
		}else{
			Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(bean.getImageId(), "b"));
			if(bm!=null){
				target.setImageBitmap(bm);
			}else{
				target.setImageResource(R.drawable.transparent);
				DownloadImageUtil.getInstance().download(bean.getImageId(), "b", new DownloadImageUtil.DownloadListener() {
					
					@Override
					public void finish(boolean isSucess, String imageId, String imageSize) {
						if(isSucess){
							Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
							// Example: a row is reused for image B before the download of image A
							// finishes; the view's tag is now B, so A's callback skips drawing,
							// and B's own load sets the right picture.
							if(bm!=null&&target!=null&&imageId.equals(target.getTag())) {
								target.setImageBitmap(bm);
							}
						}
					}
				}, true);
			}
		}
	}
}

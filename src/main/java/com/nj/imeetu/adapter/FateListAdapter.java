/*
 * Turns a list of UserBean into match rows. Each row shows nickname, an age badge coloured by
 * gender, a trust percentage, a fate value, a line joining height, income and constellation, an
 * occupation badge and a photo. Rows are reused through a ViewHolder stored in the row's tag, and
 * the header image's tag holds the photo id, so a late download draws only on the row that still
 * shows that user. setActivitiesInterestedGroupUser switches rows between a text status label and
 * a participation marker. The public scrollState field, set from outside, decides whether a
 * missing photo is downloaded, and the fate value is hidden when the row's gender equals the
 * current user's.
 */
package com.nj.imeetu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.R;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.ProfileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

public class FateListAdapter extends ArrayAdapter<Object>{
	private List<UserBean> dataList;
	public int scrollState;
	/**
	 * False by default, where only participants get the marker icon; when true, every row shows a
	 * text status label instead.
	 */
	private boolean isActivitiesInterestedGroupUser=false;
	private Activity activity;

	public FateListAdapter(Activity activity) {
		super(activity,0);
		this.activity = activity;
	}

	public void setDataList(List<UserBean> dataList) {
		this.dataList = dataList;
	}
	/** 
	 * @param isActivitiesInterestedGroupUser true:活动感兴趣的一组用户
	 *                                        false：默认值  不属于一组用户
	 */
	public void setActivitiesInterestedGroupUser(
			boolean isActivitiesInterestedGroupUser) {
		this.isActivitiesInterestedGroupUser = isActivitiesInterestedGroupUser;
	}

	public int getCount() {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.fate_list_item, null);
			holder = new ViewHolder();
			holder.ivHeader = (ImageView)convertView.findViewById(R.id.ivHeader);
			holder.ivMarker = (ImageView)convertView.findViewById(R.id.ivMarker);
			holder.tvNickname = (TextView)convertView.findViewById(R.id.tvNickname);
			holder.tvAge = (TextView)convertView.findViewById(R.id.tvAge);
			holder.tvOccupation = (TextView)convertView.findViewById(R.id.tvOccupation);
			holder.tvSincerely = (TextView)convertView.findViewById(R.id.tvSincerely);
			holder.ivOtherInfo = (TextView)convertView.findViewById(R.id.ivOtherInfo);
			holder.tvFate = (TextView)convertView.findViewById(R.id.tvFate);
			holder.tvFateTitle = (TextView)convertView.findViewById(R.id.tvFateTitle);
			// The font is loaded from assets only when a new row is inflated; reused rows keep the
			// typeface already set on tvFate.
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/yuanjianfont.ttf");
			holder.tvFate.setTypeface(tf);
			holder.tvUserStatus = (TextView)convertView.findViewById(R.id.tvUserStatus);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserBean bean = dataList.get(position);
		holder.tvNickname.setText(bean.getNickname());
		
		// Pads the age with a space on each side, for example 28 becomes " 28 ", inside the badge
		// background set below.
		holder.tvAge.setText(" "+String.valueOf(bean.getAge())+" ");
		holder.tvSincerely.setText(bean.getTrustValue()+"%诚");
		holder.tvFate.setText(String.valueOf(bean.getFateValue()));
		// The info line uses height only when it is above 0 and the income label only when
		// getIncomeByCode returns non-empty text, joined by " | ". Example: height 170 with an
		// empty income label gives "170cm", and neither present gives "".
		if(bean.getHeight()>0&&ProfileUtil.getIncomeByCode(bean.getIncome()).length()>0){
			holder.ivOtherInfo.setText(bean.getHeight()+"cm | "+ProfileUtil.getIncomeByCode(bean.getIncome()));
		}else if(bean.getHeight()>0){
			holder.ivOtherInfo.setText(bean.getHeight()+"cm");
		}else if(ProfileUtil.getIncomeByCode(bean.getIncome()).length()>0){
			holder.ivOtherInfo.setText(ProfileUtil.getIncomeByCode(bean.getIncome()));
		}else{
			holder.ivOtherInfo.setText("");
		}
		// The constellation is added after the line built above, with a " | " separator only if
		// that line is not blank; e.g. "170cm" becomes "170cm | " followed by the constellation.
		if(StringUtil.isNotEmpty(bean.getConstellation())){
			if(holder.ivOtherInfo.getText().toString().trim().length()>0){
				holder.ivOtherInfo.setText(holder.ivOtherInfo.getText()+" | "+bean.getConstellation());
			}else{
				holder.ivOtherInfo.setText(bean.getConstellation());
			}
		}
		// Both branches set the badge colour, gender 0 blue and any other value red, so a reused
		// row's colour is always replaced.
		if(bean.getGender()==0){ //男
			holder.tvAge.setBackgroundResource(R.drawable.fate_view_blue_bg);
		}else{
			holder.tvAge.setBackgroundResource(R.drawable.fate_view_red_bg);
		}
		// In group mode the status label replaces the marker; INVISIBLE rather than GONE keeps the
		// marker's space in the layout.
		if(isActivitiesInterestedGroupUser){
			holder.tvUserStatus.setVisibility(View.VISIBLE);
			holder.ivMarker.setVisibility(View.INVISIBLE);
			if(bean.isParticipated()){
				holder.tvUserStatus.setText("已参加");
			}else{
				holder.tvUserStatus.setText("感兴趣");
			}
		}else{
			holder.tvUserStatus.setVisibility(View.INVISIBLE);
			if(bean.isParticipated()){
				holder.ivMarker.setVisibility(View.VISIBLE);
			}else{
				holder.ivMarker.setVisibility(View.INVISIBLE);
			}
		}
		
		// The image view keeps the id of its user's photo, so a late download for a recycled row is not shown.
		holder.ivHeader.setTag(bean.getPhoto());
		// Unlike the event list, this adapter reads the cache even while scrolling; only the
		// download waits for the idle state.
		setImage(position,holder.ivHeader);
		int occupation = bean.getOccupation();
		// Codes 1 to 11 each get a short badge, with backgrounds grouped as 1–2 blue, 3–6 orange
		// and 7–11 green; zero, negative codes and codes above 11 show 无 on green.
		if(occupation>0){
			if(occupation==1){
				holder.tvOccupation.setText(" IT ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_blue_bg2);
			}else if(occupation==2){
				holder.tvOccupation.setText(" 工 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_blue_bg2);
			}else if(occupation==3){
				holder.tvOccupation.setText(" 商 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_oriange_bg);
			}else if(occupation==4){
				holder.tvOccupation.setText(" 金 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_oriange_bg);
			}else if(occupation==5){ //文字
				holder.tvOccupation.setText(" 文 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_oriange_bg);
			}else if(occupation==6){ //艺术
				holder.tvOccupation.setText(" 艺 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_oriange_bg);
			}else if(occupation==7){ //医
				holder.tvOccupation.setText(" 医 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}else if(occupation==8){ //法
				holder.tvOccupation.setText(" 法 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}else if(occupation==9){ //教
				holder.tvOccupation.setText(" 教 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}else if(occupation==10){ //政
				holder.tvOccupation.setText(" 政 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}else if(occupation==11){ //学
				holder.tvOccupation.setText(" 学 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}else{
				holder.tvOccupation.setText(" 无 ");
				holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
			}
		}else{
			holder.tvOccupation.setText(" 无 ");
			holder.tvOccupation.setBackgroundResource(R.drawable.fate_view_green_bg);
		}
		// Compares with the current user's app-wide gender; e.g. a current user of gender 1 sees
		// no fate value or title on any gender-1 row.
		if(bean.getGender()==IMeetUApp.getInstance().gender){ //和自己性别相同，不能获取fate值
			holder.tvFate.setVisibility(View.INVISIBLE);
			holder.tvFateTitle.setVisibility(View.INVISIBLE);
		}else{
			holder.tvFate.setVisibility(View.VISIBLE);
			holder.tvFateTitle.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder{
		 ImageView ivHeader;
		 ImageView ivMarker;   //已参加  标记
		 TextView tvNickname;
		 TextView tvAge;
		 TextView tvOccupation;       //职业
		 TextView tvSincerely;        //诚实度
		 TextView ivOtherInfo;  //身高收入星座等
		 TextView tvFate;             
		 TextView tvFateTitle;             
		 TextView tvUserStatus;        //用户状态  ：已参加   感兴趣
	}
	
	/**
	 * An empty photo id shows the placeholder and downloads nothing, and a cached "b" file is
	 * drawn at once; on a cache miss the placeholder stays until a later bind while scrollState is
	 * idle.
	 */
	private void setImage(final int index,final ImageView target) {
		UserBean bean = dataList.get(index);
		if(StringUtil.isEmpty(bean.getPhoto())){
			target.setImageResource(R.drawable.transparent);
		}else{
			Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(bean.getPhoto(), "b"));
			if(bm!=null){
				target.setImageBitmap(bm);
			}else{
				target.setImageResource(R.drawable.transparent);
				// 列表滚动时不下载图片
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					DownloadImageUtil.getInstance().download(bean.getPhoto(), "b", new DownloadImageUtil.DownloadListener() {
						
						@Override
						public void finish(boolean isSucess, String imageId, String imageSize) {
							if(isSucess){
								Bitmap bm = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
								// The tag check drops a result whose id no longer matches the
								// photo this view shows, as after the row was rebound to another
								// user.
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
}

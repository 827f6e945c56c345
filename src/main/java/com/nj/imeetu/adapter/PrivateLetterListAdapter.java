/*
 * Binds the list of private-message conversations, one row per MessageSummaryBean, showing
 * nickname, latest content, a month-day date and an invitation marker. Avatars load only while the
 * list is idle. The code that owns the ListView writes scrollState from its scroll listener, and
 * getView shows a placeholder while scrolling. setImage decodes the cached "b" size photo or
 * downloads it, and the download callback draws into the ImageView only if its tag still holds the
 * same photo id.
 */
package com.nj.imeetu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

public class PrivateLetterListAdapter extends ArrayAdapter<Object> {

	private Activity activity;
	private List<MessageSummaryBean> dataList;
	/**
	 * Last scroll state, written from outside; unless it equals SCROLL_STATE_IDLE, rows get the
	 * placeholder avatar with no decode or download, and keep it until they are bound again.
	 */
	public int scrollState;

	public PrivateLetterListAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
	}

	/**
	 * Keeps the list by reference without notifying; call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setDataList(List<MessageSummaryBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView and setImage read dataList by index instead.
		return null;
	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.private_letter_list_item, null);
			holder = new ViewHolder();
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
			holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvPrivateLetterValue = (TextView) convertView.findViewById(R.id.tvPrivateLetterValue);
			holder.ivHeader = (ImageView) convertView.findViewById(R.id.ivHeader);
			holder.ivHasInvitation = (ImageView) convertView.findViewById(R.id.ivHasInvitation);
			holder.tvHasInvitation = (TextView) convertView.findViewById(R.id.tvHasInvitation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageSummaryBean bean = dataList.get(position);
		holder.tvNickname.setText(bean.getNickname());
		holder.tvPrivateLetterValue.setText(bean.getContent());
		// For example, formatMonth "3" and formatDay "5" give "3月5日"; no year or time of day is
		// shown.
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatMonth(bean.getCreateTime()));
		sb.append("月");
		sb.append(DateUtil.formatDay(bean.getCreateTime()));
		sb.append("日");
		holder.tvTime.setText(sb.toString());
		// INVISIBLE keeps the marker's space, so rows with and without invitations line up.
		if (bean.isHasInvitation()) {
			holder.ivHasInvitation.setVisibility(View.VISIBLE);
			holder.tvHasInvitation.setVisibility(View.VISIBLE);
		} else {
			holder.ivHasInvitation.setVisibility(View.INVISIBLE);
			holder.tvHasInvitation.setVisibility(View.INVISIBLE);
		}
		// The image view keeps the id of its row's photo, so a late download for a recycled row is not shown.
		holder.ivHeader.setTag(bean.getPhoto());
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			setImage(position, holder.ivHeader);
		} else {
			holder.ivHeader.setImageResource(R.drawable.transparent);
		}
		return convertView;
	}

	/**
	 * 设置头像图片
	 */
	private void setImage(final int index, final ImageView target) {
		MessageSummaryBean bean = dataList.get(index);
		// An empty photo id gets the placeholder and starts no download.
		if (StringUtil.isEmpty(bean.getPhoto())) {
			target.setImageResource(R.drawable.transparent);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(bean.getPhoto(), "b"));
			if (bitmap != null) {
				target.setImageBitmap(bitmap);
			} else {
				// The placeholder replaces whatever avatar the recycled view last held, so the
				// previous row's face isn't shown while this row's photo downloads.
				target.setImageResource(R.drawable.transparent);
				DownloadImageUtil.getInstance().download(bean.getPhoto(), "b", new DownloadImageUtil.DownloadListener() {

					@Override
					public void finish(boolean isSucess, String imageId, String imageSize) {
						if (isSucess) {
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageCachePath(imageId, imageSize));
							if (bitmap != null && target != null && imageId.equals(target.getTag())) {
								target.setImageBitmap(bitmap);
							}
						}
					}
				}, true);
			}
		}
	}

	static class ViewHolder {
		LinearLayout itemContainer;
		TextView tvNickname;
		TextView tvTime;
		TextView tvPrivateLetterValue;
		ImageView ivHeader;
		ImageView ivHasInvitation;
		TextView tvHasInvitation;
	}

}

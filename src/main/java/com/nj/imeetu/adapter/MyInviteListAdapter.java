/*
 * Shows a list of invitations, each row with the activity's name, time and address, the
 * invitation's nickname and photo, and an icon and text for its status. Rows come straight from
 * dataList by position, and recycled rows reuse a holder kept in the view tag. Photos are read
 * from the disk cache first; a missing file is downloaded only while scrollState is idle, and the
 * result is shown only if the image view's tag still holds the same photo id.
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
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.List;

public class MyInviteListAdapter extends ArrayAdapter<Object> {

	private Activity activity;

	/**
	 * Invitations in display order; null counts as zero rows.
	 */
	private List<InvitationBean> dataList;

	/**
	 * Checked only when a photo is missing from the cache: cached photos show even while
	 * scrolling, but downloads start only when it equals SCROLL_STATE_IDLE.
	 */
	public int scrollState;

	public MyInviteListAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
	}

	public MyInviteListAdapter(Activity activity, List<InvitationBean> dataList) {
		super(activity, 0);
		this.activity = activity;
		this.dataList = dataList;
	}

	/**
	 * Only swaps the reference; nothing here refreshes the list.
	 */
	public void setDataList(List<InvitationBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.my_invite_list_item, null);
			holder = new ViewHolder();
			holder.ivPersionHeader = (ImageView) convertView
					.findViewById(R.id.ivPersionHeader);
			holder.ivInviteResultType = (ImageView) convertView
					.findViewById(R.id.ivInviteResultType);
			holder.tvActivitiesName = (TextView) convertView
					.findViewById(R.id.tvActivitiesName);
			holder.tvActivitiesTime = (TextView) convertView
					.findViewById(R.id.tvActivitiesTime);
			holder.tvActivitiesAddress = (TextView) convertView
					.findViewById(R.id.tvActivitiesAddress);
			holder.tvNickname = (TextView) convertView
					.findViewById(R.id.tvNickname);
			holder.tvInviteResultType = (TextView) convertView
					.findViewById(R.id.tvInviteResultType);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InvitationBean bean = dataList.get(position);
		// Statuses 0, 1 and 2 each have their own icon and text; any other value, e.g. 3 or -1,
		// gets the expired icon and text.
		if (bean.getStatus() == 0) {
			holder.ivInviteResultType
					.setImageResource(R.drawable.invite_hi_icon);
			holder.tvInviteResultType
					.setText(activity.getString(R.string.invite_hi));
		} else if (bean.getStatus() == 1) {
			holder.ivInviteResultType
					.setImageResource(R.drawable.invite_yes_icon);
			holder.tvInviteResultType.setText(activity
					.getString(R.string.invite_yes));
		} else if (bean.getStatus() == 2) {
			holder.ivInviteResultType
					.setImageResource(R.drawable.invite_no_icon);
			holder.tvInviteResultType.setText(activity
					.getString(R.string.invite_no));
		} else {
			holder.ivInviteResultType
					.setImageResource(R.drawable.invite_ex_icon);
			holder.tvInviteResultType.setText(activity
					.getString(R.string.invite_expired));
		}
		holder.tvActivitiesName.setText(bean.getActivityName());
		// The time line reads start date, weekday in parentheses, then start and end times joined
		// by a dash.
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatDate1(bean.getBeginDate()));
		sb.append("(");
		sb.append(DateUtil.formatWeek1(bean.getBeginDate()));
		sb.append(") ");
		sb.append(DateUtil.formatTime1(bean.getBeginDate()));
		sb.append("-");
		sb.append(DateUtil.formatTime1(bean.getEndDate()));
		holder.tvActivitiesTime.setText(sb.toString());
		holder.tvNickname.setText(bean.getNickname());
		holder.tvActivitiesAddress.setText(bean.getAddress());

		// The image view keeps the id of its row's photo, so a late download for a recycled row is not shown.
		holder.ivPersionHeader.setTag(bean.getPhoto());
		setImage(position, holder.ivPersionHeader);
		return convertView;
	}

	/**
	 * Uses the cached photo of size "b" when the file decodes; an empty photo id or a missing file
	 * shows the placeholder.
	 */
	private void setImage(int index, final ImageView target) {
		InvitationBean bean = dataList.get(index);

		if (StringUtil.isEmpty(bean.getPhoto())) {
			target.setImageResource(R.drawable.transparent);
		} else {
			Bitmap srcBitmap = BitmapFactory.decodeFile(FileUtil
					.getImageCachePath(bean.getPhoto(), "b"));
			if (srcBitmap != null) {
				target.setImageBitmap(srcBitmap);
			} else {
				// The placeholder goes in first so a recycled view stops showing the previous
				// row's photo.
				target.setImageResource(R.drawable.transparent);
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					DownloadImageUtil.getInstance().download(bean.getPhoto(),
							"b", new DownloadImageUtil.DownloadListener() {
								@Override
								public void finish(boolean isSucess,
										String fileId, String size) {
									if (isSucess) {
										Bitmap srcBitmap = BitmapFactory
												.decodeFile(FileUtil
														.getImageCachePath(
																fileId, size));
										if (srcBitmap != null) {
											// A download can finish after the view was reused for
											// another row; matching the id against the tag set in
											// getView drops a photo that no longer belongs there.
											if (target != null && fileId.equals(target.getTag())) {
												target.setImageBitmap(srcBitmap);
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
	 * Holds a row's child views in its tag so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		ImageView ivPersionHeader;
		ImageView ivInviteResultType;
		TextView tvActivitiesName;
		TextView tvActivitiesTime;
		TextView tvActivitiesAddress;
		TextView tvNickname;
		TextView tvInviteResultType;
	}

}

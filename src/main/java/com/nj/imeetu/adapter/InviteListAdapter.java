/*
 * Lists activities in two groups for choosing one to invite to: activities the user set by
 * setUserBean is interested in come first, then all other activities, and a row can be marked as
 * the single chosen one. The two setters fill one combined list that getView and getSelectedItem
 * index by position. The separate group lists decide the row count and where each group header and
 * the interested label appear. Tapping a row's choice area stores its position and redraws the
 * list. Row images load from the disk cache or a download only while scrollState is idle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.UserBean;
import com.nj.imeetu.utils.DateUtil;
import com.nj.imeetu.utils.DownloadImageUtil;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built in getView from allActivitiesList, not from ArrayAdapter's own storage.
 */
public class InviteListAdapter extends ArrayAdapter<Object> {

	private Activity activity;

	/**
	 * The group lists are kept for counting and for placing headers; row content comes from
	 * allActivitiesList.
	 */
	private List<ActivitiesBean> interestedActivitiesList;
	private List<ActivitiesBean> otherActivitiesList;

	/**
	 * Interested activities followed by other activities, in display order, so a list position
	 * maps straight to an index here.
	 */
	private List<ActivitiesBean> allActivitiesList;

	private UserBean userBean;

	/**
	 * Index into allActivitiesList of the chosen row, or -1 while no row has been chosen.
	 */
	private int selectedIndex = -1;

	/**
	 * Compared with SCROLL_STATE_IDLE in getView: while it differs, rows get a transparent
	 * placeholder and no cache file is read or download started.
	 */
	public int scrollState;

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public InviteListAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
		testData();
		allActivitiesList = new ArrayList<ActivitiesBean>();
	}

	private void testData() {

	}

	public void setInterestedActivityList(
			List<ActivitiesBean> interestedActivitiesList) {
		this.interestedActivitiesList = interestedActivitiesList;
		// Inserting at index 0 keeps the interested group ahead of anything setOtherActivityList
		// already appended, whichever setter runs first.
		allActivitiesList.addAll(0, interestedActivitiesList);
	}

	public void setOtherActivityList(List<ActivitiesBean> otherActivitiesList) {
		this.otherActivitiesList = otherActivitiesList;
		// Appending at the end keeps other activities after the interested group.
		allActivitiesList.addAll(allActivitiesList.size(), otherActivitiesList);
	}

	@Override
	public int getCount() {
		// Sums the sizes of the groups that are non-null and non-empty; e.g. 3 interested and 5
		// other give 8, 5 other alone give 5, and no data gives 0.
		if (interestedActivitiesList != null
				&& interestedActivitiesList.size() > 0
				&& otherActivitiesList != null
				&& otherActivitiesList.size() > 0) {

			return interestedActivitiesList.size() + otherActivitiesList.size();

		} else if (interestedActivitiesList != null
				&& interestedActivitiesList.size() > 0) {

			return interestedActivitiesList.size();

		} else if (otherActivitiesList != null
				&& otherActivitiesList.size() > 0) {

			return otherActivitiesList.size();

		} else {

			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public ActivitiesBean getSelectedItem() {

		// Returns null while nothing is chosen (-1) or when the stored index lies past the end of
		// the combined list.
		if (selectedIndex >= 0
				&& selectedIndex <= allActivitiesList.size() - 1) {
			return allActivitiesList.get(selectedIndex);
		} else {
			return null;
		}

	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.invite_list_item, null);
			holder = new ViewHolder();
			holder.ivActivitiesImage = (ImageView) convertView
					.findViewById(R.id.ivActivitiesImage);
			holder.ivSelectedIcon = (ImageView) convertView
					.findViewById(R.id.ivSelectedIcon);

			holder.tvActivitiesName = (TextView) convertView
					.findViewById(R.id.tvActivitiesName);
			holder.tvActivitiesTime = (TextView) convertView
					.findViewById(R.id.tvActivitiesTime);
			holder.tvActivitiesAddress = (TextView) convertView
					.findViewById(R.id.tvActivitiesAddress);
			holder.tvActivitiesMalePrice = (TextView) convertView
					.findViewById(R.id.tvActivitiesMalePrice);
			holder.tvActivitiesFemalePrice = (TextView) convertView
					.findViewById(R.id.tvActivitiesFemalePrice);
			holder.tvInterested = (TextView) convertView
					.findViewById(R.id.tvInterested);
			holder.tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			holder.choiceContainer = (LinearLayout) convertView
					.findViewById(R.id.choiceContainer);
			holder.spliteLine = convertView.findViewById(R.id.spliteLine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ActivitiesBean bean = allActivitiesList.get(position);

		holder.tvActivitiesName.setText(bean.getName());

		// Builds the time line as start date, its weekday in parentheses, then start and end times
		// joined by a dash.
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtil.formatDate1(bean.getStartTime()));
		sb.append("(");
		sb.append(DateUtil.formatWeek1(bean.getStartTime()));
		sb.append(") ");
		sb.append(DateUtil.formatTime1(bean.getStartTime()));
		sb.append("-");
		sb.append(DateUtil.formatTime1(bean.getEndTime()));
		holder.tvActivitiesTime.setText(sb.toString());
		holder.tvActivitiesAddress.setText(bean.getAddress());
		// A price of 0 shows the free-fee text; any other amount is formatted into the x_yuan
		// string, and the female price follows the same rule.
		if (bean.getMalePrice() == 0) {
			holder.tvActivitiesMalePrice.setText(activity
					.getString(R.string.free_fee));
		} else {
			holder.tvActivitiesMalePrice.setText(String.format(
					activity.getString(R.string.x_yuan),
					bean.getMalePrice()));
		}
		if (bean.getFemalePrice() == 0) {
			holder.tvActivitiesFemalePrice.setText(activity
					.getString(R.string.free_fee));
		} else {
			holder.tvActivitiesFemalePrice.setText(String.format(
					activity.getString(R.string.x_yuan),
					bean.getFemalePrice()));
		}
		
		// The listener captures this row's position; tapping a different row moves the selection
		// and redraws the list so the old row's icon switches off, while tapping the chosen row
		// again does nothing.
		holder.choiceContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedIndex != position) {
					selectedIndex = position;
					notifyDataSetChanged();
				}
			}
		});

		// The icon is set on every call because a recycled view may still show another row's
		// selection state.
		if (selectedIndex == position) {
			holder.ivSelectedIcon.setBackgroundResource(R.drawable.icon_selected_on);
		} else {
			holder.ivSelectedIcon.setBackgroundResource(R.drawable.icon_selected_off);
		}

		// With both groups present, row 0 heads the interested group and the row at the interested
		// count heads the other group; e.g. with 3 interested and 5 other, rows 0 and 3 show
		// headers, rows 0 to 2 show the interested label, and rows 4 to 7 show neither.
		if (interestedActivitiesList != null
				&& interestedActivitiesList.size() > 0
				&& otherActivitiesList != null
				&& otherActivitiesList.size() > 0) {
			if (position == 0) {
				// Gender 0 picks the first of two fixed header texts and any other value the
				// second; both end with the interested count.
				if (userBean.getGender() == 0) {
					holder.tvGroupName.setText("他感兴趣的活动 （ "
							+ interestedActivitiesList.size() + " )");
				} else {
					holder.tvGroupName.setText("她感兴趣的活动 （ "
							+ interestedActivitiesList.size() + " )");
				}
				holder.spliteLine.setVisibility(View.VISIBLE);
				holder.tvGroupName.setVisibility(View.VISIBLE);
				holder.tvInterested.setVisibility(View.VISIBLE);
			} else if (position == interestedActivitiesList.size()) {
				holder.tvGroupName.setText(String.format(
						activity.getString(R.string.other_activities_x),
						otherActivitiesList.size()));
				holder.spliteLine.setVisibility(View.VISIBLE);
				holder.tvGroupName.setVisibility(View.VISIBLE);
				holder.tvInterested.setVisibility(View.GONE);
			} else if (position < interestedActivitiesList.size()) {
				holder.spliteLine.setVisibility(View.GONE);
				holder.tvGroupName.setVisibility(View.GONE);
				holder.tvInterested.setVisibility(View.VISIBLE);
			} else if (position > interestedActivitiesList.size()) {
				holder.spliteLine.setVisibility(View.GONE);
				holder.tvGroupName.setVisibility(View.GONE);
				holder.tvInterested.setVisibility(View.GONE);
			}

		} else if (interestedActivitiesList != null
				&& interestedActivitiesList.size() > 0) {
			// With only interested activities, just row 0 gets the header and divider, and every
			// row shows the interested label.
			if (position == 0) {
				if (userBean.getGender() == 0) {
					holder.tvGroupName.setText("他感兴趣的活动 （ "
							+ interestedActivitiesList.size() + " )");
				} else {
					holder.tvGroupName.setText("她感兴趣的活动 （ "
							+ interestedActivitiesList.size() + " )");
				}
				holder.spliteLine.setVisibility(View.VISIBLE);
				holder.tvGroupName.setVisibility(View.VISIBLE);
			} else {
				holder.spliteLine.setVisibility(View.GONE);
				holder.tvGroupName.setVisibility(View.GONE);
			}

			holder.tvInterested.setVisibility(View.VISIBLE);
		} else if (otherActivitiesList != null
				&& otherActivitiesList.size() > 0) {
			// With only other activities, row 0 gets the header with the other count, and the
			// interested label is hidden on every row.
			if (position == 0) {
				holder.tvGroupName.setText(String
						.format(activity.getString(R.string.other_activities_x),
								otherActivitiesList.size()));
				holder.spliteLine.setVisibility(View.VISIBLE);
				holder.tvGroupName.setVisibility(View.VISIBLE);
			} else {
				holder.spliteLine.setVisibility(View.GONE);
				holder.tvGroupName.setVisibility(View.GONE);
			}

			holder.tvInterested.setVisibility(View.GONE);
		}

		// The image view keeps the id of its row's image, so a late download for a recycled row is not shown.
		holder.ivActivitiesImage.setTag(bean.getImageId());
		// During a scroll only the placeholder is set, so no cache file is decoded and no download
		// starts.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			setImage(position, holder.ivActivitiesImage);
		} else {
			holder.ivActivitiesImage.setImageResource(R.drawable.transparent);
		}

		return convertView;
	}

	/**
	 * Shows the cached image of size "b" for the row's image id if the file decodes, otherwise a
	 * placeholder while a download runs; an empty id only gets the placeholder.
	 */
	private void setImage(int index, final ImageView target) {
		final ActivitiesBean bean = allActivitiesList.get(index);

		if (StringUtil.isEmpty(bean.getImageId())) {
			target.setImageResource(R.drawable.transparent);
		} else {
			Bitmap srcBitmap = BitmapFactory.decodeFile(FileUtil
					.getImageCachePath(bean.getImageId(), "b"));
			if (srcBitmap != null) {
				target.setImageBitmap(srcBitmap);
			} else {
				// The placeholder goes in before the download so a recycled view stops showing the
				// previous row's image.
				target.setImageResource(R.drawable.transparent);
				DownloadImageUtil.getInstance().download(bean.getImageId(),
						"b", new DownloadImageUtil.DownloadListener() {
							@Override
							public void finish(boolean isSucess, String fileId,
									String size) {
								if (isSucess) {
									Bitmap srcBitmap = BitmapFactory
											.decodeFile(FileUtil.getImageCachePath(
													fileId, size));
									if (srcBitmap != null) {
										// The callback can arrive after the view was reused for
										// another row; comparing the id with the tag set in
										// getView drops an image that no longer belongs there.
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

	/**
	 * Holds a row's child views in its tag so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		ImageView ivActivitiesImage;
		ImageView ivSelectedIcon;

		TextView tvActivitiesName;
		TextView tvActivitiesTime;
		TextView tvActivitiesAddress;
		TextView tvActivitiesMalePrice;
		TextView tvActivitiesFemalePrice;
		TextView tvInterested;
		TextView tvGroupName;
		LinearLayout choiceContainer;
		View spliteLine;

	}

}

/*
 * Wraps a ListView as a scroll-to-pick wheel of strings that snaps to a row when a touch, fling or
 * tap ends. setDataList adds a blank entry at each end of the caller's list and finds the preset
 * selectedValue in it. Touch and scroll handlers snap the list and work out selectedIndex, then
 * report it to OnSelectedListener. selectedIndex always counts positions in the padded list, so 0
 * and size - 1 are the blank entries.
 */
package com.nj.imeetu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.imeetu.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 该类用于包装一个ListView, 便于实现类似iphone那样直接滑动取值的功能
 */
public class DataPicker {
	private Context context;
	private View rootView;
	public ListView listview;
	public DataPickerAdapter adapter;
	private List<String> dataList;

	/**
	 * Starts at 1, the first real entry after the leading blank.
	 */
	private int selectedIndex = 1;
	private String selectedValue;
	private OnSelectedListener listener;
	
	
	/**
	 * Changes the caller's list in place. For example, ["a","b","c"] becomes ["","a","b","c",""],
	 * and a selectedValue of " b" matches after trimming, giving index 2. With no match,
	 * selectedIndex keeps its earlier value. Set selectedValue before calling this for it to take
	 * effect.
	 */
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
		if (this.dataList != null) {
			this.dataList.add("");
			this.dataList.add(0, "");
			for (int i = 0; i < dataList.size(); i++) {
				if (StringUtils.equals(StringUtils.trim(dataList.get(i)), StringUtils.trim(selectedValue))) {
					selectedIndex = i;
					break;
				}
			}
		}
	}
	
	
	
	public View getView(Context context) {
		return getView(context, null);
	}
	
	
	/**
	 * context must be set before initView, because the adapter's constructor reads it.
	 */
	public View getView(Context context, List<String> dataList) {
		this.context = context;
		setDataList(dataList);
		if (rootView == null) {
			initView();
		}
		return rootView;
	}

	
	
	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.data_picker, null);
		listview = (ListView) rootView.findViewById(R.id.listview);
		adapter = new DataPickerAdapter();
		listview.setAdapter(adapter);
		listview.setSelector(R.drawable.transparent);
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// Returning false lets the ListView keep handling the touch, so scrolling still
				// works. The snap happens only when the finger lifts or the gesture is cancelled.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					listviewTouchUpAction();
				}

				return false;
			}
		});

		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list snaps again once a fling stops.
				if (scrollState == SCROLL_STATE_IDLE) {
					listviewTouchUpAction();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Scrolls so the tapped row sits one below the top. A tap on the leading blank
				// (pos 0) selects the first real entry, index 1.
				if (pos > 0) {
					listview.setSelection(pos - 1);
					selectedIndex = pos;
				} else {
					listview.setSelection(0);
					selectedIndex = pos + 1;
				}

				if (listener != null) {
					listener.onSelected(selectedIndex);
				}
			}
		});
	}

	
	
	private void listviewTouchUpAction() {
		int lastVisiblePosition = listview.getLastVisiblePosition();

		// Once the trailing blank is visible, the wheel snaps to the end and picks the last real
		// entry. With five padded entries and the last visible position at 4, selectedIndex
		// becomes 3, "c". Otherwise the first visible row goes to the top and the row below it is
		// picked: first visible 1 gives index 2.
		if (dataList != null && dataList.size() > 3 && lastVisiblePosition == dataList.size() - 1) {
			listview.setSelection(lastVisiblePosition);
			selectedIndex = lastVisiblePosition - 1;
		} else {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			listview.setSelection(firstVisiblePosition);
			selectedIndex = firstVisiblePosition + 1;
		}

		if (listener != null) {
			listener.onSelected(selectedIndex);
		}

	}

	
	
	public void setViewWidth(int width) {
		if (rootView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			rootView.setLayoutParams(params);
		}
	}

	
	
	/**
	 * Clamps the stored index: a value above the list size becomes size - 1, and a negative value
	 * becomes 0. The clamped value is written back.
	 */
	public int getSelectedIndex() {
		if (dataList != null) {
			if (selectedIndex > dataList.size()) {
				selectedIndex = dataList.size() - 1;
			}
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
		}
		return selectedIndex;
	}

	
	
	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}

	
	
	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}

	
	
	public String getSelectedValue() {
		return selectedValue;
	}

	
	
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;

	}

	
	
	public interface OnSelectedListener {
		public void onSelected(int pos);
	}

	
	
	/**
	 * Reads straight from the outer dataList, not from ArrayAdapter's own storage. Resource 0 is
	 * passed because getView inflates each row itself.
	 */
	public class DataPickerAdapter extends ArrayAdapter<Object> {

		public DataPickerAdapter() {
			super(context, 0);
		}

		
		
		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.data_picker_item, null);
				h = new ViewHolder();
				h.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			// Blank padding entries show as empty rows, which lets the real first and last entries
			// scroll away from the edges.
			h.tvItem.setText(dataList.get(pos));
			return convertView;
		}

		
		
		private class ViewHolder {
			TextView tvItem;
		}

	}

}

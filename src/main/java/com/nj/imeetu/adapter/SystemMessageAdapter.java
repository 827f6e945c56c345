package com.nj.imeetu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.MessageSummaryBean;
import com.nj.imeetu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System message rows: time and content.
 */
public class SystemMessageAdapter extends ArrayAdapter<Object> {

	private Activity activity;
	private List<MessageSummaryBean> dataList = new ArrayList<MessageSummaryBean>();

	public SystemMessageAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
	}

	/**
	 * The owner passes its whole list, which the rows then show as it is, so pages it adds and
	 * messages it removes show too. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setDataList(List<MessageSummaryBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_list_adapter, null);
		}
		MessageSummaryBean bean = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tvTime)).setText(DateUtil.formatDateTime(bean.getCreateTime()));
		((TextView) convertView.findViewById(R.id.tvContent)).setText(bean.getContent());
		return convertView;
	}
}

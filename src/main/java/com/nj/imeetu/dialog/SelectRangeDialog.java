/*
 * Shows two DataPicker columns side by side for picking a from/to range, with the value lists
 * chosen by the public type field. The caller constructs the dialog, sets type, then calls
 * initData to fill both pickers, and registers a SelectRangeListener. Each time the from column is
 * picked, the to list is rebuilt from that choice. For the numeric types this means the to column
 * cannot start below the from value; for the province types it shows that province's cities.
 * Confirm passes the two selected strings to the listener and closes the dialog.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.CityBean;
import com.nj.imeetu.bean.ProvinceBean;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.listener.SelectRangeListener;
import com.nj.imeetu.view.DataPicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SelectRangeDialog extends BaseDialog {
	private static int default_width = 260;
	private static int default_height = 250;
	private DataPicker fromPicker,toPicker;
	private List<String> fromDataList,toDataList;
	private List<ProvinceBean> provinceList;
	private List<CityBean> cityList;
	/**
	 * Picks the lists that initData and the from listener build: 401, 402, 403, 405, or one of
	 * 408/310/603. Any other value leaves both lists null, so it must be set before initData.
	 */
	public int type;
	
	private SelectRangeListener confirmListener;
	
	/**
	 * The initial selection is taken from value before the picker listeners are attached.
	 */
	public SelectRangeDialog(Context context,String value) {
		super(context,default_width,default_height, R.layout.select_range_dialog,R.style.IMeetUDialogTheme);
		initView(value);
		initListener();
	}
	
	
	private void initView(String value) {
		LinearLayout llDataPickerContainer=(LinearLayout)findViewById(R.id.llDataPickerContainer);
		
		fromPicker = new DataPicker(); 
		toPicker = new DataPicker();
		
		// A dashed value gives its first part to the from picker and its last part to the to
		// picker, so "20-30" selects "20" and "30".
		if(StringUtils.isNotEmpty(value) && StringUtils.contains(value,"-")){
			String[] values = StringUtils.split(value,"-");
			fromPicker.setSelectedValue(values[0]);
			toPicker.setSelectedValue(values[values.length-1]);
		}
		else if(StringUtils.isNotEmpty(value)){
			// Without a dash the value is split on spaces instead, and a single token such as "25"
			// becomes the selection in both pickers.
			String[] values = StringUtils.split(value," ");
			if(values!=null){
				fromPicker.setSelectedValue(values[0]);
				toPicker.setSelectedValue(values[values.length-1]);
			}
		}
		
		// The from view goes in at index 0, ahead of any children the layout already holds, and
		// the to view is appended after them.
		llDataPickerContainer.addView(fromPicker.getView(context),0);
		llDataPickerContainer.addView(toPicker.getView(context));
	}
	
	public void setFromPickerWidth(int width){
		fromPicker.setViewWidth(width);
	}
	
	public void setToPickerWidth(int width){
		toPicker.setViewWidth(width);
	}
	
	public void setTitle(String title){
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}
	
	public void setFromPickerData(List<String> data){
		fromPicker.setDataList(data);
		// Re-apply the picker's selected index after the list is replaced, so it scrolls back to
		// it, one below the top as a tap places it.
		fromPicker.listview.setSelection(fromPicker.getSelectedIndex() - 1);
		fromPicker.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Example: if the selected index is 10 and the new list has 5 entries, the index is clamped to
	 * 3 before the list view scrolls to it.
	 */
	public void setToPickerData(List<String> data){
		toPicker.setDataList(data);
		// A shorter list keeps the selection on its last value, not past it on the trailing blank.
		if(toPicker.getSelectedIndex() > data.size() - 2){
			toPicker.setSelectedIndex(data.size() - 2);
		}
		toPicker.listview.setSelection(toPicker.getSelectedIndex() - 1);
		toPicker.adapter.notifyDataSetChanged();
	}
	
	/**
	 * The to list starts as the full range and is narrowed only when the from listener fires.
	 */
	public void initData(){
		if(type==401){
			fromDataList = new ArrayList<String>(); 
			for(int i=18;i<=60;i++){
				fromDataList.add(String.valueOf(i));
			}
			setFromPickerData(fromDataList);
			
			toDataList = new ArrayList<String>(); 
			for(int i=18;i<=60;i++){
				toDataList.add(String.valueOf(i));
			}
			setToPickerData(toDataList);
		}
		else if(type==402){
			fromDataList = new ArrayList<String>(); 
			for(int i=100;i<=250;i++){
				fromDataList.add(i+"cm");
			}
			setFromPickerData(fromDataList);
			
			toDataList = new ArrayList<String>(); 
			for(int i=100;i<=250;i++){
				toDataList.add(i+"cm");
			}
			setToPickerData(toDataList);
		}
		else if(type==403){
			fromDataList = new ArrayList<String>(); 
			for(int i=35;i<=100;i++){
				fromDataList.add(i+"kg");
			}
			setFromPickerData(fromDataList);
			
			toDataList = new ArrayList<String>(); 
			for(int i=35;i<=100;i++){
				toDataList.add(i+"kg");
			}
			setToPickerData(toDataList);
		}
		else if(type==408 || type==310 || type==603){
			// Both the province list and the city lists are read through IMeetUDB.
			provinceList = IMeetUDB.getAllProvince();
			fromDataList = new ArrayList<String>(); 
			for(ProvinceBean bean:provinceList){
				fromDataList.add(bean.getProvinceName());
			}
			setFromPickerData(fromDataList);
			
			// The selected index counts the leading blank, so it equals the province id. The
			// selection listener below looks the id up by name instead.
			cityList = IMeetUDB.getCityListByProvinceId(fromPicker.getSelectedIndex());
			toDataList = new ArrayList<String>(); 
			for(CityBean bean:cityList){
				toDataList.add(bean.getCityName());
			}
			setToPickerData(toDataList);
		}
		else if(type==405){
			fromDataList = new ArrayList<String>(); 
			// 17 entries in all: a leading 不限, then 4千 to 9千, 1万 to 9万, and 10万以上. The to list
			// gets the same entries.
			fromDataList.add("不限");
			for(int i=4;i<=9;i++){
				fromDataList.add(new StringBuilder().append(i).append("千").toString());
			}
			for(int i=1;i<=9;i++){
				fromDataList.add(new StringBuilder().append(i).append("万").toString());
			}
			fromDataList.add("10万以上");
			setFromPickerData(fromDataList);

			toDataList = new ArrayList<String>(); 
			toDataList.add("不限");
			for(int i=4;i<=9;i++){
				toDataList.add(new StringBuilder().append(i).append("千").toString());
			}
			for(int i=1;i<=9;i++){
				toDataList.add(new StringBuilder().append(i).append("万").toString());
			}
			toDataList.add("10万以上");
			setToPickerData(toDataList);
		}
	}
	
	private void initListener(){
		fromPicker.setOnSelectedListener(new DataPicker.OnSelectedListener(){
			@Override
			public void onSelected(int position) {
				if(type==401){
					toDataList = new ArrayList<String>(); 
					// Picking "25" rebuilds the to list as 25 to 60, which is 36 entries, and
					// setToPickerData then pulls the to selection back inside it.
					int fromValue = Integer.parseInt(fromDataList.get(position));
					for(int i=fromValue;i<=60;i++){
						toDataList.add(String.valueOf(i));
					}
					setToPickerData(toDataList);
				}
				else if(type==402){
					toDataList = new ArrayList<String>(); 
					// The unit suffix is stripped before parsing, and the rebuilt entries get it
					// back.
					int fromValue = Integer.parseInt(fromDataList.get(position).replace("cm", ""));
					for(int i=fromValue;i<=250;i++){
						toDataList.add(i+"cm");
					}
					setToPickerData(toDataList);
				}
				else if(type==403){
					toDataList = new ArrayList<String>(); 
					int fromValue = Integer.parseInt(fromDataList.get(position).replace("kg", ""));
					for(int i=fromValue;i<=100;i++){
						toDataList.add(i+"kg");
					}
					setToPickerData(toDataList);
				}
				else if(type==408 || type==310 || type==603){
					// Cities are found by matching the province name. If no name matches, cityList
					// keeps its previous cities.
					String provinceName = fromDataList.get(position);
					for(ProvinceBean bean:provinceList){
						if(bean.getProvinceName().equals(provinceName)){
							cityList = IMeetUDB.getCityListByProvinceId(bean.getProvinceId());
							break;
						}
					}
					toDataList = new ArrayList<String>(); 
					for(CityBean bean:cityList){
						toDataList.add(bean.getCityName());
					}
					setToPickerData(toDataList);
				}
				else if(type==405){
					toDataList = new ArrayList<String>(); 
					int count=0;
					// the last entry of the from list is left out of the to list
					for(String value:fromDataList){
						if(count==fromDataList.size()-1)break;
						if(count>=position){
							toDataList.add(new String(value));
						}
						count++;
					}
					setToPickerData(toDataList);
				}
			}
		});
		
		// A change in the to column updates nothing else.
		toPicker.setOnSelectedListener(new DataPicker.OnSelectedListener(){
			@Override
			public void onSelected(int position) {
				
			}
		});
		
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both strings are read from the current lists at the pickers' selected indices.
				// The listener is optional, and the dialog is dismissed either way.
				if(confirmListener!=null){
					confirmListener.confirmListener(
							fromDataList.get(fromPicker.getSelectedIndex()),
							toDataList.get(toPicker.getSelectedIndex())
							);
				}
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setConfirmListener(SelectRangeListener confirmListener) {
		this.confirmListener = confirmListener;
	}
}

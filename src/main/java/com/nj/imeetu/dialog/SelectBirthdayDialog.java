/*
 * Shows a date picker popup and hands the picker itself to an optional listener when the user
 * confirms; cancel just closes it.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.SelectBirthdayListener;

public class SelectBirthdayDialog extends BaseDialog {
	
	private static int default_width = 260;
	private static int default_height = 250;
	
	private SelectBirthdayListener confirmListener;
	
	private DatePicker datePicker;
	
	public int type;

	public SelectBirthdayDialog(Context context, String currentDate) {
		super(context, default_width, default_height, R.layout.select_birthday_dialog, R.style.IMeetUDialogTheme);
		
		initView(currentDate);
		initListener();
	}
	
	private void initView(String currentDate) {
		datePicker = (DatePicker)this.findViewById(R.id.datePicker);
	}
	
	private void initListener() {
		Button btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		Button btnCancel = (Button) this.findViewById(R.id.btnCancel);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null) {
					// The DatePicker is passed rather than a date, so the listener reads the
					// chosen year, month and day from it.
					confirmListener.confirmAction(datePicker);
				}
				dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel has no callback; it only closes the dialog.
				dismiss();
			}
		});
	}
	
	/**
	 * With no listener set, confirm simply closes the dialog.
	 */
	public void setConfirmListener(SelectBirthdayListener confirmListener) {
		this.confirmListener = confirmListener;
	}

}

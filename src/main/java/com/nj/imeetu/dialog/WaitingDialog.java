/*
 * A small fixed-size waiting dialog. Its text can be changed after construction through
 * setMessage, which writes to the layout's tvMessage view.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.widget.TextView;

import com.nj.imeetu.R;

public class WaitingDialog extends BaseDialog {
	private static int default_width = 160;
	private static int default_height = 120;
	
	public WaitingDialog(Context context) {
		super(context,default_width,default_height, R.layout.waiting_dialog,R.style.WaitingDialogTheme);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setMessage(String message){
		TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvMessage.setText(message);
	}
}

/*
 * Offers three choices, take photo, pick photo or cancel, and each one forwards to its own
 * optional EventListener before the dialog closes. The constructor builds the view through
 * BaseDialog and wires the buttons. The setters may be called any time before a click, since each
 * handler reads its field at click time.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.EventListener;

public class SelectPhotoDialog extends BaseDialog {
	
	private EventListener takePhotoListener, selectPhotoListener, cancelListener;
	
	private static int default_width = 220;
	private static int default_height = 200;

	public SelectPhotoDialog(Context context) {
		super(context, default_width, default_height, R.layout.select_photo_dialog, R.style.IMeetUDialogTheme);
		
		initListener();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	private void initListener() {
		Button btnTakePhoto = (Button) this.findViewById(R.id.btnTakePhoto);
		Button btnSelectPhoto = (Button) this.findViewById(R.id.btnSelectPhoto);
		Button btnCancel = (Button) this.findViewById(R.id.btnCancel);
		
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is skipped, but dismiss always runs, so the dialog closes even
				// with nothing registered.
				if(takePhotoListener != null) {
					takePhotoListener.doAction();
				}
				dismiss();
			}
		});
		
		btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectPhotoListener != null) {
					selectPhotoListener.doAction();
				}
				dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null) {
					cancelListener.doAction();
				}
				dismiss();
			}
		});
	}
	
	/**
	 * This setter stores into takePhotoListener, the field read by the take-photo button.
	 */
	public void setTakePhotoListener(EventListener takePhotoListener) {
		this.takePhotoListener = takePhotoListener;
	}
	
	public void setSelectPhotoListener(EventListener selectPhotoListener) {
		this.selectPhotoListener = selectPhotoListener;
	}
	
	/**
	 * In this class the listener is called only from the Cancel button's handler.
	 */
	public void setCancelListener(EventListener cancelListener) {
		this.cancelListener = cancelListener;
	}

}

/*
 * Builds a two-button dialog on BaseDialog, with the right button as confirm and the left as
 * cancel.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.EventListener;

/**
 * Message with confirm and cancel. Both close it; only confirm runs the listener. The setters
 * write to the views, so they also work after show().
 */
public class MessageDialog extends BaseDialog {

	/**
	 * Sizes in dp; at density 1.5, BaseDialog makes the window 405 by 240 px.
	 */
	private static int default_width = 270;
	private static int default_height = 160;

	private EventListener confirmListener;

	public MessageDialog(Context context) {
		super(context, default_width, default_height, R.layout.message_dialog, R.style.AlertDialog);
		findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss(), so it can still read the dialog's views;
				// with no listener set, confirm only closes the dialog.
				if (confirmListener != null) {
					confirmListener.doAction();
				}
				dismiss();
			}
		});
		// Cancel never calls the confirm listener and has no listener of its own.
		findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	public void setConfirmText(String text) {
		((Button) findViewById(R.id.right_button)).setText(text);
	}

	public void setCancelText(String text) {
		((Button) findViewById(R.id.left_button)).setText(text);
	}

	public void setConfirmEventListener(EventListener confirmListener) {
		this.confirmListener = confirmListener;
	}
}

/*
 * Builds a one-button message dialog on BaseDialog. setMessage and setButtonTitle write straight
 * into the views, and a button click runs the stored listener before calling dismiss().
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.EventListener;

/**
 * Message with one button, which runs the listener, if one is set, and closes it.
 */
public class AlertDialog extends BaseDialog {

	/**
	 * Static, non-final sizes in dp. BaseDialog multiplies them by the screen density, so 260 dp
	 * at density 2 gives 520 px.
	 */
	private static int default_width = 260;
	private static int default_height = 150;

	private EventListener listener;

	public AlertDialog(Context context) {
		super(context, default_width, default_height, R.layout.alert_dialog, R.style.AlertDialog);
		findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doAction();
				}
				dismiss();
			}
		});
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	/**
	 * A null title shows the default label.
	 */
	public void setButtonTitle(String title) {
		((Button) findViewById(R.id.right_button)).setText(title != null ? title : context.getString(R.string.I_know));
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}
}

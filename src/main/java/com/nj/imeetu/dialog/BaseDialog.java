package com.nj.imeetu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: sets the layout and a fixed size in dp, and keeps the context for
 * subclasses, which look up their views right after this constructor.
 */
public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context, int width, int height, int layout, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		getWindow().setAttributes(params);
	}
}

/*
 * Shows a non-cancelable alert dialog, a short toast, or shows and hides the soft keyboard through
 * InputMethodManager. The shorter showAlertDialog overloads pass null for the button title and
 * then the listener down to the four-argument version. That version shows the dialog before
 * returning it, so callers get a live dialog they can dismiss themselves.
 */
package com.nj.imeetu.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nj.imeetu.dialog.AlertDialog;
import com.nj.imeetu.listener.EventListener;

public class WidgetUtil {

	
	/**
	 * Cancelable is turned off, so the dialog goes away only through its button or through code
	 * that holds the returned reference.
	 */
	public static AlertDialog showAlertDialog(Context context, String message, String btnTitle, EventListener listener) {
		AlertDialog alertDialog	= new AlertDialog(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setButtonTitle(btnTitle);
		alertDialog.setEventListener(listener);
		alertDialog.show();
		return alertDialog;
	}
	
	
	public static AlertDialog showAlertDialog(Context context, String message, EventListener listener) {
		return showAlertDialog(context, message, null, listener);
	}
	
	
	
	public static AlertDialog showAlertDialog(Context context, String message) {
		return showAlertDialog(context, message, null);
	}
	
	

	/**
	 * 隐藏系统键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * Takes a window token directly for callers that hold a token but no view.
	 */
	public static void hideSoftInput(Context context, IBinder iBinder) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(iBinder, 0);

	}
	
	
	
	/**
	 * 显示输入键盘
	 * @param context
	 * @param view
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show options.
		imm.showSoftInput(view, 0);

	}

	

	/**
	 * 显示缺省消息
	 * 
	 * @param context
	 * @param str
	 */
	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

	}

}

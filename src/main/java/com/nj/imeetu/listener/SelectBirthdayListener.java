/*
 * A callback that receives the DatePicker whose date was confirmed.
 */
package com.nj.imeetu.listener;

import android.widget.DatePicker;

public interface SelectBirthdayListener {
	void confirmAction(DatePicker datePicker);
}

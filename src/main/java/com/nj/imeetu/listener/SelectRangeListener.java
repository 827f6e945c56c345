/*
 * A callback that receives the chosen range; SelectRangeDialog calls it when Confirm is pressed.
 */
package com.nj.imeetu.listener;

public interface SelectRangeListener {
	void confirmListener(String fromValue,String toValue);
}

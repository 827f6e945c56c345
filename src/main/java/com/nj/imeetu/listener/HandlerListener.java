/*
 * A callback that receives an android.os.Message to handle.
 */
package com.nj.imeetu.listener;

import android.os.Message;

public interface HandlerListener {
	void doHandlerMessage(Message msg);
}

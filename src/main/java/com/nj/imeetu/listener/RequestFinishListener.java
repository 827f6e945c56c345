/*
 * A callback that receives a ResponseBean together with its request URL string.
 */
package com.nj.imeetu.listener;

import com.nj.imeetu.bean.ResponseBean;

public interface RequestFinishListener {
	void onFinish(ResponseBean bean,String url);
}

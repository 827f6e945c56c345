/*
 * A callback that receives an image Drawable together with its URL string.
 */
package com.nj.imeetu.listener;

import android.graphics.drawable.Drawable;

public interface LoadImageListener {
	void loadImageFinish(Drawable image,String url);
}

/*
 * roundCorners draws a rounded rectangle, then draws the source over it with SRC_IN so only pixels
 * inside the rectangle remain. decodeBitmapByFilePath reads the image size first, then decodes at
 * a power-of-two sample size.
 */
package com.nj.imeetu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 圆角图片; the corner radius is an eighth of the shorter side.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// For example, a 200 by 120 bitmap gets radius 15.
		float radius = Math.min(width, height) / 8f;
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Decodes the file scaled down to the screen size; null when the file is absent or unreadable.
	 */
	public static Bitmap decodeBitmapByFilePath(String path, Context context) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		// Doubles only while halving once more still leaves both sides at least screen size. For
		// example, a 4320 by 7680 image on a 1080 by 1920 screen goes 1, 2, then 4, and stops
		// because 540 is below 1080.
		while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
				&& options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}

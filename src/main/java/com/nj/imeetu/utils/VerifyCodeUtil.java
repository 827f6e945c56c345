/*
 * Keeps one shared generator. Each createBitmap call picks LENGTH random characters, stores them
 * in code, and draws them in random dark colours with three random lines on a white bitmap.
 * getCode is therefore only valid for the most recent bitmap.
 */
package com.nj.imeetu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 验证码图片; getCode() gives the code of the last bitmap created.
 */
public class VerifyCodeUtil {
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;
	private static VerifyCodeUtil instance;
	private final Random random = new Random();
	private String code;

	public static synchronized VerifyCodeUtil getInstance() {
		if (instance == null) {
			instance = new VerifyCodeUtil();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// Slots are 25 px apart, so x is 10, 35, 60 and 85, and the baseline y is 31.2 plus a
			// jitter of 0 to 11.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * (WIDTH - 20) / LENGTH,
					HEIGHT * 0.65f + random.nextInt(HEIGHT / 4), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Keeps each channel at most 159, so no colour comes near the white background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}

/*
 * Checks StringUtil's e-mail test against one good address and several bad ones. Also checks that
 * VerifyCodeUtil draws a captcha bitmap that is not blank and that its code follows the latest
 * bitmap.
 */
package com.nj.imeetu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

	@Test
	public void emailCheck() {
		assertTrue(StringUtil.isValidForEmail("li.na_01@mail.example.cn"));
		for (String bad : new String[] { "", "abc", "a@b", "a@b..com", "a b@c.com", "@c.com" }) {
			assertFalse(bad, StringUtil.isValidForEmail(bad));
		}
	}

	@Test
	public void captchaCodeIsThatOfTheLastBitmap() {
		VerifyCodeUtil util = VerifyCodeUtil.getInstance();
		Bitmap bitmap = util.createBitmap();
		String code = util.getCode();
		assertTrue(code.matches("[0-9A-Z]{4}"));
		// Reading the code twice must give the same value, so getCode only reads and does not make
		// a new code.
		assertEquals(code, util.getCode());
		boolean drawn = false;
		for (int x = 0; x < bitmap.getWidth() && !drawn; x++) {
			for (int y = 0; y < bitmap.getHeight() && !drawn; y++) {
				drawn = bitmap.getPixel(x, y) != Color.WHITE;
			}
		}
		assertTrue(drawn);
		// A fresh random code could match the old one by chance, so up to three more bitmaps are
		// drawn before a different code is required.
		for (int i = 0; i < 3 && code.equals(util.getCode()); i++) {
			util.createBitmap();
		}
		assertNotEquals(code, util.getCode());
	}
}

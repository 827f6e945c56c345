/*
 * Checks that tapping confirm on the order screen, while the Alipay pay task answers unpaid, ends
 * in an AlertDialog and starts no further screen.
 */
package com.nj.imeetu.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nj.imeetu.R;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.dialog.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	@Test
	public void unpaidAnswerSendsNoOrder() {
		ActivitiesBean bean = new ActivitiesBean();
		bean.setName("p");
		bean.setMalePrice(50);
		// The screen gets its event as the "ActivitiesBean" extra, with only a name and the male
		// price filled in.
		Intent intent = new Intent().putExtra("ActivitiesBean", bean);
		ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		activity.findViewById(R.id.btnConfirmOrder).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// A null next started intent means no screen followed the unpaid answer.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

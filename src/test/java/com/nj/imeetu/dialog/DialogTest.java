/*
 * Checks two dialog kinds through their buttons: an AlertDialog from WidgetUtil that ignores Back
 * and runs its listener from its right button, and a MessageDialog whose cancel closes it silently
 * while confirm closes it and runs the listener; actions counts listener runs.
 */
package com.nj.imeetu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.EventListener;
import com.nj.imeetu.utils.WidgetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private Activity activity;
	/**
	 * JUnit makes a new instance per test, so actions starts at zero in each.
	 */
	private int actions;
	private final EventListener count = new EventListener() {
		public void doAction() {
			actions++;
		}
	};

	@Before
	public void init() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void alertDialogClosesOnlyThroughItsButton() {
		AlertDialog dialog = WidgetUtil.showAlertDialog(activity, "m", count);
		Button button = (Button) dialog.findViewById(R.id.right_button);
		assertEquals(activity.getString(R.string.I_know), button.getText().toString());
		// Back must leave the dialog showing; only the button closes it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		button.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, actions);
	}

	@Test
	public void messageDialogConfirmRunsListenerCancelDoesNot() {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.show();
		dialog.setMessage("m");
		dialog.setConfirmEventListener(count);
		assertEquals("m", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.left_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, actions);
		// A dismissed MessageDialog can be shown again and still uses the listener set earlier.
		dialog.show();
		dialog.findViewById(R.id.right_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, actions);
	}
}

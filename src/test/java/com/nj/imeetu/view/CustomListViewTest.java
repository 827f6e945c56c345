/*
 * Drives a CustomListView with synthetic touch events. Checks that a long downward pull fires the
 * refresh listener once, and not again until onRefreshComplete is called.
 */
package com.nj.imeetu.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {
	private int refreshes;

	/**
	 * Simulates one drag: down at y = 10, a move to y = 10 + distance, then up at that point. The
	 * test takes 600 pixels as far enough to start a refresh.
	 */
	private void pull(CustomListView list, int distance) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	@Test
	public void pullDownRefreshesOnceUntilComplete() {
		CustomListView list = new CustomListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		// The adapter holds one item, yet the list counts 2, so the list adds one row of its own.
		assertEquals(2, list.getCount());
		pull(list, 600);
		assertEquals(1, refreshes);
		// A second pull before onRefreshComplete must leave the count at 1.
		pull(list, 600);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(list, 600);
		assertEquals(2, refreshes);
	}
}

/*
 * Drives the header through four states from touch events. A down, or the first move while at the
 * top, records startY; moves then set the header's top padding from the scaled pull. A release
 * past the header height calls onRefresh and holds REFRESHING until onRefreshComplete. Refresh
 * handling is skipped while no listener is set or a refresh is running, and every event still
 * reaches ListView's own handling.
 */
package com.nj.imeetu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.imeetu.R;

/**
 * ListView with a pull-to-refresh header at position 0, so item positions are one ahead of the
 * data. A pull starts only while the first visible item is the header (firstItemIndex 0); a
 * caller that sets its own OnScrollListener must keep firstItemIndex up to date itself.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// the pull distance is divided by this before it moves the header
	private static final int RATIO = 3;
	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

	public int firstItemIndex;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private int headHeight;
	/**
	 * -1 means no pull is being tracked.
	 */
	private int startY = -1;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// Measuring before the header is attached gives the height used to hide it with a negative
		// top padding.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
		setState(DONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = firstItemIndex == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Lets a pull start mid-gesture once the list has scrolled back to the top.
				if (startY < 0 && firstItemIndex == 0) {
					startY = y;
				}
				if (startY >= 0) {
					// With headHeight 60, a 240 px drag gives pull 80, which is over 60, so the
					// state is RELEASE_TO_REFRESH and the padding is 20. A 90 px drag gives pull
					// 30, state PULL_TO_REFRESH and padding -30.
					int pull = (y - startY) / RATIO;
					setState(pull > headHeight ? RELEASE_TO_REFRESH : pull > 0 ? PULL_TO_REFRESH : DONE);
					if (pull > 0) {
						headView.setPadding(0, pull - headHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A cancel counts as a release, so a cancelled gesture past the threshold also
				// starts a refresh.
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setState(int newState) {
		state = newState;
		// REFRESHING swaps the arrow for the spinner and pins the header fully open; DONE hides
		// the header with padding -headHeight.
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		if (state == DONE) {
			headView.setPadding(0, -headHeight, 0, 0);
			tipsTextView.setText("下拉刷新");
		} else if (state == PULL_TO_REFRESH) {
			tipsTextView.setText("下拉刷新");
		} else if (state == RELEASE_TO_REFRESH) {
			tipsTextView.setText("松开刷新");
		} else {
			headView.setPadding(0, 0, 0, 0);
			tipsTextView.setText("正在刷新...");
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Called by the owner when its reload has answered; hides the header again.
	 */
	public void onRefreshComplete() {
		setState(DONE);
	}
}

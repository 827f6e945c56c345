/*
 * Builds a two-tab pager of activity lists, latest and history, and loads each tab a page at a
 * time through GetActivitiesListApi. getView must be called first: it inflates the root layout and
 * sets up the pager, and the pager adapter then builds each tab's list once and caches it in
 * latestView or historyView. Requests go out on first build, on a get-more click and on
 * pull-to-refresh, and onFinish sends each reply to one tab by the response's flag. The lists,
 * page indices and refresh flags are shared between those request paths and onFinish, which uses
 * them to decide whether a reply replaces the list or is appended to it.
 */
package com.nj.imeetu.view;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.nj.imeetu.R;
import com.nj.imeetu.activity.ActivitiesDetailActivity;
import com.nj.imeetu.activity.BaseActivity;
import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.adapter.ActivitiesListAdapter;
import com.nj.imeetu.api.GetActivitiesListApi;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Cast;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.listener.RequestFinishListener;
import com.nj.imeetu.utils.CollectionUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesView implements RequestFinishListener {

	private View rootView;
	private ViewPager viewPager;

	private View latestView;
	private View historyView;
	private ActivitiesListAdapter latestActivitiesAdapter;
	private ActivitiesListAdapter historyActivitiesAdapter;
	private MainActivity activity;
	private PagerTabStrip pagerTabStrip;

	private List<ActivitiesBean> latestActivitiesList;
	private List<ActivitiesBean> historyActivitiesList;

	/**
	 * Index of the next page to ask for. It starts at 0, is set to 1 after a refresh, and goes up
	 * by one for each non-empty appended page.
	 */
	private int latestPageIndex = 0;
	private int historyPageIndex = 0;

	/**
	 * Set when a pull-to-refresh request goes out. It makes onFinish replace the list instead of
	 * appending, and is cleared after a response for its tab.
	 */
	private boolean isPullToRefreshLatest = false;
	private boolean isPullToRefreshHistory = false;
	
	
	/**
	 * Values compared against obj.getFlag() in onFinish to tell which tab a reply belongs to.
	 */
	public interface RequestType {
		int LatestActivity = 1;
		int HistoryActivity = 2;
	}

	
	
	public ActivitiesView(MainActivity activity) {
		this.activity = activity;
	}

	
	
	/**
	 * Inflates lazily, so repeated calls return the same root and initViewData runs once.
	 */
	public View getView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.view_activities, null);
			initViewData();
		}
		return rootView;
	}

	
	
	/**
	 * Must run before any pager page is built, because instantiateItem hands these lists to the
	 * adapters.
	 */
	public void initViewData() {
		latestActivitiesList = new ArrayList<ActivitiesBean>();
		historyActivitiesList = new ArrayList<ActivitiesBean>();
		viewPager = findView(R.id.viewPager);

		pagerTabStrip = findView(R.id.pagerTabStrip);
		pagerTabStrip.setTextColor(activity.getResources().getColor(R.color.white));
		pagerTabStrip.setTabIndicatorColorResource(R.color.pink);
		pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		pagerTabStrip.setGravity(Gravity.TOP);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	
	
	public void notifyLatestActivitesChanged() {
		if (latestActivitiesAdapter != null) {
			latestActivitiesAdapter.notifyDataSetChanged();
		}
	}

	
	
	/**
	 * Holds exactly two pages. Each page view is built once and then re-added from the cache;
	 * destroyItem only detaches it, so its list, adapter and loaded data survive paging away.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return activity.getString(R.string.latest_activities);
			}

			return activity.getString(R.string.history_activities);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;

			if (position == 0) {
				// First build of the latest tab: it wires refresh, get-more and item clicks, then
				// sends the first request for page 0.
				if (latestView == null) {
					view = LayoutInflater.from(activity).inflate(R.layout.activities_viewpager_item, null);
					CustomListView activitiesListView = (CustomListView) view.findViewById(R.id.activitiesListView);
					activitiesListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// Page 0 routes the reply straight to onFinish, which sees the flag
							// set here and replaces the list.
							requestLatestActivitiesList(0);
							isPullToRefreshLatest = true;
						}

					});

					latestActivitiesAdapter = new ActivitiesListAdapter(activity);
					latestActivitiesAdapter.setDataList(latestActivitiesList);
					activitiesListView.setFooterDividersEnabled(true);
					View getMoreDataView = activity.getMoreDataView();
					activitiesListView.addFooterView(getMoreDataView, null, false);
					final Button btnGetMoreData = (Button) getMoreDataView.findViewById(R.id.btnGetMoreData);
					btnGetMoreData.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Disabled until onFinish calls updateGetMoreDataView, so a second
							// click cannot send a duplicate request for the same page.
							btnGetMoreData.setText("正在加载数据...");
							btnGetMoreData.setClickable(false);
							requestLatestActivitiesList(latestPageIndex);
						}
					});

					// Hidden until a reply comes back with a full page.
					btnGetMoreData.setVisibility(View.GONE);
					requestLatestActivitiesList(latestPageIndex);
					activitiesListView.setAdapter(new ActivitiesListAdapter(activity));
					activitiesListView.setSelector(R.drawable.transparent);
					activitiesListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							Intent intent = new Intent();
							intent.setClass(activity, ActivitiesDetailActivity.class);
							// pos - 1 maps the clicked row to the list index, so row 1 opens the
							// first bean.
							intent.putExtra("ActivitiesBean", latestActivitiesList.get(pos - 1));
							intent.putExtra("isInvitation", false);
							activity.startActivity(intent);
							// Only the latest tab records the chosen bean in DataMgr.
							DataMgr.getInstance().currentActivitiesBean = latestActivitiesList.get(pos - 1);
						}
					});
					latestView = view;
				} else {
					view = latestView;
				}

			} else {
				// Same setup as the latest tab, but aimed at the history list, its page index and
				// its refresh flag.
				if (historyView == null) {
					view = LayoutInflater.from(activity).inflate(R.layout.activities_viewpager_item, null);
					CustomListView activitiesListView = (CustomListView) view.findViewById(R.id.activitiesListView);
					activitiesListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							requestHistoryActivitiesList(0);
							isPullToRefreshHistory = true;
						}

					});

					historyActivitiesAdapter = new ActivitiesListAdapter(activity);
					historyActivitiesAdapter.setDataList(historyActivitiesList);
					activitiesListView.setFooterDividersEnabled(true);
					View getMoreDataView = activity.getMoreDataView();
					activitiesListView.addFooterView(getMoreDataView, null, false);
					final Button btnGetMoreData = (Button) getMoreDataView.findViewById(R.id.btnGetMoreData);
					btnGetMoreData.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							btnGetMoreData.setText("正在加载数据...");
							btnGetMoreData.setClickable(false);
							requestHistoryActivitiesList(historyPageIndex);
						}
					});

					btnGetMoreData.setVisibility(View.GONE);
					requestHistoryActivitiesList(historyPageIndex);
					activitiesListView.setAdapter(new ActivitiesListAdapter(activity));
					activitiesListView.setSelector(R.drawable.transparent);
					activitiesListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							Intent intent = new Intent();
							intent.setClass(activity, ActivitiesDetailActivity.class);
							intent.putExtra("ActivitiesBean", historyActivitiesList.get(pos - 1));
							// History items open the detail screen marked as expired.
							intent.putExtra("isExpired", true);
							intent.putExtra("isInvitation", false);
							activity.startActivity(intent);
						}
					});
					historyView = view;
				}

				else {
					view = historyView;
				}
			}
			((ViewPager) container).addView(view);

			return view;
		}
	};

	
	
	/**
	 * 获取View里面的控件
	 * 
	 * @param id
	 * @return
	 */
	protected <T> T findView(int id) {
		// Searches rootView, so it works only after getView has inflated it.
		return Cast.cast(rootView.findViewById(id));
	}

	
	
	/**
	 * The reply comes back through BaseActivity.handler to the listener chosen by pageListener.
	 */
	private void requestLatestActivitiesList(int page) {
		GetActivitiesListApi api = new GetActivitiesListApi(1, RequestType.LatestActivity, page);
		api.requestFinishListener = pageListener(page);
		api.handler = BaseActivity.handler;
		api.sendRequest();
	}
	
	
	
	private void requestHistoryActivitiesList(int page) {
		GetActivitiesListApi api = new GetActivitiesListApi(2, RequestType.HistoryActivity, page);
		api.requestFinishListener = pageListener(page);
		api.handler = BaseActivity.handler;
		api.sendRequest();
	}
	
	
	
	/**
	 * A later page's reply that comes while its tab is refreshing is dropped: the refresh replaces
	 * the list, and its reply resets the get-more button.
	 */
	private RequestFinishListener pageListener(int page) {
		// Page 0 covers both the first load and a refresh, so it goes to onFinish unfiltered. For
		// example, a page 2 reply that arrives while the latest tab is refreshing is ignored, and
		// the list stays as the refresh left it.
		return page == 0 ? this : new RequestFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String methodCode) {
				if (!(obj.getFlag() == RequestType.LatestActivity ? isPullToRefreshLatest : isPullToRefreshHistory)) {
					ActivitiesView.this.onFinish(obj, methodCode);
				}
			}
		};
	}
	
	
	
	/**
	 * Resets the get-more button's text and makes it clickable again, then shows or hides it. A
	 * tab whose footer has no such button is left unchanged.
	 */
	private void updateGetMoreDataView(int flag, boolean isShow) {
		if (flag == RequestType.LatestActivity) {
			View view = latestView.findViewById(R.id.btnGetMoreData);
			if (view != null) {
				Button btnGetMoreData = (Button) view;
				btnGetMoreData.setText("查看更多");
				btnGetMoreData.setClickable(true);
				if (isShow) {
					btnGetMoreData.setVisibility(View.VISIBLE);
				} else {
					btnGetMoreData.setVisibility(View.GONE);
				}
			}
		}

		else if (flag == RequestType.HistoryActivity) {
			View view = historyView.findViewById(R.id.btnGetMoreData);
			if (view != null) {
				Button btnGetMoreData = (Button) view;
				btnGetMoreData.setText("查看更多");
				btnGetMoreData.setClickable(true);
				if (isShow) {
					btnGetMoreData.setVisibility(View.VISIBLE);
				} else {
					btnGetMoreData.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	
	/**
	 * Used on failed replies: re-enables the button but keeps its current visibility, so the user
	 * can retry the same page.
	 */
	private void updateGetMoreDataView(int flag) {
		if (flag == RequestType.LatestActivity) {
			View view = latestView.findViewById(R.id.btnGetMoreData);
			if (view != null) {
				Button btnGetMoreData = (Button) view;
				btnGetMoreData.setText("查看更多");
				btnGetMoreData.setClickable(true);
			}
		}

		else if (flag == RequestType.HistoryActivity) {
			View view = historyView.findViewById(R.id.btnGetMoreData);
			if (view != null) {
				Button btnGetMoreData = (Button) view;
				btnGetMoreData.setText("查看更多");
				btnGetMoreData.setClickable(true);

			}
		}
	}

	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(ResponseBean obj, String methodCode) {

		// Non-200 responses and unsuccessful ones only re-enable the button. The list and page
		// index stay as they were.
		if (obj.getResponseCode() == HttpURLConnection.HTTP_OK) {
			if (obj.isSuccess()) {
				if (obj.getFlag() == RequestType.LatestActivity) {
					List<ActivitiesBean> list = (List<ActivitiesBean>) obj.getObject();
					// A refresh swaps in a new adapter over the cleared list. The index becomes 1
					// because page 0 has just been loaded.
					if (isPullToRefreshLatest) {
						latestActivitiesList.clear();
						if (CollectionUtil.isNotEmpty(list)) {
							latestActivitiesList.addAll(list);
						}

						ListView listview = (ListView) latestView.findViewById(R.id.activitiesListView);
						latestActivitiesAdapter = new ActivitiesListAdapter(activity, latestActivitiesList);
						listview.setAdapter(latestActivitiesAdapter);
						latestPageIndex = 1;
					} else {
						// An empty page appends nothing and leaves the index as it is, so the next
						// get-more asks for the same page again.
						if (CollectionUtil.isNotEmpty(list)) {
							latestPageIndex++;
							latestActivitiesList.addAll(list);
							ListView listview = (ListView) latestView.findViewById(R.id.activitiesListView);
							latestActivitiesAdapter = new ActivitiesListAdapter(activity, latestActivitiesList);
							// The last visible row is saved before the new adapter is set and
							// restored after it, so the user stays where they were instead of
							// jumping back to the top.
							int index = listview.getLastVisiblePosition();
							listview.setAdapter(latestActivitiesAdapter);
							listview.setSelection(index);
						}
					}

					// a full page of 30 items means more data may be available
					if (list != null && list.size() >= 30) {
						updateGetMoreDataView(obj.getFlag(), true);
					} else {
						updateGetMoreDataView(obj.getFlag(), false);
					}

				} else if (obj.getFlag() == RequestType.HistoryActivity) {
					List<ActivitiesBean> list = (List<ActivitiesBean>) obj.getObject();
					if (isPullToRefreshHistory) {
						historyActivitiesList.clear();
						if (CollectionUtil.isNotEmpty(list)) {
							historyActivitiesList.addAll(list);
						}

						CustomListView listview = (CustomListView) historyView.findViewById(R.id.activitiesListView);
						historyActivitiesAdapter = new ActivitiesListAdapter(activity, historyActivitiesList);
						listview.setAdapter(historyActivitiesAdapter);
						historyPageIndex = 1;
					} else {
						if (CollectionUtil.isNotEmpty(list)) {
							historyPageIndex++;
							historyActivitiesList.addAll(list);
							CustomListView listview = (CustomListView) historyView.findViewById(R.id.activitiesListView);
							historyActivitiesAdapter = new ActivitiesListAdapter(activity, historyActivitiesList);
							int index = listview.getLastVisiblePosition();
							listview.setAdapter(historyActivitiesAdapter);
							listview.setSelection(index);
						}
					}

					// A full page of 30 shows the button; a shorter, empty or null list hides it.
					if (list != null && list.size() >= 30) {
						updateGetMoreDataView(obj.getFlag(), true);
					} else {
						updateGetMoreDataView(obj.getFlag(), false);
					}
				}

			} else {
				updateGetMoreDataView(obj.getFlag());
			}
		} else {
			updateGetMoreDataView(obj.getFlag());
		}

		// A response completes only its own tab's refresh and clears only that tab's flag.
		if (obj.getFlag() == RequestType.HistoryActivity && isPullToRefreshHistory) {
			isPullToRefreshHistory = false;
			CustomListView listview = (CustomListView) historyView.findViewById(R.id.activitiesListView);
			listview.onRefreshComplete();
		} else if (obj.getFlag() == RequestType.LatestActivity && isPullToRefreshLatest) {
			isPullToRefreshLatest = false;
			CustomListView listview = (CustomListView) latestView.findViewById(R.id.activitiesListView);
			listview.onRefreshComplete();
		}

	}

}

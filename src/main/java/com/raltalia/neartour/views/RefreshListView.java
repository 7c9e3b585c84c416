/*
 * A ListView with a zero-height text header that grows as the user drags down from the top, and a
 * text footer for loading more. onTouchEvent tracks the drag in lastY and pulled. Releasing beyond
 * PULL_DISTANCE dp calls onRefresh; releasing short of it collapses the header. A footer click and
 * reaching the last row through onScroll both go through startLoadMore, gated by the refreshing
 * and loading flags. Callers end each cycle with stopRefresh or stopLoadMore, which clear those
 * flags.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalia.neartour.R;

/**
 * 支持下拉刷新与加载更多的列表：顶部下拉超过一定距离后松开即刷新，
 * 点击底部或滚动到底部时加载更多。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 行点击监听，position为去掉刷新头之后的数据位置。
	 */
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Threshold in dp, converted with dp() at each comparison.
	 */
	private static final int PULL_DISTANCE = 60;

	private IRefreshListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture is being tracked; the first move then starts from its own position.
	 */
	private float lastY = -1;
	/**
	 * Current header height in pixels during a pull; 0 when no pull is in progress.
	 */
	private int pulled;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newTip(context);
		header.setPadding(0, 0, 0, 0);
		header.setHeight(0);
		// Added as not selectable, so clicks on the header never reach item listeners.
		addHeaderView(header, null, false);
		footer = newTip(context);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Starts with the footer hidden and zero height until a caller enables loading more.
		setPullLoadEnable(false);
		super.setOnScrollListener(this);
	}

	private static TextView newTip(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff666666);
		return tv;
	}

	public void setRefreshListViewListener(IRefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts the header count so position 0 is the first data row.
				l.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			showHeader(0, 0);
		}
	}

	public boolean getPullRefreshEnable() {
		return pullRefreshEnable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Enabling or disabling always clears an unfinished load.
		loading = false;
		footer.setText(enable ? getContext().getString(R.string.refresh_list_load_more) : "");
		footer.setHeight(enable ? dp(48) : 0);
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setLoadMoreViewVisible(boolean visible) {
		footer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(0, 0);
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footer.setText(R.string.refresh_list_load_more);
		}
	}

	/**
	 * 不经下拉直接显示刷新状态，由调用方自己加载。
	 */
	public void startRefreshNoSound() {
		refreshing = true;
		showHeader(dp(48), R.string.refresh_list_refreshing);
	}

	private void startRefresh() {
		startRefreshNoSound();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// At most one load at a time, and never while a refresh runs.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footer.setText(R.string.refresh_list_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void showHeader(int height, int text) {
		header.setHeight(height);
		header.setText(text == 0 ? "" : getContext().getString(text));
	}

	private int dp(int v) {
		// Rounds to the nearest pixel; at density 2.75, dp(48) = (int)(132 + 0.5) = 132.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once a pull has started, upward moves (delta < 0) are still handled here, which
			// shrinks the header.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (delta > 0 || pulled > 0)) {
				// The header moves half as far as the finger; a 30 px drag adds 15 px.
				pulled = Math.max(0, pulled + (int) (delta / 2));
				// Keeps the part of delta that the halving dropped. For delta 7.4, 3 px is added,
				// 6 px is consumed, and the 1.4 px remainder counts toward the next move.
				lastY -= delta % 2;
				showHeader(pulled, pulled > dp(PULL_DISTANCE) ? R.string.refresh_list_release : R.string.refresh_list_pull);
				// Consumes the move so the list does not scroll while the header is pulled.
				return true;
			}
			break;
		default:
			// UP, CANCEL and any other action, including a second pointer, end the gesture.
			lastY = -1;
			if (pulled > 0 && !refreshing) {
				if (pulled > dp(PULL_DISTANCE)) {
					startRefresh();
				} else {
					showHeader(0, 0);
				}
			}
			if (pulled > 0) {
				// 下拉手势不交给列表当作点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible and the list holds data rows. With only the header
		// and footer, getCount() is 2 and no load starts.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}
}

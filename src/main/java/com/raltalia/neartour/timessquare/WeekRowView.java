/*
 * Lays out one row of seven day cells, or the weekday header when isHeaderRow is set.
 * onFinishInflate makes every child a click target and keeps the children by index. onMeasure
 * splits the width into seven cells once, and onLayout places them side by side. update binds a
 * WeekDescriptor and sets each cell's text, visibility, enabled and selected state from the data
 * source. onClick may scroll the enclosing ListView, then passes the tapped date to the listener;
 * dataSource must be set before update or a click.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class WeekRowView extends LinearLayout implements View.OnClickListener {
	
	private int cellSize;
	public ArrayList<View> checkedTextViews;
	public WeakReference<CalendarDataSource> dataSource;
	private WeakReference<WeekRowViewDateSelectListener> dateSelectListener;
	private WeekDescriptor weekDescriptor;
	
	private boolean isHeaderRow = false;


	public WeekRowView(Context context) {
		super(context);
	}

	public WeekRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Dispatch setPressed to all of the children
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Only children that opted into duplicating parent state are pressed along with the
			// row.
			if (child.isDuplicateParentStateEnabled()) {
				child.setPressed(pressed);
			}
		}
	}
	
	public WeakReference<WeekRowViewDateSelectListener> getDateSelectListener() {
		return dateSelectListener;
	}

	public WeekDescriptor getWeekDescriptor() {
		return weekDescriptor;
	}

	@Override
	public void onClick(View v) {
		// 如果dataSource.getCheckInDate() == null的话，让ListView滚动使当前行居中。
		if (dataSource.get().getCheckInDate() == null) {
			// 用户看到的头top应该是：MosthView.top + weekRowView.top - listView.HEIGHT / 2
			// 在整个listView中
			ListView listView = null;
			MonthView monthView = null;
			// Walks up the parents until a ListView; a MonthView met on the way supplies the
			// month's offset for the scroll.
			ViewParent vp = this;
			while (listView == null) {
				vp = vp.getParent();
				if (vp instanceof ListView) {
					listView = (ListView) vp;
				}
				if (vp instanceof MonthView) {
					monthView = (MonthView) vp;
				}
			}
			// Example: month top 400, row top 120, list height 800 scrolls by 120 px over 300 ms,
			// bringing the row to the list's middle.
			listView.smoothScrollBy(monthView.getTop() + getTop() - listView.getHeight() / 2, 300);
		}
		
		
		// The tag is the DayDescriptor that update stored on this cell.
		DayDescriptor day = (DayDescriptor) v.getTag();
		if (dateSelectListener != null) {
			dateSelectListener.get().onDateSelect(this, day.getDate());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkedTextViews = new ArrayList<View>();
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			View childView = getChildAt(i);
			// Child order matches the weekDays slots, which MonthView uses to find a cell when
			// positioning overlays.
			childView.setOnClickListener(this);
			checkedTextViews.add(childView);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		long time = System.currentTimeMillis();
		
		int offset = 0;
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child =  getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// x advances by each child's left margin, then one cellSize. The top comes from the
			// top margin and the bottom from the row height minus the bottom margin.
			offset += lp.leftMargin;
			final int childLeft = offset;
			final int childTop = lp.topMargin;
			final int childRight = offset + cellSize;
			final int childBottom = height - lp.bottomMargin;
			child.layout(childLeft, childTop, childRight, childBottom);
			
			offset += cellSize;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the first non-zero measure the old size is kept, so cellSize stays fixed and later
		// width changes do not re-split the row.
		if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		} else {
			int maxHeight = 0;
			int size = MeasureSpec.getSize(widthMeasureSpec);
			int widthMeasurePolicy = MeasureSpec.EXACTLY;
			int childCount = getChildCount();
			int maxTopMargin = 0, maxBottomMargin = 0;
			
			// Pass 1: Figure out how much of the available width
			for (int i = 0; i < childCount; i++) {
				MarginLayoutParams lp = (MarginLayoutParams) getChildAt(i).getLayoutParams();
				// All horizontal margins are removed before dividing by seven. Example: width 1080
				// with 2+2 margins per child gives 1052, so cellSize is 150 after integer
				// division.
				size -= lp.leftMargin + lp.rightMargin;
				maxTopMargin = lp.topMargin > maxTopMargin ? lp.topMargin : maxTopMargin;
				maxBottomMargin = lp.bottomMargin > maxBottomMargin ? lp.bottomMargin : maxBottomMargin;
			}

			int width = MeasureSpec.makeMeasureSpec(cellSize = size / 7, widthMeasurePolicy);
			// Reusing the width spec makes cells square; header rows instead use AT_MOST, so they
			// can be shorter than one cell.
			int height = width;
			if (isHeaderRow) {
				height = MeasureSpec.makeMeasureSpec(size / 7, MeasureSpec.AT_MOST);
			}
			childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.measure(width, height);
				if (child.getMeasuredHeight() > maxHeight) {
					maxHeight = child.getMeasuredHeight();
				}
			}
	
			// The full width from the spec is reported, plus padding.
			final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec) + getPaddingLeft() + getPaddingRight();
			final int measuredHeight = maxHeight + getPaddingTop() + getPaddingBottom() + maxTopMargin + maxBottomMargin;
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}
	
	public void setDateSelectListener(WeakReference<WeekRowViewDateSelectListener> dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	public void setIsHeaderRow(boolean isHeaderRow) {
		this.isHeaderRow = isHeaderRow;
	}

	public void setWeekDescriptor(WeekDescriptor weekDescriptor) {
		this.weekDescriptor = weekDescriptor;
	}

	public void update(WeekDescriptor weekDescriptor){
		setWeekDescriptor(weekDescriptor);
		
		int n = getChildCount();
		for(int i=0;i<n;i++){
			View childView = getChildAt(i);
			
			// 更新文字
			if(childView instanceof CheckedTextView){
				CheckedTextView checkedTextView = (CheckedTextView)childView;
				DayDescriptor day = weekDescriptor.getWeekDays().get(i);
				checkedTextView.setTag(day);
				if(day.isVisible()){
					checkedTextView.setText(String.valueOf(day.dayOfMonth()));
					checkedTextView.setVisibility(View.VISIBLE);
					// 更新背景
					boolean isCheckInDate = dataSource.get().getCheckInDate()==null?false:day.getDate().compareTo(dataSource.get().getCheckInDate())==0;
					boolean isCheckOutDate = dataSource.get().getCheckOutDate()==null?false:day.getDate().compareTo(dataSource.get().getCheckOutDate())==0;
					
					if(isCheckInDate || isCheckOutDate){
						checkedTextView.setEnabled(false);
						checkedTextView.setSelected(true);
						checkedTextView.setTextColor(Color.WHITE);
					}else{
						checkedTextView.setEnabled(dataSource.get().stateOfDate(day.getDate())==0?true:false);
						checkedTextView.setSelected(false);
						checkedTextView.setTextColor(Color.BLACK);
					}
					
				}else{
					// INVISIBLE keeps the slot's space, so the shown days stay under their weekday
					// columns.
					checkedTextView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Callback through which a row reports a tapped day; MonthView implements it.
	 */
	public interface WeekRowViewDateSelectListener {
		
		public abstract void onDateSelect(WeekRowView weekRowView, Date date);
		
	}

}

/*
 * One month's block in the calendar: a header, up to six WeekRowView rows and two cancel overlays
 * for the check-in and check-out dates. updateData binds a MonthDescriptor, fills the rows and
 * positions the overlays. Rows report taps through onDateSelect, which writes check-in, or else
 * check-out, into the shared CalendarDataSource and tells the weakly held listener. The overlays'
 * cancel buttons clear those dates through onClick. setDataSource must be called before
 * updateData, since rows and overlays read it.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class MonthView extends FrameLayout implements View.OnClickListener, WeekRowView.WeekRowViewDateSelectListener {

	private CalendarSelectedDateCancelView checkInCancelView;
	private CalendarSelectedDateCancelView checkOutCancelView;
	public CalendarDataSource dataSource;
	private MonthHeaderView headerView;
	private WeakReference<MonthViewListener> listener;
	private MonthDescriptor monthDescriptor;
	private ArrayList<WeekRowView> rowViews;
	
	
	
	public MonthView(Context context) {
		super(context);

	}

	public MonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CalendarDataSource getDataSource() {
		return dataSource;
	}

	private void showCheckInCancelView(WeekRowView weekRowView, int dayIndex){
		View checkInTextView = weekRowView.checkedTextViews.get(dayIndex);
		// The overlay is anchored at the horizontal centre of the tapped cell and 9 dp below the
		// row's top.
		int cancelViewLeft = checkInTextView.getLeft()+checkInTextView.getWidth()/2;
		int cancelViewTop = weekRowView.getTop()+Utils.dipToPixel(getContext(), 9);
		checkInCancelView.show(cancelViewLeft, cancelViewTop, true);		
	}
	
	private void showCheckOutCancelView(WeekRowView weekRowView, int dayIndex){
		
		View checkOutTextView = weekRowView.checkedTextViews.get(dayIndex);
		int cancelViewLeft = checkOutTextView.getLeft()+checkOutTextView.getWidth()/2;
		int cancelViewTop = weekRowView.getTop()+Utils.dipToPixel(getContext(), 9);
		
		// 判断是否和之前那个相交
		FrameLayout.LayoutParams 
		lp = (FrameLayout.LayoutParams) checkInCancelView.getLayoutParams();
		// ciTop adds the check-in overlay's height back onto its top margin so it can be compared
		// with the new anchor's top, telling whether both overlays sit on the same row.
		int ciTop = lp.topMargin + lp.height; // 加上高度和margin后的top
		int ciLeft = lp.leftMargin;
		int ciRight = ciLeft + lp.width;
		// When the check-in overlay is visible on this row and the gap to the new anchor is under
		// one cell width, the check-out overlay is anchored 9 dp above the row's bottom, with
		// false as the last show argument. Example: ciRight 200, anchor 230, cell 60 gives a gap
		// of 30, so it moves down.
		if (checkInCancelView.getVisibility() == View.VISIBLE && ciTop == cancelViewTop
				&& (cancelViewLeft - ciRight) < checkOutTextView.getWidth()) {
			
			cancelViewTop = weekRowView.getBottom()-Utils.dipToPixel(getContext(), 9);
			checkOutCancelView.show(cancelViewLeft, cancelViewTop, false);
		} else {
			checkOutCancelView.show(cancelViewLeft, cancelViewTop, true);
		}
		
	}
	
	public WeakReference<MonthViewListener> getListener() {
		return listener;
	}


	public MonthDescriptor getMonthDescriptor() {
		return monthDescriptor;
	}


	@Override
	public void onClick(View v) {
		// Only the two cancel buttons register this listener, so any click that is not from the
		// check-in button is treated as cancelling check-out.
		if (v == checkInCancelView.cancelButton) {
			dataSource.setCheckInDate(null);
			if (listener != null) {
				listener.get().onCancelCheckInDate();
			}
		} else {
			dataSource.setCheckOutDate(null);
			if (listener != null) {
				
				listener.get().onCancelCheckOutDate();
			}
		}
		
	}



	@Override
	public void onDateSelect(WeekRowView weekRowView, Date date) {
		// With no check-in yet, a tap sets check-in; after that every tap overwrites check-out.
		if (dataSource.getCheckInDate() == null) {
			dataSource.setCheckInDate(date);
			if (listener != null) {
				listener.get().onSelectedCheckInDate(date);
			}
		} else {
			dataSource.setCheckOutDate(date);
			if (listener != null) {
				
				listener.get().onSelectedCheckOutDate(date);
			}
		}
		
	}

	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		headerView = (MonthHeaderView) findViewById(R.id.month_header_view);
		rowViews = new ArrayList<WeekRowView>();
		LinearLayout monthLayout = (LinearLayout) findViewById(R.id.month_layout);
		// Only WeekRowView children are kept, in layout order; index i then serves week i in
		// updateData, and the hide loop reaches index 5, so six rows are expected.
		for (int i = 0; i < monthLayout.getChildCount(); i++) {
			View view = monthLayout.getChildAt(i);
			if (view instanceof WeekRowView) {
				rowViews.add((WeekRowView) view);
			}
		}
		// 第一个取消视图用于入住，第二个用于退房
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof CalendarSelectedDateCancelView) {
				if (checkInCancelView==null) {
					checkInCancelView = (CalendarSelectedDateCancelView) view;
				} else {
					checkOutCancelView = (CalendarSelectedDateCancelView) view;
				}
			}
		}
		
		// 设置cancelView的点击事件
		checkInCancelView.cancelButton.setOnClickListener(this);
		checkOutCancelView.cancelButton.setOnClickListener(this);
		// Labels the second overlay for check-out; the check-in overlay keeps its label from the
		// layout.
		checkOutCancelView.tagTextView.setText("退房");
	}


	
	public void setDataSource(CalendarDataSource dataSource) {
		this.dataSource = dataSource;
	}

	
	public void setListener(WeakReference<MonthViewListener> listener) {
		this.listener = listener;
	}

	
	public void updateData(MonthDescriptor monthDescriptor) {
		this.monthDescriptor = monthDescriptor;
		headerView.update(monthDescriptor);
		// Both overlays are hidden first so ones from a previously bound month do not remain;
		// updateCancelView re-shows only those whose dates fall in this month.
		checkInCancelView.setVisibility(View.GONE);
		checkOutCancelView.setVisibility(View.GONE);
		
		for (int i = 0; i < monthDescriptor.getWeeks().size(); i++) {
			WeekDescriptor weekDescriptor = monthDescriptor.getWeeks().get(i);
			// Each row gets a fresh weak reference to the current data source before update, which
			// reads check-in, check-out and stateOfDate from it.
			rowViews.get(i).dataSource = new WeakReference<CalendarDataSource>(dataSource);
			rowViews.get(i).setVisibility(View.VISIBLE);
			rowViews.get(i).update(weekDescriptor);
			rowViews.get(i).setDateSelectListener(new WeakReference<WeekRowView.WeekRowViewDateSelectListener>(this));
			
			// Runs after update because updateCancelView reads the row's new week descriptor.
			updateCancelView(rowViews.get(i));
			
		}
		
		// A month spans four to six weeks; rows past its last week are hidden.
		for (int i = monthDescriptor.getWeeks().size(); i < 6; i++) {
			rowViews.get(i).setVisibility(View.GONE);
		}
		
		
	}

	private void updateCancelView(WeekRowView weekRowView){
		// 如果checkInDate存在，就显示。此时如果checkOutDate存在，也显示
		if (dataSource.getCheckInDate() == null || this.getWidth() == 0) {
			return;
		}
		
		WeekDescriptor weekDescriptor = weekRowView.getWeekDescriptor();
		// showCheckInDateCancelView
		for (int i = 0; i < 7; i++) {
			DayDescriptor dayDescriptor = weekDescriptor.getWeekDays().get(i);
			// Checking visibility first skips padding slots, whose date is null. compareTo needs
			// the exact instant, time of day included, of the Date built by WeekDescriptor.
			if (dayDescriptor.isVisible() && dayDescriptor.getDate().compareTo(dataSource.getCheckInDate())==0) {
				showCheckInCancelView(weekRowView, i);
				break;
			}
		}
		// showCheckOutDateCancelView
		if (dataSource.getCheckOutDate() == null) {
			return;
		} else {
			for (int i = 0; i < 7; i++) {
				DayDescriptor dayDescriptor = weekDescriptor.getWeekDays().get(i);
				if (dayDescriptor.isVisible() && dayDescriptor.getDate().compareTo(dataSource.getCheckOutDate())==0) {
					showCheckOutCancelView(weekRowView, i);
					break;
				}
			}
		}
	}
	

	/**
	 * Callbacks for selecting and cancelling check-in and check-out dates; MonthView holds its
	 * implementer through a WeakReference.
	 */
	public interface MonthViewListener {

		public abstract void onCancelCheckInDate();
		
		public abstract void onCancelCheckOutDate();
		
		public abstract void onSelectedCheckInDate(Date date);
		
		public abstract void onSelectedCheckOutDate(Date date);

		
	}

}

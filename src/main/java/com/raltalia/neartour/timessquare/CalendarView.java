/*
 * Shows a scrolling list of months from a CalendarAdapter and, when first shown, scrolls to the
 * month of the data source's check-in date. setCalendarAdapter works out the target position and
 * flags it in needScrollPosition. The next time the view turns visible, onVisibilityChanged posts
 * message 1 to InitScrollHandler. The handler scrolls there, then after a delay sends message 2,
 * which rebinds every month view the adapter keeps. onFinishInflate must run before
 * setCalendarAdapter, because the latter uses listView.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltalia.neartour.R;

import java.util.Calendar;

public class CalendarView extends LinearLayout{
	
	
	private CalendarAdapter calendarAdapter;
	private CalendarSelectedDateCancelView checkInCancelView;
	private CalendarSelectedDateCancelView checkOutCancelView;
	ListView listView;
	private int scrollPosition;
	private boolean needScrollPosition = false;// 当setCalendarAdapter的时候，needScrollPosition更新为true，当变为可见的时候，用handler设置一下移动。
	InitScrollHandler handler = new InitScrollHandler();

	
	
	
	public CalendarView(Context context) {
		super(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CalendarAdapter getCalendarAdapter() {
		return calendarAdapter;
	}


	public CalendarSelectedDateCancelView getCheckInCancelView() {
		// Inflated once on first request with no parent, then reused on later calls.
		if (checkInCancelView == null) {
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkInCancelView = (CalendarSelectedDateCancelView) li.inflate(R.layout.calendar_selected_date_cancel_view, null);
		}
		return checkInCancelView;
	}


	public CalendarSelectedDateCancelView getCheckOutCancelView() {
		return checkOutCancelView;
	}


	public ListView getListView() {
		return listView;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain this id; setCalendarAdapter and the handler both dereference
		// listView.
		listView = (ListView) findViewById(R.id.calerdar_list_view);
		listView.setDividerHeight(0);
	}
	
	
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if ( visibility == View.VISIBLE && needScrollPosition) {
			
			// Cleared before sending so later visibility changes do not repeat the scroll.
			needScrollPosition = false;
			Message scrollMsg = new Message();
			scrollMsg.what= 1;
			scrollMsg.arg1= scrollPosition;
			handler.sendMessage(scrollMsg);
		}
		
	}

	
	public void setCalendarAdapter(CalendarAdapter calendarAdapter) {
		this.calendarAdapter = calendarAdapter;
		
		listView.setAdapter(this.calendarAdapter);
		// Reset so a pending scroll from an earlier adapter is dropped when the new check-in month
		// is absent or unset.
		needScrollPosition = false;
		
		
		
		
		
		// 如果adapter中的dataSource中入住日期存在，加载前要移动到正确位置
		if (calendarAdapter.getDataSource().getCheckInDate() != null) {
			Calendar ci = Calendar.getInstance();
			ci.setTime(calendarAdapter.getDataSource().getCheckInDate());
			int checkInMouth = ci.get(Calendar.MONTH);
			// Only the month index is compared, so the first item with that month in any year is
			// used; with no match no scroll is scheduled.
			for (int i = 0; i < calendarAdapter.getCount(); i++) {
				MonthDescriptor md = (MonthDescriptor) calendarAdapter.getItem(i);
				if (md.getMonth() == checkInMouth) {
					needScrollPosition = true;
					scrollPosition = i;
					break;
				}
			}
		}
	}

	
	public void setListView(ListView listView) {
		this.listView = listView;
	}


	// 1: 滚动到入住月份，稍后再发送2刷新所有月份视图
	class InitScrollHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listView.smoothScrollToPosition(msg.arg1);
				Message updateMsg = new Message();
				updateMsg.what= 2;
				// Delayed 1000 ms so the rebind runs after the smooth scroll has had time to move.
				handler.sendMessageDelayed(updateMsg, 1000);
			} else if (msg.what == 2) {
				// Each MonthView is rebound with its own descriptor. By now the views have a
				// width, so MonthView.updateCancelView, which returns early at width 0, can place
				// the cancel overlays.
				CalendarAdapter calendarAdapter = (CalendarAdapter) listView.getAdapter();
				for (int i = 0; i < calendarAdapter.monthViews.size(); i++) {
					calendarAdapter.monthViews.get(i).updateData(calendarAdapter.monthViews.get(i).getMonthDescriptor());
				}
			} else {
				super.handleMessage(msg);
			}
		}
	}

	
}

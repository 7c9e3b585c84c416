/*
 * List adapter that shows one MonthView per month from a CalendarDataSource and acts as every
 * MonthView's selection listener. Each selection or cancel event refreshes all rows. Choosing a
 * check-out date also starts a 1.5-second countdown, and any other event cancels it. When the
 * countdown fires, a timer thread posts a message to TimerHandler, which hands the chosen check-in
 * and check-out dates to the weakly held CalendarAdapterDateSelectListener. One of the init
 * methods must run before the adapter is queried, since every list callback reads dataSource.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltalia.neartour.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarAdapter extends BaseAdapter implements MonthView.MonthViewListener{
    private LayoutInflater inflater;
    CalendarDataSource dataSource;
    public static final int CALENDAR_VIEW_TYPE_MONTH = 1;//月份
    public static final int CALENDAR_VIEW_TYPE_WEEK = 2;//周
    /**
     * Held weakly so the adapter does not keep the listener alive. The handler checks both the
     * reference and its referent before calling it.
     */
    WeakReference<CalendarAdapterDateSelectListener> dateSelectListener;//日期选择监听
    /**
     * Grows only when a new row is inflated, so recycled rows are listed once.
     */
    public ArrayList<MonthView> monthViews = new ArrayList<MonthView>();//容器
    public CalendarAdapter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    // 开启计时器
    private void activeTimer() {
        // Any earlier countdown is cancelled first, so at most one task is live. A message already
        // posted by an older task no longer matches timerTask and is dropped by the handler.
        this.deactiveTimer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run makes the periodic schedule fire just once. msg.obj
                // carries this task so the handler can check that the message is current.
                cancel();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = this;
                handler.sendMessage(msg);
            }
        };
        // A daemon timer thread does not keep the process alive. The work crosses back to the
        // handler's thread through sendMessage.
        timer = new Timer(true);
        timer.schedule(timerTask, 1500, 1500);
    }
    // 关闭计时器
    final void deactiveTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if neither init method has set dataSource.
        return dataSource.getMonths().size();
    }

    public CalendarDataSource getDataSource() {
        return this.dataSource;
    }

    public WeakReference<CalendarAdapterDateSelectListener> getDateSelectListener() {
        return this.dateSelectListener;
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getMonths().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        this.getItemViewType(position);
        if (convertView == null) {//初始化日历
            // The cast below assumes the root of R.layout.month is a MonthView.
            view = inflater.inflate(R.layout.month, null);
            monthViews.add((MonthView)view);
        }

        MonthView monthView = (MonthView)view;
        // Listener and data source are bound again on every call, including for recycled rows, so
        // rows always point at the current dataSource even after init replaces it.
        monthView.setListener(new WeakReference<MonthView.MonthViewListener>(this));
        monthView.setDataSource(this.dataSource);
        monthView.updateData((MonthDescriptor) this.getItem(position));

        return view;
    }

    public void init(CalendarDataSource dataSource) {
        this.dataSource = dataSource;
    }
    public void init(Date startDate, Date endDate) {
        this.dataSource = new CalendarDataSource(startDate, endDate);
    }
    @Override
    public void onCancelCheckInDate() {
        this.notifyDataSetChanged();
        this.deactiveTimer();
    }

    @Override
    public void onCancelCheckOutDate() {
        this.notifyDataSetChanged();
        this.deactiveTimer();
    }
    @Override
    public void onSelectedCheckInDate(Date date) {
        this.notifyDataSetChanged();
        this.deactiveTimer();
    }

    @Override
    public void onSelectedCheckOutDate(Date date) {
        // Only completing the check-out starts the countdown. If no other selection or cancel
        // arrives within 1.5 seconds, finishSelectDate is called.
        this.notifyDataSetChanged();
        this.activeTimer();
    }

    public void setDateSelectListener(WeakReference<CalendarAdapterDateSelectListener> listener) {
        this.dateSelectListener = listener;
    }

    Timer timer;
    private TimerTask timerTask;
    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that constructs the adapter, and handleMessage runs there.
     */
    TimerHandler handler = new TimerHandler();//处理器

    /**
     * <p>Title: 完成日期选择</p>
     * <p>Description:完成日期选择</p>
     *
     */
    public interface CalendarAdapterDateSelectListener
    {
        void finishSelectDate(Date checkInDate, Date checkOutDate);
    }

    /**
     * <p>Title: 计时器</p>
     * <p>Description:计时器</p>
     *
     */
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages from a countdown that was cancelled or replaced since it fired.
            if (msg.obj != CalendarAdapter.this.timerTask) {
                return;
            }
            // Clears timerTask, so a second message from the same task would also be ignored.
            CalendarAdapter.this.deactiveTimer();
            if (CalendarAdapter.this.dateSelectListener != null) {
                CalendarAdapterDateSelectListener listener = CalendarAdapter.this.dateSelectListener
                        .get();
                if (listener != null) {
                    listener.finishSelectDate(
                            CalendarAdapter.this.dataSource.getCheckInDate(),
                            CalendarAdapter.this.dataSource.getCheckOutDate());
                }
            }
        }
    }
}

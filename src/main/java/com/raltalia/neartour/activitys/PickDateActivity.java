/*
 * Date-picking screen for a room booking. onCreate binds the progress views, then creates the
 * calendar adapter, then reads the booking, because initParams may show mTopView and call
 * updateCalendar. If the booking already carries calendar info, the calendar is built at once with
 * any check-in date from the intent. Otherwise DateJudgeIsHaveRoomTask fetches it for the room id,
 * and the nested listener switches between loading, retry and calendar views. A finished selection
 * goes through DateSelectListener, which hands off to the order screen.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.models.RoomCalendarInfo;
import com.raltalia.neartour.tasks.DateJudgeIsHaveRoomTask;
import com.raltalia.neartour.timessquare.CalendarAdapter;
import com.raltalia.neartour.timessquare.CalendarAdapter.CalendarAdapterDateSelectListener;
import com.raltalia.neartour.timessquare.CalendarView;
import com.raltalia.neartour.utils.EnumUtils.SelectDateType;
import com.raltalia.neartour.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

public class PickDateActivity extends BaseActivity implements
		View.OnClickListener{
	@SuppressWarnings("unused")
	private static final String TAG = "PickDateActivity";
	
	private SelectDateType type;
	private MayiApplication application;
	private Button mButnLeft;
	private TextView mTvMainTitle ;
	private CalendarView mCalendarView;
	private CalendarAdapter calendarAdapter;
	View mTopView;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	ProgressBar commendProgressBar;
	TextView commedRetryTipsView;
	ImageView mPlace_image_main;
	Intent intent;
	RoomBookInfo bookInfo;	
	String roomId = "";
	private LinearLayout commendProgressLayout;

	/**
	 * The adapter receives only a WeakReference, so this field is what keeps the listener
	 * reachable while the activity lives.
	 */
	private DateSelectListener listener = new DateSelectListener(this);
	
	private void SetCalendarPickerView() {
        mCalendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarAdapter = new CalendarAdapter(this);
        // The adapter is created here but not attached to mCalendarView until updateCalendar or
        // setAdapterValue calls init and setCalendarAdapter.
        calendarAdapter.setDateSelectListener(new WeakReference<CalendarAdapterDateSelectListener>(listener));
	}
	
		

    final void hideProgressLayout() {
        commendProgressLayout.setVisibility(View.GONE);
    }

    private void initCommendProgress() {
        mTopView = findViewById(R.id.layout_tips);
        commendProgressLayout = (LinearLayout) findViewById(R.id.list_commend_progress);
        commendProgressLayout.setOnClickListener(this);
        commendProgressBar = (ProgressBar) findViewById(R.id.outer_progressbar);
        commendLoadingTextView = (TextView) findViewById(R.id.outer_loading_txt);
        commendRetryTextView = (TextView) findViewById(R.id.outer_retry_btn);
        commendRetryTextView.setOnClickListener(this);
        commedRetryTipsView = (TextView) findViewById(R.id.retry_tips);
        mPlace_image_main = (ImageView) findViewById(R.id.place_image_main);
        
    }
    
    
    
    private void initParams() {
       intent = this.getIntent();
       // The intent must carry a RoomBookInfo under "bookInfo" with a room detail, since both are
       // dereferenced without a check.
       bookInfo = (RoomBookInfo) intent.getSerializableExtra("bookInfo");
       roomId = String.valueOf(bookInfo.getRoomDetail().getId());
       

       // "checkin_date" may be absent. A null check-in leaves the data source with no checkout
       // cap.
       Date checkinDate = (Date) intent.getSerializableExtra("checkin_date");
       if (bookInfo.getCalendarInfo() != null) {
           updateCalendar( bookInfo.getCalendarInfo(), checkinDate);
           mTopView.setVisibility(View.VISIBLE);
       } else {
           // mTopView stays as laid out until the task's onSucceed shows it or onFailed hides it.
           loadDateIsHaveRoom();
       }
   }

   private void loadDateIsHaveRoom() {
       DateJudgeIsHaveRoomTask task = new DateJudgeIsHaveRoomTask(this, new MyOnTaskExecuteListener(this));
       task.execute(roomId);
   }

	/**
	 * Builds the adapter from two date strings parsed by TimeUtil, using the plain range without
	 * room availability. Any parse or init exception is printed, and the calendar view is then
	 * left without this adapter.
	 */
	private void setAdapterValue(String start,String end) {
        try {
            Date startDate = TimeUtil.getDateByStr(start);
            Date endDate = TimeUtil.getDateByStr(end);
            calendarAdapter.init(startDate,endDate);
            mCalendarView.setCalendarAdapter(calendarAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void setMyTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);	
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("选择日期");
	}
	
	  private void showProgress() {
	        commendProgressBar.setVisibility(View.VISIBLE);
	        commendLoadingTextView.setVisibility(View.VISIBLE);
	        commendRetryTextView.setVisibility(View.GONE);
	        commedRetryTipsView.setVisibility(View.GONE);
	    }
	    final void showProgressLayout() {
	        commendProgressLayout.setVisibility(View.VISIBLE);
	    }
	    
	
	/**
	 * Each call builds a fresh data source, so the checkout cap is recomputed from the given
	 * check-in. The task's success path passes null, so no check-in is preselected.
	 */
	final void updateCalendar( RoomCalendarInfo calendarInfo, Date checkinDate) {
		CalendarDayInfoDataSource dataSource = new CalendarDayInfoDataSource(this, calendarInfo);
		// The check-in is set before the source reaches the adapter, so the cap is already
		// computed when the adapter first reads states.
		dataSource.setCheckInDate(checkinDate);
		System.out.println("checkinDate"+checkinDate);
		calendarAdapter.init(dataSource);
		mCalendarView.setCalendarAdapter(calendarAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()== R.id.butnLeft) {
			this.finish();
		} else if (v.getId()== R.id.list_commend_progress || v.getId()== R.id.outer_retry_btn) {
			showProgress();
			loadDateIsHaveRoom();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_picker);
		
		application = (MayiApplication) getApplication();
	
		initCommendProgress();	
		
		SetCalendarPickerView();
		initParams();
		setMyTitle();	
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener on destroy stops the adapter from delivering selections to a
        // finished activity.
        if (calendarAdapter != null ) {
            calendarAdapter.setDateSelectListener(null);
        }
	}

	/**
	 * Static nested class holding the activity explicitly; its callbacks reach the activity's
	 * package-private views directly.
	 */
	static class MyOnTaskExecuteListener extends OnTaskExecuteListener {
	    final PickDateActivity activity;

	    MyOnTaskExecuteListener(PickDateActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onFailed(Throwable e) {
	        // On failure the calendar header is hidden, and the placeholder image, retry button
	        // and tips replace the spinner and loading text. The progress layout itself stays
	        // visible, so tapping it retries.
	        activity.mTopView.setVisibility(View.GONE);
	        activity.commendProgressBar.setVisibility(View.GONE);
	        activity.mPlace_image_main.setVisibility(View.VISIBLE);
	        activity.commendLoadingTextView.setVisibility(View.GONE);
	        activity.commendRetryTextView.setVisibility(View.VISIBLE);
	        activity.commedRetryTipsView.setVisibility(View.VISIBLE);
	        super.onFailed(e);
	    }

    
	    @Override
	    public void onPreExecute() {
	        activity.showProgressLayout();
	        super.onPreExecute();
	    }

    
	    @Override
	    public void onSucceed(Object result) {
	    	activity.mTopView.setVisibility(View.VISIBLE);
        
	        activity.hideProgressLayout();
	        // The fetched info is cached on bookInfo, so it travels with the booking to the order
	        // screen.
	        activity.bookInfo.setCalendarInfo( (RoomCalendarInfo) result);
	        activity.updateCalendar(activity.bookInfo.getCalendarInfo(), null);
	        super.onSucceed(result);
	    }
	}
}

/*
 * Buffers trace events, stores each through TraceEventDao, mirrors it to Flurry, and uploads them
 * with DataReporter in pages of up to TRACE_EVENT_PAGE_SIZE. The database acts as the durable
 * queue, and eventsBuffer holds the page being filled or sent. dataReporter is non-null while an
 * upload is running and blocks new uploads during that time. A success deletes the sent rows and
 * reloads the oldest stored rows; a failure only clears dataReporter and keeps the buffer for the
 * next trigger.
 */
package com.raltalia.neartour.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.flurry.android.FlurryAgent;
import com.raltalia.neartour.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticManager {
	public final static int TRACE_EVENT_PAGE_SIZE = 30;
	
	public StatisticManager(Context context){
		DatabaseHelper helper = new DatabaseHelper(context);
		// Opening the database here makes sure onCreate has run before the DAO is built and
		// queried.
		helper.getWritableDatabase();
		traceEventDao = new TraceEventDao(helper);
		
		// Rows left over from earlier runs are loaded and uploaded at once, even when they make up
		// less than a full page.
		List<TraceEvent> events = traceEventDao.loadPageEvents();
		if (events!=null) {
			eventsBuffer.addAll(events);
		}
		if (eventsBuffer.size()>0) {
			performReport();
		}
		
		//注册监听了应用后台事件，发生时上报数据
		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_ENTER_BACKGROUND_BROADCAST");
		context.registerReceiver(new AppStateChangeBroadcastReceiver(), filter);
		
	}
	
	
	DataReporter dataReporter;
	ArrayList<TraceEvent> eventsBuffer = new ArrayList<TraceEvent>();
	private static Logger logger = new Logger(StatisticManager.class);

	private TraceEventDao traceEventDao;

	final void handleReportFailed(){
		dataReporter = null;
		
	}
	
	final void handleReportSuccess() {
		dataReporter = null;
		// The reporter was given this same list object, so exactly the sent events are deleted.
		// Events saved during the upload were never added to the buffer and stay stored.
		traceEventDao.deleteEvents(eventsBuffer);
		eventsBuffer.clear();
		
		// Reloads up to 30 of the oldest rows by id, and uploads again only if the page is full.
		// Example: 45 stored rows give a page of 30 that is sent at once, and the other 15 wait.
		List<TraceEvent> events = traceEventDao.loadPageEvents();
		if (events!=null) {
			eventsBuffer.addAll(events);
		}
		
		if (eventsBuffer.size()>=TRACE_EVENT_PAGE_SIZE) {
			performReport();
		}
	}
	
	final void performReport(){
		dataReporter = new DataReporter(eventsBuffer);
		dataReporter.setListener(new DataReporter.DataReporterListener() {
			
			@Override
			public void onReportSuccess() {
				handleReportSuccess();
			}
			
			@Override
			public void onReportFailed() {
				handleReportFailed();
			}
		});
		
		dataReporter.start();
	}
	
	private void traceFlurryEvent(TraceEvent event){
		// Non-empty content is parsed as a JSON object, and each value is turned into text as a
		// Flurry parameter. If parsing fails, the event is still logged to Flurry with whatever
		// parameters were collected, possibly none.
		if (event.getEventContent()!=null && event.getEventContent().length() > 0) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			try {
				JSONObject jsonObject = new JSONObject(event.getEventContent());
				Iterator<String> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					String value = jsonObject.opt(key).toString();
					flurryParams.put(key, value);
				}
			} catch (JSONException e) {
				logger.e("save flurry event failed:%s",e.toString());
			}
			FlurryAgent.logEvent(event.getEventName(), flurryParams);
		}
		else {
			FlurryAgent.logEvent(event.getEventName());
		}
	}
	
	public void addEvent(TraceEvent event){
		// Saving first keeps the event in the database even when the branches below leave it out
		// of the buffer.
		traceEventDao.saveEvent(event);
		traceFlurryEvent(event);
		//没有上报任务才追加，否则等数据库反馈回来再统一执行
		if (dataReporter == null) {
			// A buffer that is already full here is left over from a failed upload. It is sent
			// again without the new event, which reaches the server later through a reload after a
			// successful upload.
			if (eventsBuffer.size() >= TRACE_EVENT_PAGE_SIZE) {
				performReport();
			}else {
				eventsBuffer.add(event);
				if (eventsBuffer.size() >= TRACE_EVENT_PAGE_SIZE) {
					performReport();
				}
			}
		}
	}
	
	class AppStateChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sends a partial page when the app goes to the background, unless an upload is
			// already running.
			if (eventsBuffer.size()>0 && dataReporter == null) {
				performReport();
			}
		}
	}
}

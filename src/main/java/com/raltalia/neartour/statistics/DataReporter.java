/*
 * Turns a list of TraceEvent rows into one JSON body and posts it through an ApiRequest from
 * RequestFactory. The outcome is passed to an optional DataReporterListener. start builds the
 * payload, creates the request, attaches a response handler and sends it. stop clears that handler
 * before cancelling, which detaches the listener from the request. The handler looks up the
 * listener through getListener when the response arrives, so a listener set after start is still
 * used.
 */
package com.raltalia.neartour.statistics;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.RequestFactory;
import com.raltalia.neartour.http3.ApiResponseHandler;
import com.raltalia.neartour.utils.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataReporter {
	private static Logger logger = new Logger(DataReporter.class);
	public interface DataReporterListener{
		void onReportSuccess();
		void onReportFailed();
	}
	
	private DataReporterListener listener;
	private ApiRequest request;
	/**
	 * Held by reference, not copied: start reads whatever the caller's list contains at the moment
	 * it runs.
	 */
	private List<TraceEvent> events; 
	
	public DataReporterListener getListener() {
		return listener;
	}
	public void setListener(DataReporterListener listener) {
		this.listener = listener;
	}

	public DataReporter(List<TraceEvent> events){
		this.events = events;
	}
	
	public void start() {
		
		List<JSONObject> eventJsonItems = new ArrayList<JSONObject>();
		// Each event becomes {"tm", "nm", optional "val"}. An event whose content is not a JSON
		// object is logged and left out, so the post can carry fewer items than the list.
		for (TraceEvent event : events) {
			try {
				JSONObject oneEvent = new JSONObject();
				oneEvent.put("tm", event.getTimeStamp());
				oneEvent.put("nm", event.getEventName());
				// Null content leaves out the "val" key entirely instead of sending a null value.
				if (event.getEventContent()!=null) {
					JSONObject jsonValCntent = new JSONObject(event.getEventContent());
					oneEvent.put("val", jsonValCntent);
				}
				eventJsonItems.add(oneEvent);
			} catch (JSONException e) {
				logger.e("构建json挂了 %s", e.toString());
			}
		}
		JSONArray jArr = new JSONArray(eventJsonItems);
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("events", jArr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// The whole {"events":[...]} document travels as text in a single parameter named "args".
		params.put("args", postJson.toString());
		request = RequestFactory.createRequest("collect.json", 
				"POST", params, null);
		request.setResponseHandler(new ApiResponseHandler() {
			
			@Override
			public void onSuccess(Object result) {
				if (getListener()!=null) {
					getListener().onReportSuccess();
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				if (getListener()!=null) {
					getListener().onReportFailed();
				}
			}
		});
		request.send(MayiApplication.getInstance().getRequestCache());
	}

	public void stop() {
		if (request!=null) {
			request.setResponseHandler(null);
			request.cancel();
			request = null;
		}
	}
}

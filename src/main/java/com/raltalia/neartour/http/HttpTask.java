/*
 * Carries one request through the queue together with its response, result, error code and
 * message, and callback. It also serves as the comparator that orders the queue by ascending
 * priority.
 */
package com.raltalia.neartour.http;

import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpTask implements Comparator {

	public int priority = 0;
	public Object result;
	public HttpResponse response;
	public HttpUriRequest request;
	public boolean saveToFile = false;
	public String filePath;
	public int mode = 0;
	public boolean finished = false;
	// 0 ok, 1 network error, 2 server error, 3 timeout, 5 not modified (304)
	public int errorCode = 0;
	public String errorMessage = "";
	public HttpCallback callback;

	public HttpTask() {
		
	}
	
	/**
	 * The first argument is stored as mode, and priority defaults to 100.
	 */
	public HttpTask(int method, HttpUriRequest request) {
		this(method, request, 100, null);
	}

	public HttpTask(int mode, HttpUriRequest request, int priority,
			Object result) {
		this.mode = mode;
		this.request = request;
		this.priority = priority;
		this.result = result;
	}

	public int comparePriority(HttpTask task1, HttpTask task2) {
		// Lower values sort first, for example priorities 100 and 500 give -400, so the first task
		// is polled earlier.
		return task1.priority - task2.priority;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePriority((HttpTask) lhs, (HttpTask) rhs);
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

}

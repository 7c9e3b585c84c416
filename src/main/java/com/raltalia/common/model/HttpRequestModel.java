/*
 * Model whose loading state is simply whether an ApiRequest is set: it is loading while one is
 * set, and idle once the response handler or cancelLoad clears it. Subclasses start a load by
 * passing a request to setHttpRequest and turn responses into items in handleLoadedData.
 */
package com.raltalia.common.model;

import com.raltalia.neartour.http2.ApiRequest;

import java.util.Date;

import org.json.JSONObject;

/**
 * HTTP 数据源
 */
public class HttpRequestModel<T> extends AbstractModel<T> {

	/**
	 * Package-private so the response handler can clear it when a response arrives.
	 */
	ApiRequest httpRequest;

	protected Date loadDate;

	private boolean isLoadingMoreData = false;
	private boolean hasMoreData = false;


	@Override
	public void cancelLoad() {
		// Runs before the request is dropped, so isLoadingData is still true and listeners receive
		// the cancel event.
		super.cancelLoad();
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
	}

	public Date getLoadDate() {
		return loadDate;
	}

	@Override
	public boolean hasMoreData() {
		return hasMoreData;
	}

	@Override
	public boolean isLoadingData() {
		return httpRequest != null;
	}

	@Override
	public boolean isLoadingMoreData() {
		return isLoadingMoreData && httpRequest != null;
	}
	
	@Override
	public void loadData() {
		super.loadData();
		cancelLoad();
		isLoadingMoreData = false;
	}
	
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// Ignored while any request is in flight, so a running load is never replaced by a
		// load-more.
		if (!this.isLoadingData()) {
			cancelLoad();
			isLoadingMoreData = true;
		}
	}

	protected ApiRequest getHttpRequest() {
		return httpRequest;
	}

	protected void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	protected void setHttpRequest(ApiRequest httpRequest) {
		this.httpRequest = httpRequest;
		// Precondition: httpRequest must be non-null. Each request gets its own handler, so
		// cancelling one request does not silence the next.
		this.httpRequest.setResponseHandler(new HttpApiResponseHandler(this));
	}

	protected void handleLoadFailed(Exception error) {
	}

	protected T[] handleLoadedData(JSONObject responseData, boolean isLoadMore) {
		return null;
	}
}

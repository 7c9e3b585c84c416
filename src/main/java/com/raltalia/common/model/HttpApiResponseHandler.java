/*
 * Relays the result of one HTTP request to its HttpRequestModel. On success it turns the JSON
 * response into model data, clears the model's request and then sends the matching listener
 * events. Results that arrive after the inherited canceled flag is set are dropped.
 */
package com.raltalia.common.model;

import com.raltalia.neartour.http3.ApiResponseHandler;

import java.util.Date;

import org.json.JSONObject;

class HttpApiResponseHandler extends ApiResponseHandler {

	final HttpRequestModel model;

	HttpApiResponseHandler(HttpRequestModel model) {
		this.model = model;
	}

	@Override
	public void onFailure(Exception error) {
		if (canceled) {
			return;
		}
		model.handleLoadFailed(error);
		if (model.httpRequest != null){
			model.httpRequest.setResponseHandler(null);
		}
		model.httpRequest = null;
		// The request is cleared before listeners are told, so inside the failure callback
		// isLoadingData already returns false.
		model.didFailedLoad(error);
	}

	@Override
	public void onStart() {
		model.didStartLoad();
	}

	@Override
	public void onSuccess(Object responseData) {
		if (canceled) {
			return;
		}

		// This must be checked before the request is cleared, because isLoadingMoreData also needs
		// a non-null request. The JSON cast assumes every response body is a JSONObject.
		if (model.isLoadingMoreData()) {
			Object[] insertedObjs = model.handleLoadedData((JSONObject) responseData, true);
			if (insertedObjs != null && insertedObjs.length > 0) {
				model.didAppendObjects(insertedObjs);
			}
		} else {
			model.loadDate = new Date();
			Object[] insertedObjs = model.handleLoadedData((JSONObject) responseData, false);
			model.didDataChanged(insertedObjs);
		}
		if (model.httpRequest != null) {
			model.httpRequest.setResponseHandler(null);
		}
		model.httpRequest = null;
		model.didFinishLoad();
	}
}

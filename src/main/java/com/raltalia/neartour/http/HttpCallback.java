/*
 * Receives a finished HttpTask, called on a background thread.
 */
package com.raltalia.neartour.http;

public interface HttpCallback {
	public void onHttpComplete(HttpTask task);
}

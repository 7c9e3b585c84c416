/*
 * A worker thread that takes tasks from its manager and executes them with a DefaultHttpClient it
 * creates lazily and keeps. A NullPointerException or SocketException gets one retry. A 200
 * response goes to processResponse, and every other outcome goes to deliverResult with an error
 * code. When the manager stops running, the loop exits and the client's connections are shut down.
 */
package com.raltalia.neartour.http;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

class HttpWorker extends Thread {

	final HttpManager manager;

	private DefaultHttpClient client;

	ThreadSafeClientConnManager connManager = null;

	HttpWorker(HttpManager manager) {
		this.manager = manager;
	}

	void wakeUp() {
		synchronized (this) {
			// Paired with the wait(2000) below, so enqueue can cut an idle worker's wait short.
			this.notify();
		}
	}

	public void run() {
		while (manager.running) {
			HttpTask task;
			
			try {
				task = manager.pollTask(100, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// exit the thread.
				return;
			}

			if (task == null) {
				/**
				 * http任务处理完成后，线程进入等待状态.
				 */
				synchronized (this) {
					try {
						// Idles for up to two seconds, or until wakeUp, before polling again.
						wait(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {

				if (client == null)
					client = HttpManager.createHttpClient();

				int retryCount = 0;
				boolean needRetry = true;
				boolean ok = false;

				while (needRetry) {
					needRetry = false;

					try {
						task.response = client.execute(task.request);
						ok = true;
						// Any non-200 status leaves ok false, so the task goes to deliverResult
						// and never to processResponse.
						if(task.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
		        			if(task.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) { //304
		        				task.errorCode = 5;
		        				// After a 304, the client is replaced and the old connection
		        				// manager is shut down, so the next request uses fresh
		        				// connections.
		        				if (client != null) { 
		        					DefaultHttpClient oldClient = client; 
		        					client = HttpManager.createHttpClient(); 
		        					oldClient.getConnectionManager().shutdown(); 
		        				}
		        			} else {
		        				task.errorCode = 2;
		        			}
							if (task.mode == 1) {
								ok = false;
							} else {
								ok = false;
							}
						}
					} catch (NullPointerException e) {
						task.errorCode = 1;
						ok = false;
						// Only NullPointerException and SocketException set needRetry;
						// SocketTimeoutException is not a SocketException, so it lands in its own
						// catch with code 3.
						needRetry = true;
					} catch(SocketException e) {
						task.errorCode = 1;
						ok = false;
						needRetry = true;
					} catch (SocketTimeoutException e) { 
						task.errorCode = 3;
						ok = false;
						needRetry = false;
					} catch (ClientProtocolException e) {
						task.errorCode = 1;
						ok = false;
						needRetry = false;
					} catch (IOException e) {
						task.errorCode = 1;
						ok = false;
							needRetry = false;
					} catch (Exception e) {
						task.errorCode = 1;
						ok = false;
						needRetry = false;
					} 

					if (!ok) {
						if (needRetry) {
							// One retry is allowed: the first failure raises retryCount to 1 and
							// loops, and the second delivers the task with code 1, so there are at
							// most two attempts.
							if (retryCount < 1) {
								retryCount++;
								needRetry = true;
							} else {
								needRetry = false;
								manager.deliverResult(task);
							}
						} else {
							manager.deliverResult(task);
						}
					} else {
						manager.processResponse(task);
					}
				}
			}
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}



}

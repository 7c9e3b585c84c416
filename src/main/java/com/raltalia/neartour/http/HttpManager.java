/*
 * Runs HTTP requests on a pool of twelve HttpWorker threads that pull HttpTasks from a shared
 * priority queue. enqueue adds a task and wakes every worker. A worker executes the request, then
 * passes the task to processResponse when it got a 200, or to deliverResult otherwise. Each of
 * those starts a new thread. processResponse reads the body, gunzipping if needed, into memory or
 * a file. deliverResult sets errorMessage from errorCode. Both end by calling the task's callback.
 * getInstance keeps a single running manager. Uncaught exceptions from workers and result threads
 * are logged, and an OutOfMemoryError kills the process.
 */
package com.raltalia.neartour.http;

import android.util.Log;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.NetworkUtil;
import com.raltalia.neartour.utils.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManager implements Thread.UncaughtExceptionHandler{

	/**
	 * Workers keep looping while this is true, and getInstance builds a new manager once
	 * isRunning() reports false.
	 */
	boolean running = true;
    
	private HttpWorker[] workers = new HttpWorker[12];
	
	/**
	 * The throwaway HttpTask only serves as the comparator, so smaller priority values are polled
	 * first; a default task (100) leaves the queue before a download (500). 20 is only the initial
	 * capacity, and the queue grows.
	 */
	private PriorityBlockingQueue<HttpTask> queue = new PriorityBlockingQueue<HttpTask>(
			20, new HttpTask(0, null));

	private static HttpManager instance;

	public static synchronized HttpManager getInstance() {
		// Synchronized, so concurrent first calls cannot each build a manager and start separate
		// worker pools.
		if (instance == null || !instance.isRunning()) {
			instance = new HttpManager();
		}
		return instance;
	}

	
	int  status = 1;
    /**
     * Threads start as soon as the manager is built, so every new manager adds twelve running
     * workers.
     */
    public HttpManager() {
        for (int i=0; i<workers.length; i++) {
            workers[i] = new HttpWorker(this);
            workers[i].setUncaughtExceptionHandler(this);
            workers[i].start();
        }
    }

    final HttpTask pollTask(long timeout, TimeUnit unit) throws InterruptedException {
		// Waits at most 100 ms and returns null when the queue stays empty, which sends the worker
		// into its idle wait.
		return queue.poll(100, TimeUnit.MILLISECONDS);
	}
    

	/**
	 * Creates an HTTP client with the connection parameters used by the workers.
	 */
	static DefaultHttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Turn off stale checking.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// Connection timeout of 15 seconds, socket timeout of 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 15);
		HttpConnectionParams.setSoTimeout(httpParams, 1000 * 30);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Don't handle redirects -- return them to the caller.
		HttpClientParams.setRedirecting(httpParams, false);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", 
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", 
                SSLSocketFactory.getSocketFactory(), 443));
		
		// A thread-safe connection manager is used so the client's connections can be shared
		// between threads.
		ThreadSafeClientConnManager m = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(m, httpParams);
		
		NetworkUtil.setupNetwork(MayiApplication.getAppContext(), client);
		
		return client;
	}

    public void enqueue(HttpTask task) {
        synchronized (this) {
        	// After offering the task, every worker is notified, so idle workers leave their
        	// two-second wait at once instead of on timeout.
        	queue.offer(task);

        	for (int i=0; i<workers.length; i++) {
	            synchronized (this) {
	                workers[i].wakeUp();
	            }
	        }
        }
    }
    
    public void downloadFile(String imageUrl, String filePath, final HttpCallback callback) {
    	try {
			HttpGet get = new HttpGet(imageUrl);
	    	// This constructor sets priority to 100; raising it to 500 below makes downloads wait
	    	// behind tasks with lower values.
	    	HttpTask task = new HttpTask(0, get);
			task.saveToFile = true;
			task.filePath = filePath;
			task.priority = 500;
			task.setCallback(callback);
			// Queued on the shared instance from getInstance(), not necessarily on this object.
			HttpManager.getInstance().enqueue(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void deliverResult(final HttpTask task) {
        new Thread() {
        	public void run() {
        		setUncaughtExceptionHandler(HttpManager.this);
        		// Codes 2 and 3 share one message; code 0 and unlisted codes keep whatever
        		// errorMessage already holds, which is "" by default.
        		if (task.errorCode == 1) {
					task.errorMessage = "网络连接失败，请稍后重试";
				} else if(task.errorCode == 2) {
					task.errorMessage = "服务器暂时不可用，请稍后重试";
				} else if(task.errorCode == 3) {
					task.errorMessage =  "服务器暂时不可用，请稍后重试";
				} else if(task.errorCode == 5) {
					task.errorMessage = "没有新数据";
				}
        		
        		try {
        			// Consuming the entity releases the connection back to the client's connection
        			// manager before the callback runs.
        			if(task != null &&task.response != null && task.response.getEntity() != null) {
						task.response.getEntity().consumeContent();
					}
        		}catch (IOException e) {
        			
				}
        		if (task.callback != null) {
					task.callback.onHttpComplete(task);
        		}
        		
        	}
        }.start();
    }

    public synchronized boolean isRunning() {
    	return running;
    }
    
    public void processResponse(final HttpTask task) {
        new Thread() {
        	public void run() {
        		setUncaughtExceptionHandler(HttpManager.this);
        		// A task with no response counts as a network failure (code 1).
        		if (task.response == null) {
        			task.errorCode = 1;
        			deliverResult(task);
        			return;
        		} else if(task.response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        			// A 304 becomes code 5, and any other non-200 status becomes code 2.
        			if(task.response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) { //304
        				task.errorCode = 5;
        			} else {
        				task.errorCode = 2;
        			}
        			deliverResult(task);
        			return;
        		} else {
        			task.errorCode = 0;
        		}
        		
        		
        		try {
					InputStream in =  task.response.getEntity().getContent();
					
					// 是否进行gzip解压
                    Header[] contentEncodings = task.response
                            .getHeaders("Content-Encoding");
                    // Only the first Content-Encoding header is checked, and it must equal "gzip"
                    // exactly.
                    if (contentEncodings != null
                            && contentEncodings.length > 0
                            && task.response
                                    .getHeaders("Content-Encoding")[0]
                                    .getValue().equals("gzip")
                            && in != null) {
                        in = new GZIPInputStream(in);
                    }
					                    
					// return the ByteArrayInputStream to caller.
					ByteArrayInputStream bs = StreamUtil.flushInputStream(in);
					
					try {
						if(task != null &&task.response != null) {
							task.response.getEntity().consumeContent();
						}
					}catch (IOException e) {
						
					}
					
					// In file mode, result is not replaced, so callers of downloadFile get the
					// null passed in through the constructor.
					if (task.saveToFile) {
						StreamUtil.saveStreamToFile(bs, task.filePath);
					} else {
	                	task.result = bs;
					}
					 
				} catch (SocketTimeoutException e) {
					task.errorCode = 3;
					deliverResult(task);
					return;
				} catch (IllegalStateException e) {
					task.errorCode = 1;
            		deliverResult(task);
					return;
			 	} catch (IOException e) {
					task.errorCode = 1;
            		deliverResult(task);
					return;
                } catch (Exception e) {
                	task.errorCode = 1;
            		deliverResult(task);
					return;
				}
				
				// Reached only on a 200 with the body fully read, so errorCode is 0 here.
				if (task.callback != null) {
					task.callback.onHttpComplete(task);
        		}
        	}
        }.start();
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MayiApplication.getAppContext();
		Log.e("UncaughtException",ex.getMessage(), ex);
		// Other exceptions are only logged, and the thread that threw them ends.
		if(ex instanceof OutOfMemoryError){
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}
}

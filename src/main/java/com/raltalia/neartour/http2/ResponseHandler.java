/*
 * Receives the outcome of one request and delivers it as start, success or failure callbacks,
 * which subclasses override. If the handler is built on a thread with a Looper, results are posted
 * through an Android Handler and the callbacks run on that thread. Otherwise they run directly on
 * the worker thread that produced them. Failures first pass through a static list of ErrorListener
 * interceptors shared by all instances. Once canceled, any message handled afterwards is dropped.
 */
package com.raltalia.neartour.http2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltalia.neartour.error.BaseException;
import com.raltalia.neartour.error.NetworkException;
import com.raltalia.neartour.listener.ErrorListener;
import com.raltalia.neartour.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 请求响应的处理
 */
public class ResponseHandler {
    private static Logger logger = new Logger("HttpRequest");
    /**
     * Shared by every handler instance. A listener added here applies to failures of all requests
     * handled afterwards.
     */
    private static ArrayList<ErrorListener> failureInterceptors = new ArrayList<ErrorListener>();

    /**
     * Values for Message.what, which handleMessage uses to route each message.
     */
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;

    private Handler handler;
    protected boolean canceled = false;

    public ResponseHandler() {
        // A Handler cannot be made without a Looper, so handler stays null and sendMessage calls
        // handleMessage on the sending thread.
        if(Looper.myLooper() != null) {
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    ResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    public static void addFailureInterceptor(ErrorListener interceptor) {
        failureInterceptors.add(interceptor);
    }

    /**
     * Called after a failed HTTP response.
     * @param error the underlying cause of the failure
     */
    public void onFailure(Exception error) {}
    public void onStart() {}
    public void onSuccess(Object object) {}

    /**
     * The whole body is read as UTF-8 before the status is checked. A read error is reported as a
     * network failure, and the status is then ignored.
     */
    void processResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
                HttpEntity entity = response.getEntity();
                if (entity != null)
                responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
        } catch(IOException e) {
            sendFailureMessage(new NetworkException(e));
            return;
        }
        // Any status of 300 or more is a failure, with a message like "404,Not Found", and the
        // body is not passed on.
        if(status.getStatusCode() >= 300) {
            HttpResponseException ex = new HttpResponseException(status.getStatusCode(), status.getStatusCode()+","+status.getReasonPhrase());
            sendFailureMessage(new NetworkException(ex));
        } else {
            logger.i("status code:%d,body:%s", status.getStatusCode(), responseBody);
            sendSuccessMessage(responseBody);
        }
    }

    public void cancelHandle(){
        this.canceled = true;
    }


    /**
     * An interceptor whose interceptError returns false ends the chain, so the later interceptors
     * and onFailure are skipped. Each interceptor that returns true gets onError and the chain
     * goes on, ending in onFailure.
     */
    protected void handleFailureMessage(Exception e) {
        for(ErrorListener interceptor : failureInterceptors) {
            // The cast needs the failure to be a BaseException whenever any interceptor is
            // registered. Another exception type throws ClassCastException here.
            if (!interceptor.interceptError((BaseException) e)) {
                return;
            }
            interceptor.onError((BaseException) e);
        }

        onFailure(e);
    }

    protected void handleMessage(Message msg) {
        // Checked at delivery time, so a result already queued on the Looper when cancelHandle
        // runs is still discarded.
        if(this.canceled){
            return;
        }
        switch(msg.what) {
            case SUCCESS_MESSAGE:
                handleSuccessMessage(msg.obj);
                break;
            case FAILURE_MESSAGE:
                handleFailureMessage((Exception)msg.obj);
                break;
            case START_MESSAGE:
                onStart();
                break;
        }
    }

    protected void handleSuccessMessage(Object responseBody) {
        onSuccess(responseBody);
    }

    /**
     * With a handler, the message is taken from Android's pool and targets this handler. The plain
     * Message is used only for direct, synchronous handling.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if(handler != null){
            msg = this.handler.obtainMessage(responseMessage, response);
        }else{
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    protected void sendFailureMessage(Throwable e) {
        logger.i("fail,%s", e.toString());
        sendMessage(obtainMessage(FAILURE_MESSAGE, e));
    }

    protected void sendMessage(Message msg) {
        if(handler != null){
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    protected void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    /**
     * Success carries the body as a String, which is null when the response had no entity.
     */
    protected void sendSuccessMessage(String responseBody) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, responseBody));
    }
}

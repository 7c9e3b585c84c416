/*
 * Describes one API call (URL, method, parameters and callback handler) and turns it into an
 * Apache HttpClient request when AsyncHttpClient sends it. GET puts the parameters in the query
 * string, while POST and DELETE put them in a body entity. AsyncHttpClient.send stores the
 * worker's Future in the package-private future field. cancel uses it later to stop the callbacks
 * and interrupt the running task.
 */
package com.raltalia.neartour.http2;

import com.raltalia.neartour.utils.Logger;

import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Request定义
 */
public class ApiRequest {
    private static Logger logger = new Logger("HttpRequest");

    private String url;
    private String method;
    private RequestParams params;

    /**
     * Set by AsyncHttpClient.send. It is null before the request is sent and again after cancel.
     */
    Future<?> future;
    private ResponseHandler responseHandler;

    public ApiRequest(String url, String method, RequestParams params, ResponseHandler responseHandler) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.responseHandler = responseHandler;

        if(url == null){
            throw new IllegalArgumentException("url地址不能为空");
        }

        // The check ignores case, so "get" passes here and is matched the same way in
        // toHttpRequest.
        if(method == null ||
                (!method.equalsIgnoreCase("GET") &&
                        !method.equalsIgnoreCase("POST") &&
                        !method.equalsIgnoreCase("DELETE"))){
            throw new IllegalArgumentException("method 只支持get,post 不支持:"+method);
        }

        // 参数中含有ticket,日志里只记录不带参数的地址
        System.out.println("requestUrl="+this.url);
        logger.i("RequestUrl=",this.url);
        logger.i("create request,url:%s method:%s", this.url, method);
    }

    /**
     * For example, url ".../index.json" with params "a=1&b=2" gives ".../index.json?a=1&b=2". A
     * URL that already holds "?" gets "&a=1&b=2" appended instead.
     */
    private String buildUrl(String url,RequestParams params){
        String finalUrl = url;
        if(params != null){
            String paramsString = params.getParamString();
            if(!url.contains("?")){
                finalUrl += "?" + paramsString;
            }else{
                finalUrl += "&" + paramsString;
            }
        }

        return finalUrl;
    }

    private HttpEntity buildEntity(RequestParams requestParams){
        if(requestParams != null){
            return requestParams.getEntity();
        }

        return null;
    }

    public ResponseHandler getResponseHandler(){
        return responseHandler;
    }


    public void send(AsyncHttpClient httpClient){
        httpClient.send(this);
    }

    /**
     * Call this before send. AsyncHttpClient.send reads the handler once, so a later change is not
     * seen by the running request.
     */
    public void setResponseHandler(ResponseHandler responseHandler){
        this.responseHandler = responseHandler;
    }

    /**
     * Returns null only for a method outside GET, POST and DELETE, which the constructor already
     * rejects.
     */
    public HttpUriRequest toHttpRequest(){
        HttpUriRequest httpRequest = null;
        if("GET".equalsIgnoreCase(this.method)){
            httpRequest = new HttpGet(buildUrl(this.url,this.params));
        }else if("POST".equalsIgnoreCase(this.method) || "DELETE".equalsIgnoreCase(this.method)){
            httpRequest = new HttpPost(this.url);
            if(this.params != null){
                ((HttpPost)httpRequest).setEntity(buildEntity(this.params));
            }
        }

        return httpRequest;
    }

    /**
     * The handler is marked canceled first, so it drops any result message handled afterwards,
     * even one already queued. The task is then interrupted, and RequestRunnable checks that
     * before processing the response.
     */
    public void cancel(){
        if(this.responseHandler != null){
            this.responseHandler.cancelHandle();
        }

        if(future != null){
            future.cancel(true);
            this.future = null;
        }
    }

}

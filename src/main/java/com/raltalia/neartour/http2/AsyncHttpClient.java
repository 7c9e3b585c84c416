/*
 * Owns one Apache DefaultHttpClient with a pooled, thread-safe connection manager and runs each
 * ApiRequest on a cached thread pool. send converts the ApiRequest to an HttpUriRequest and wraps
 * it in a RequestRunnable together with the request's handler and the shared context. It then
 * records the Future back on the ApiRequest. Client interceptors add gzip negotiation and the
 * headers map to outgoing requests, and unwrap gzip-encoded responses so handlers read
 * decompressed bytes. Pool size, timeouts and buffer size come from the static settings read when
 * an instance is built.
 */
package com.raltalia.neartour.http2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * 请求发起
 */
public class AsyncHttpClient {
    public static int maxConnections = 5;
    public static int defaultTimeout = 20 * 1000;
    public static int bufferSize = 8192;
    /**
     * These two copies are taken once when the class loads, so later assignments to maxConnections
     * or defaultTimeout do not change them. Only maxConnections and bufferSize are read again by
     * each new instance.
     */
    private static int maxConnectionsPerRoute = maxConnections;
    private static int timeout = defaultTimeout;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;

    private ThreadPoolExecutor executor;
    /**
     * Extra headers that the request interceptor applies to every request sent by this client.
     */
    final Map<String,String> headers;

    public AsyncHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        // This timeout is how long a request waits for a free pooled connection. With the default
        // limit of 5 connections, further concurrent requests wait here and throw once the timeout
        // (20000 ms by default) passes.
        ConnManagerParams.setTimeout(httpParams, timeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
        ConnManagerParams.setMaxTotalConnections(httpParams, maxConnections);

        // The socket read timeout and the connect timeout share the same value.
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, String.format("mayi_android"));

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));

        // A thread-safe manager is needed because the cached pool runs many requests on this one
        // client at the same time.
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // One context is shared by every request this client sends. The synchronized wrapper lets
        // worker threads use it concurrently.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(connectionManager, httpParams);
        // headers is read only when a request runs, and by then the constructor has assigned it.
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(HttpRequest request, HttpContext context) {
                // An Accept-Encoding header set by the caller is kept. Otherwise gzip is offered,
                // and the response interceptor below decodes it.
                if(!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }

                // For each entry, the first existing header with the same name is removed before
                // the new value is added.
                for (String header : headers.keySet()) {
                    if (request.containsHeader(header)) {
                        Header overwritten = request.getFirstHeader(header);
                        request.removeHeader(overwritten);
                    }
                    request.addHeader(header, headers.get(header));
                }
            }
        });

        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(final HttpResponse response, final HttpContext context) {
                final HttpEntity entity = response.getEntity();
                if(entity == null) {
                    return;
                }
                // Content-Encoding may list several codings. When gzip is among them, the entity
                // is wrapped once and the loop stops.
                final  Header encoding = entity.getContentEncoding();
                if(encoding != null) {
                    for(HeaderElement element : encoding.getElements()) {
                        if(element.getName().equalsIgnoreCase("gzip")) {
                            response.setEntity(new GzipHttpEntity(response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });

        // The cached pool creates threads on demand with no upper bound. Concurrency on the wire
        // is limited by the connection pool instead.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        headers = new HashMap<String, String>();
    }

    /**
     * Changes the live client parameters, so it affects every request started after the call on
     * any thread. The static defaults are left untouched.
     */
    public void setTimeout(int timeout){
        final HttpParams httpParams = this.httpClient.getParams();
        ConnManagerParams.setTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
    }


    /**
     * toHttpRequest and getResponseHandler are read at this moment, so the ApiRequest must be
     * fully configured before this call.
     */
    public void send(ApiRequest apiRequest){

        RequestRunnable requestRunnable = new RequestRunnable(this.httpClient,apiRequest.toHttpRequest(),this.httpContext,apiRequest.getResponseHandler());

        // Storing the Future lets ApiRequest.cancel interrupt the worker thread.
        apiRequest.future = executor.submit(requestRunnable);
    }

}

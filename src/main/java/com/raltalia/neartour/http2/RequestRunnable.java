/*
 * Runs one HTTP exchange on a pool thread. It announces the start to the handler, executes the
 * request with the shared client and context, and passes the response to the handler. A network
 * failure is turned into a NetworkException failure message instead. With a null handler, the
 * response is fetched and nothing is reported.
 */
package com.raltalia.neartour.http2;

import com.raltalia.neartour.error.NetworkException;
import com.raltalia.neartour.utils.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * runnable具体的处理
 */
public class RequestRunnable implements Runnable{
    private static Logger logger = new Logger("HttpRequest");
    private HttpClient httpClient;
    private HttpUriRequest request;
    private HttpContext context;
    private ResponseHandler responseHandler;

    public RequestRunnable(HttpClient httpClient, HttpUriRequest request, HttpContext context, ResponseHandler responseHandler) {
        this.httpClient = httpClient;
        this.request = request;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    private void execute(){
        try{
            HttpResponse response = httpClient.execute(this.request, this.context);

            // Thread.interrupted() also clears the flag. It is true after ApiRequest.cancel
            // interrupts this thread, and then neither success nor failure is reported.
            if(this.responseHandler != null && !Thread.interrupted()) {
                this.responseHandler.processResponse(response);
            }

        } catch(SocketException e) {
            // Socket errors are reported as an unknown host
            if(this.responseHandler != null)
                this.responseHandler.sendFailureMessage(new NetworkException(new UnknownHostException()));



        } catch(UnknownHostException e) {
            if(this.responseHandler != null)
                this.responseHandler.sendFailureMessage(new NetworkException(e));

        }  catch(SocketTimeoutException e) {
            // SocketTimeoutException is not a SocketException, so a read timeout arrives here and
            // keeps its original exception.
            if(this.responseHandler != null)
                this.responseHandler.sendFailureMessage(new NetworkException(e));

        } catch(IOException e) {
            // UnknownHostException, SocketException and SocketTimeoutException are IOException
            // subclasses. Their clauses must come before this one, or the code fails to compile.
            if(this.responseHandler != null)
                this.responseHandler.sendFailureMessage(new NetworkException(e));
        } catch (NullPointerException e) {
            // An NPE thrown inside HttpClient is reported as an IOException
            if(this.responseHandler != null) {
                IOException ex = new IOException("NPE in HttpClient:"+e.getMessage());
                this.responseHandler.sendFailureMessage(new NetworkException(ex));
            }
        }
    }

    @Override
    public void run() {
        // The start message goes out before the request is executed, so onStart comes before any
        // success or failure callback for this request.
        if(responseHandler != null) {
            responseHandler.sendStartMessage();
        }

        execute();
    }
}

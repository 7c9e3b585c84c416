/*
 * Checked exception for RPC failures that can carry the server's error JSON or a numeric status
 * code. When the JSON holds an "error" object, both getLocalizedMessage and toString return its
 * "message". Otherwise they use the standard Exception text.
 */
package com.raltalia.neartour.rpc;

import org.json.JSONObject;

public class RpcException extends Exception {

    private static final long serialVersionUID = 5672654600892372211L;
    private JSONObject errorJSON;
    /**
     * -1 from the message, cause and no-argument constructors, the given value from the int
     * constructor, and 0 from the JSON constructor.
     */
    private int statusCode;

    public RpcException() {
        super();
        statusCode = -1;
    }

    public RpcException(int statusCode) {
        this.statusCode = statusCode;
    }

    public RpcException(String detailMessage) {
        super(detailMessage);
        statusCode = -1;
    }

    public RpcException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        statusCode = -1;
    }

    public RpcException(Throwable throwable) {
        super(throwable);
        statusCode = -1;
    }
    /**
     * Passes no message to the superclass, so getMessage() returns null; only getLocalizedMessage
     * and toString read the JSON.
     */
    public RpcException(JSONObject json){
        errorJSON = json;
    }

    /**
     * With error JSON, returns error.message, or "" when "message" is absent. Without an "error"
     * object, falls back to the default message.
     */
    @Override
    public String getLocalizedMessage(){
        if(errorJSON != null && errorJSON.optJSONObject("error") != null){
            return errorJSON.optJSONObject("error").optString("message");
        }else{
            return super.getLocalizedMessage();
        }
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the bare server message without the class name. An RpcException that wraps this one
     * as its cause therefore shows that message in its own default text.
     */
    @Override
    public String toString() {
        if(errorJSON!=null && errorJSON.optJSONObject("error")!=null){
            return errorJSON.optJSONObject("error").optString("message");
        }else{
            return super.toString();
        }
    }
}

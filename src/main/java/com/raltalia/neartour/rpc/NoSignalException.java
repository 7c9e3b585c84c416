/*
 * Checked exception meaning the device has no network connection. RPCBase.getHttpClient throws it
 * wrapped in an RpcException when the network state is NOTHING.
 */
package com.raltalia.neartour.rpc;

public class NoSignalException extends Exception {

    private static final long serialVersionUID = 4854482225687754615L;

    public NoSignalException() {
        super();
    }

    public NoSignalException(String detailMessage) {
        super(detailMessage);
    }

    public NoSignalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoSignalException(Throwable throwable) {
        super(throwable);
    }

}

/*
 * Wraps a low-level network exception and turns its cause into a short user-facing message.
 */
package com.raltalia.neartour.error;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 网络异常
 */
@SuppressWarnings("serial")
public class NetworkException extends BaseException {
	
	public NetworkException(Exception cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		if (getCause() != null) {
			// SocketTimeoutException is a subclass of IOException, so it must be tested first or
			// timeouts would get the generic failure text.
			if (getCause() instanceof SocketTimeoutException) {
				return "网络连接超时";
			} else if (getCause() instanceof IOException) {
				return "网络连接失败,请稍候再试";
			} 
		}
		return super.getMessage();
	}
	
}

/*
 * Wraps a response-parsing failure and always reports one fixed server-error text.
 */
package com.raltalia.neartour.error;

/**
* 响应服务器的数据异常
*/
@SuppressWarnings("serial")
public class ResponseException extends BaseException {
	
	public ResponseException(Exception cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		return "返回数据错误,服务器异常";
	}
	
}

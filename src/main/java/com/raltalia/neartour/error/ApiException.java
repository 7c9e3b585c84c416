/*
 * Holds an API error code and the server's message. getMessage picks the text to show: first the
 * local ErrorCode text, then the server text, then a fixed unknown-error text.
 */
package com.raltalia.neartour.error;

import com.raltalia.neartour.listener.ErrorMessages;

import java.util.Hashtable;

/**
 * api异常
 */
@SuppressWarnings("serial")
public class ApiException extends BaseException {
	private int errorCode;
	private String errorMessage;

	private static Hashtable<Integer, ErrorCode> errorCodeMap;

	public ApiException(int errorCode, String errorMessage) {
		super(ErrorMessages.lookupMessage(errorCode));
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public ApiException(ErrorCode errorCode) {
		super(errorCode.getMessage());
		this.errorCode = errorCode.getCode();
		this.errorMessage = errorCode.getMessage();
	}

	/**
	 * 查找错误码对应的提示语
	 */
	public synchronized static String lookupMessage(int errorCode) {
		// The map is built lazily on the first call, and the method is synchronized so no caller
		// reads a half-filled map. A code like 1102 returns its ErrorCode text; an unknown code
		// returns null.
		if (errorCodeMap == null) {
			errorCodeMap = new Hashtable<Integer, ErrorCode>();
			for (ErrorCode ec : ErrorCode.values()) {
				errorCodeMap.put(ec.getCode(), ec);
			}
		}
		ErrorCode ec = errorCodeMap.get(errorCode);
		return ec != null ? ec.getMessage() : null;
	}

	@Override
	public String getMessage() {
		// 优先查本地错误码map
		// 之后用服务器端错误信息
		String msg = lookupMessage(errorCode);
		// For example, code 7000 with server text shows that text, while code 500 always shows the
		// local text.
		if (msg == null) {
			if (errorMessage == null) {
				msg = "未知错误";
			} else {
				msg = errorMessage;
			}
		}
		return msg;
	}

}

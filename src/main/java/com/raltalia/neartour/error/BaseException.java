/*
 * Checked exception built from a message, or from a cause whose toString becomes the message.
 */
package com.raltalia.neartour.error;

/**
 * 应用异常的基类
 */
@SuppressWarnings("serial")
public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Exception cause) {
		super(cause);
	}
}

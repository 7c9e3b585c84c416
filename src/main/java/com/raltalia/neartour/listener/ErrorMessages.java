/*
 * Static lookup from error code to message text. Unlike ApiException.lookupMessage, it returns the
 * unknown-error text instead of null for an unlisted code.
 */
package com.raltalia.neartour.listener;

import java.util.Hashtable;

/**
 * 错误码与错误信息关联类
 * 
 * 可在此添加对特定错误码对应的错误信息
 * 
 */
public class ErrorMessages {

	// 错误码对应的错误信息
	private static Hashtable<Integer, String> messages = new Hashtable<Integer, String>();

	/**
	 * 根据错误码得到错误信息
	 */
	public static String lookupMessage(int errorCode) {
		if (messages.containsKey(errorCode)) {
			return messages.get(errorCode);
		}
		return "未知错误";
	}

}

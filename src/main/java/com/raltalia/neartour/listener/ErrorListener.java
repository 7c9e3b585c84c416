package com.raltalia.neartour.listener;

import com.raltalia.neartour.error.BaseException;

/**
 * 错误回调接口
 *
 */
public interface ErrorListener {

	/**
	 * 错误发生回调
	 * 
	 * @param exception 异常信息
	 */
	public void onError(BaseException exception);

	/**
	 * 拦截错误回调
	 * 
	 * @param exception 异常信息
	 */
	public boolean interceptError(BaseException exception);

}

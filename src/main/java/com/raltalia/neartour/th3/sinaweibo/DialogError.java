/*
 * Extends Throwable directly, so catch blocks for Exception or Error do not catch it.
 */
package com.raltalia.neartour.th3.sinaweibo;

/**
 * <p>Title: 授权对话框错误</p>
 * <p>Description:授权页面加载出错时回调给 WeiboDialogListener.onError</p>
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}

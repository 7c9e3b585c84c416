/*
 * Callback contract for a Weibo dialog, reporting one outcome: completion with a result Bundle, a
 * dialog error, a cancel, or a WeiboException.
 */
package com.raltalia.neartour.th3.sinaweibo;

import android.os.Bundle;

/**
 * <p>Title: 微博登录接口</p>
 * <p>Description:微博登录接口</p>
 *   
 */
public interface WeiboDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError e);

    void onCancel();
    
    void onWeiboException(WeiboException e);
}

/*
 * Receives the outcome of a Weibo authorization: values in a Bundle on success, a WeiboException
 * on failure, or a cancellation.
 */
package com.raltalia.neartour.th3;

import android.os.Bundle;

import com.raltalia.neartour.th3.sinaweibo.WeiboException;

/**
 * 微博平台授权的回调监听
 */

public interface IWeiboClientListener {

    void onComplete(Bundle values);
    
    void onWeiboException(WeiboException e);
    
    void onCancel();
    
}

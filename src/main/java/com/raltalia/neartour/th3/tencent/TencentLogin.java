/*
 * Lazily creates a single shared Tencent SDK instance bound to the application context. Later
 * calls return the same object, and synchronization keeps two threads racing on the first call
 * from creating two instances.
 */
package com.raltalia.neartour.th3.tencent;

import com.raltalia.neartour.MayiApplication;
import com.tencent.tauth.Tencent;

/**
 * <p>Title: 腾讯/p>
 * <p>Description:腾讯</p>
 *   
 */
public class TencentLogin {
	static Tencent mTencent;
	
    public static synchronized Tencent getTencent(){
		if(mTencent == null){
			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", MayiApplication.getAppContext());
		}
		return mTencent;
	}
    
}

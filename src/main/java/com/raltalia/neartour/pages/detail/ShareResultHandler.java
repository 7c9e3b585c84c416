/*
 * Turns the what codes posted by shareContentToWeiAndTencetn into screen updates on the handler's
 * looper. What 0 closes the progress indicator, the popup and its overlay, then shows a success
 * toast. Any other value only closes the indicator, leaving the popup open, and shows a failure
 * toast. TENCENT picks the QQ-space message; every other type gets the Weibo message.
 */
package com.raltalia.neartour.pages.detail;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltalia.neartour.utils.EnumUtils.ShareType;

class ShareResultHandler extends Handler {
	
	final RoomDetailActivity activity;
	
	ShareResultHandler(RoomDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		
		ShareType shareType = (ShareType)msg.obj;
		
		if(msg.what == 0){
			activity.progressUtils.closeProgress();
			activity.closePopWindow();
			activity.closeShareViewTransparent();
			
			if(shareType == ShareType.TENCENT){
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity.getApplicationContext(), "分享QQ空间成功", 0).show();
			}else{
				Toast.makeText(activity.getApplicationContext(), "分享新浪微博成功", 0).show();
			}
			
			
		}else{
			activity.progressUtils.closeProgress();
			
			if(shareType == ShareType.TENCENT){
				Toast.makeText(activity.getApplicationContext(), "分享QQ空间失败", 0).show();
			}else{
				Toast.makeText(activity.getApplicationContext(), "分享新浪微博失败", 0).show();
			}
		}
		
		

	}
}

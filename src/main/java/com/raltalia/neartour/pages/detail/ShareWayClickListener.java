/*
 * Handles the choice in the share-way dialog. Items 1 and 2 open WeChat and Moments sharing at
 * once, while 0 and 3 need a bound Weibo or QQ account. Without one, or with no user, it records
 * the pending type and flag on the activity and starts that platform's login; loginReceiver turns
 * the login's success broadcast into the share popup. The user is read once, at construction, when
 * the dialog opens.
 */
package com.raltalia.neartour.pages.detail;

import android.content.DialogInterface;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.utils.EnumUtils.ShareType;

class ShareWayClickListener implements DialogInterface.OnClickListener{
	final RoomDetailActivity activity;
	User user ;
	
	ShareWayClickListener(RoomDetailActivity activity){
		this.activity = activity;
		this.user = MayiApplication.getCurrentUser();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Clearing first drops any earlier pending login-share, so only the latest choice can open
		// a popup.
		activity. shouldShowShareDialog = false;
		switch (which) {
		case 0:
			if (user != null && user.isBindedWeibo()) {
				activity. sharePopWindow(ShareType.SINA);
			} else {
				activity.shouldShowShareDialog = true;
				activity.currentShareType = ShareType.SINA;
				MayiApplication.getThirdPartUserService().loginWeiBo(activity);
			}

			break;
		case 1:
			activity.sharePopWindow(ShareType.WEIXUN);
			break;
		case 2:
			activity.sharePopWindow(ShareType.PYQ);
			break;
		case 3:

			if (user != null && user.isBindedQQ()) {
				activity.sharePopWindow(ShareType.TENCENT);
			} else {
				activity.shouldShowShareDialog = true;
				activity.currentShareType = ShareType.TENCENT;
				MayiApplication.getThirdPartUserService().loginQQ(activity);
			}

			break;

		default:
			break;
		}
	}

}

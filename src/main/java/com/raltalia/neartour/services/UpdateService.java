/*
 * Asks UpdateHelper for the latest release on the IntentService worker thread. It broadcasts
 * ACTION_UPDATE_APP with the url, notice, version name and code only when that release is newer
 * and not ignored.
 */
package com.raltalia.neartour.services;

import android.app.IntentService;
import android.content.Intent;

import com.raltalia.neartour.models.ReleaseInfo;
import com.raltalia.neartour.utils.UpdateHelper;

/**
 * 检查新版本: 服务器有比本机新的版本(且未被忽略)时广播 ACTION_UPDATE_APP, 由主界面弹出下载提示.
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		UpdateHelper helper = UpdateHelper.getInstance(getApplicationContext());
		ReleaseInfo info = helper.getReleaseInfo();
		// canIgnored is consulted only after hasNewer returns true.
		if (helper.hasNewer(info) && !helper.canIgnored(info)) {
			Intent update = new Intent("ACTION_UPDATE_APP");
			update.putExtra("DOWNLOAD_URL", info.url);
			update.putExtra("DOWNLOAD_MSG", info.updateNotice);
			update.putExtra("DOWNLOAD_VERSIONNAME", info.version);
			update.putExtra("DOWNLOAD_VERSIONCODE", info.versionCode);
			sendBroadcast(update);
		}
	}
}

/*
 * Lazily created singleton that fetches the latest release info over RPC and compares it with the
 * installed app. getReleaseInfo builds the URL from the application's base URL and returns null on
 * any failure. canIgnored compares version codes with the one stored by Utils.saveVersionCode,
 * while hasNewer compares version names.
 */
package com.raltalia.neartour.utils;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.ReleaseInfo;
import com.raltalia.neartour.rpc.RPCHelper;

public class UpdateHelper {

	private Context mContext;
	private RPCHelper mRPCHelper;

	private static UpdateHelper mSelf;

	private UpdateHelper(Context context) {
		mContext = context;
		mRPCHelper = RPCHelper.getInstance(context);
	}

	/**
	 * The first caller's context is kept for all later calls; contexts passed afterwards are
	 * ignored.
	 */
	public static UpdateHelper getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new UpdateHelper(context);
		}
		return mSelf;
	}

	/**
	 * A null release can be ignored. So can one whose code is not above the stored code, which is
	 * 0 when none has been saved.
	 */
	public boolean canIgnored(ReleaseInfo releaseInfo) {
		return releaseInfo == null || releaseInfo.versionCode <= Utils.loadVersionCode(mContext);
	}

	public ReleaseInfo getReleaseInfo() {
		ReleaseInfo info = null;
		try {
			final String url = MayiApplication.getInstance().getAppConfig().getBaseUrl() + "appversions.json?";
			info = mRPCHelper.getReleaseInfo(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public boolean hasNewer(ReleaseInfo releaseInfo) {
		boolean result = false;
		if (releaseInfo != null) {
			// Any mismatch of version names counts, with no ordering, so an older name also yields
			// true.
			if (!releaseInfo.version.equals(MayiApplication.versionName)) {
				result = true;
			} else {
				System.out.println("false");
			}
		}
		return result;
	}
}

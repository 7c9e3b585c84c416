/*
 * Delayed step of a LodgerActivity pull-down refresh: records the refresh time, starts reloading
 * page 1, then calls onLoad, stopping the header before the response arrives.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;

/*
 * 延迟刷新任务
 */
class LodgerRefreshRunnable implements Runnable{
	
	final LodgerActivity activity;

	LodgerRefreshRunnable(LodgerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Utils.saveRefreshTime(activity,
				TimeUtil.getCurrentTime("yyyy-MM-dd HH:mmZ"));
		activity.loadLodgerCommentList();
		activity.mAdapter.notifyDataSetChanged();
		activity.onLoad();
	}

}

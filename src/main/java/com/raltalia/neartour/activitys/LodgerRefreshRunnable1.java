/*
 * Delayed step of a LodgerActivity1 pull-down refresh: records the refresh time and starts
 * reloading page 1; LodgerTaskListener1 stops the header when the request ends.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;

/*
 * 延迟刷新任务
 */
class LodgerRefreshRunnable1 implements Runnable{
	
	final LodgerActivity1 activity;

	LodgerRefreshRunnable1(LodgerActivity1 activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Utils.saveRefreshTime(activity,
				TimeUtil.getCurrentTime("yyyy-MM-dd HH:mmZ"));
		activity.loadLodgerCommentList();
		activity.mAdapter.notifyDataSetChanged();
		
	}

}

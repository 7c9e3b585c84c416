/*
 * Handles the result of the task that adds the current room to the user's collection. Success sets
 * collectionState and the header button's tag to true, switches to the collected icon and shows a
 * success toast. Failure resets both to false with the uncollected icon, so the next tap tries to
 * save again.
 */
package com.raltalia.neartour.pages.detail;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.utils.CollectionToastUtil;

/**
 * 保存收藏Listener
 * 
 */
class SaveCollectionListener extends OnTaskExecuteListener {

	final RoomDetailActivity activity;

	SaveCollectionListener(RoomDetailActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onFailed(Throwable throwable) {
		activity.collectionState = false;
		activity.mButnRight.setTag(activity.collectionState);
		activity.mButnRight.setBackgroundResource(R.drawable.header_collection);
		super.onFailed(throwable);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onSucceed(Object obj) {
		activity.collectionState = true;
		activity.mButnRight.setTag(activity.collectionState);
		activity.mButnRight
				.setBackgroundResource(R.drawable.butn_ico_collection_pp);
		CollectionToastUtil.showToast(activity, R.string.collection_success);
		super.onSucceed(obj);
	}

}

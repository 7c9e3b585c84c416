/*
 * Handles the result of the task that removes the current room from the user's collection. On
 * success it clears the activity's collectionState and stores false in the right header button's
 * tag, so the next tap saves again. It also swaps the button's icon, shows a toast and broadcasts
 * the cancel action. On failure it only logs and defers to the base listener.
 */
package com.raltalia.neartour.pages.detail;

import android.content.Intent;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.utils.CollectionToastUtil;

/***
 * 取消收藏Listener
 * 
 */
class DeleteCollectionListener extends OnTaskExecuteListener {
	final RoomDetailActivity activity;

	DeleteCollectionListener(RoomDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed(Throwable throwable) {
		System.out.println("onFailed");
		super.onFailed(throwable);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onSucceed(Object obj) {
		System.out.println("onSucceed");
		activity.collectionState = false;
		activity.mButnRight.setTag(activity.collectionState);
		activity.mButnRight.setBackgroundResource(R.drawable.header_collection);
		CollectionToastUtil.showToast(activity, R.string.collection_cancel);
		// Receivers registered elsewhere for this action hear of the removal; this activity
		// registers only for the two login actions.
		Intent intent = new Intent("CANCEL_COLLECTION_SUCCESS");
		activity.sendBroadcast(intent);
		super.onSucceed(obj);
	}

}

/*
 * Hosts a sliding menu whose left frame holds a LeftFragment and whose center frame starts with a
 * RoomListFragment and is swapped by the show*InCenter methods. onCreate builds the fragments,
 * registers a receiver for "ACTION_UPDATE_APP" and wires the SlidingMenu. For most pid values it
 * also starts UpdateService. When that broadcast arrives, the receiver shows a download dialog and
 * unregisters itself, so at most one prompt appears per registration. The exit and isBack fields
 * form a small state machine in onKeyDown that turns repeated back presses into menu, exit toast
 * and finish.
 */
package com.raltalia.neartour.activitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnMoveListener;
import com.raltalia.neartour.pages.collection.CollectionFragment;
import com.raltalia.neartour.pages.home.HomePageFragment;
import com.raltalia.neartour.pages.recommend.RecommendFragment;
import com.raltalia.neartour.pages.roomlist.RoomListFragment;
import com.raltalia.neartour.services.DownloadService;
import com.raltalia.neartour.services.UpdateService;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.utils.WeiXinUtils;
import com.raltalia.neartour.views.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

public class SlidingActivity extends FragmentActivity {

	RoomListFragment fragment;
	FragmentTransaction fragmentTransaction;
	SlidingMenu mSlidingMenu;
	/**
	 * Set by the second back press and cleared one second later by confirmExit; while it is true,
	 * the next back press finishes the activity.
	 */
	public boolean isBack = false;
	/**
	 * True after a back press has opened the left menu, so the next back press shows the exit
	 * toast instead of opening the menu again.
	 */
	boolean exit = false;
	public UpdateReceiver mUpdateReceiver;

	public static final String EXTRA_LAUNCH_BY_POLLING_SERVICE = "extra_launch_by_polling_service";

	/**
	 * Static, so it is shared by every instance: set in onCreate and cleared in onDestroy.
	 */
	public static boolean started;

	private void ImDoWith() {
	}

	LeftFragment leftFragment;

	/**
	 * Both frames are filled in one transaction that is not put on the back stack, unlike the
	 * transactions made by insertFragment.
	 */
	private void initFragment() {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment();
		fragmentTransaction.replace(R.id.left_frame, leftFragment);
		fragment = new RoomListFragment();
		fragmentTransaction.replace(R.id.center_frame, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * The containers R.id.left_frame and R.id.center_frame come from these inflated layouts.
	 * initFragment runs earlier in onCreate, but commit() only schedules its transaction, so the
	 * fragments still find these containers.
	 */
	private void initSlidingMenu() {
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
	}

	/**
	 * The positive button starts DownloadService with the URL and version name, the neutral button
	 * stores versionCode through Utils.saveVersionCode, and the negative button only dismisses.
	 * Exceptions are printed, not rethrown.
	 */
	final void showDownloadDialog(final String url, final String msg, final String versionName,
			final int versionCode) {
		try {
			// Showing a dialog for a finishing activity can fail because its window is going away,
			// so the prompt is skipped in that case.
			if (!SlidingActivity.this.isFinishing()) {
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.download, versionName))
						.setMessage(msg)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setNegativeButton(R.string.msg_negative, null)
						.setPositiveButton(R.string.msg_positive, new DialogInterface.OnClickListener() { // 下载最新的软件
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Intent intent = new Intent(SlidingActivity.this,
													DownloadService.class);
											intent.putExtra("app_download_url", url);
											intent.putExtra("app_version", versionName);
											startService(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								})
						.setNeutralButton(R.string.msg_nomore, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Utils.saveVersionCode(getApplicationContext(), versionCode);
							}
						}).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies URL, message, version name and version code from the extras into showDownloadDialog;
	 * the version code is 0 when that extra is missing.
	 */
	class UpdateReceiver extends BroadcastReceiver {

		/**
		 * 接收消息，并且通知
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("ACTION_UPDATE_APP")) {
				String url = intent.getStringExtra("DOWNLOAD_URL");
				String msg = intent.getStringExtra("DOWNLOAD_MSG");
				String versionName = intent.getStringExtra("DOWNLOAD_VERSIONNAME");
				int verionCode = intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
				showDownloadDialog(url, msg, versionName, verionCode);
				// Unregistering after the first update broadcast means later ones are ignored
				// until initBroadCastMessage registers again.
				unReceivers();
				return;
			}

		}
	}

	/**
	 * The null check and the reset make repeated calls harmless. Both the receiver and onDestroy
	 * call this method, and unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	final void unReceivers() {
		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}
	}

	private void startService() {
		try {
			Intent intent = new Intent();
			intent.setClass(SlidingActivity.this, UpdateService.class);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both the back-key finish path and onDestroy call this, so it can run twice; stopping a
	 * service that is not running just returns false.
	 */
	private void stopService() {
		try {
			Intent intent = new Intent();
			intent.setClass(SlidingActivity.this, UpdateService.class);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Handler is created on the main thread, so the reset runs there after 1000 ms and closes
	 * the one-second window for a finishing back press.
	 */
	public void confirmExit() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isBack = false;
			}
		}, 1000);
	}

	/**
	 * Registers only while no receiver is held, so repeated calls never register twice. On API 33
	 * and later RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
	 */
	public void initBroadCastMessage() {
		if (mUpdateReceiver == null) {
			mUpdateReceiver = new UpdateReceiver();
			IntentFilter updateFilter = new IntentFilter();
			updateFilter.addAction("ACTION_UPDATE_APP");
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mUpdateReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mUpdateReceiver, updateFilter);
			}
		}
	}

	/**
	 * Each call replaces the current center fragment and adds one back-stack entry.
	 */
	public void insertFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(R.id.center_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		WeiXinUtils.regToWx(this);
		started = true;
		ImDoWith();
		initFragment();
		initBroadCastMessage();
		initSlidingMenu();
		// UpdateService is started unless the pid string resource equals one of the four listed
		// values.
		if (!"22214".equals(getString(R.string.pid)) && !"23600".equals(getString(R.string.pid))
				&& !"23601".equals(getString(R.string.pid))
				&& !"23602".equals(getString(R.string.pid))) {
			startService();
		}
	}

	@Override
	public void onDestroy() {
		started = false;
		unReceivers();
		stopService();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exit) {
				Utils.showToast(this, R.string.msg_exit_message);
				isBack = true;
				exit = false;
				confirmExit();
			} else {
				if (isBack) {
					stopService();
					finish();
				} else {
					showLeft();
					exit = true;
				}
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Resetting both flags restarts the back-press sequence whenever the menu is opened. Each call
	 * also logs a "pv" event with page "setting".
	 */
	public void showLeft() {
		exit = false;
		isBack = false;
		mSlidingMenu.showLeftView();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", "setting");
		StatisticsUtils.logEvent("pv", map);
	}

	/** 打开/收起左侧菜单(旧页面的菜单按钮调用)。 */
	public void toggle() {
		showLeft();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}

	/**
	 * Each show*InCenter method swaps the center fragment through insertFragment and then calls
	 * showLeft, which also resets the back-key flags.
	 */
	public void showSinaInCenter(OnMoveListener listener) {
		insertFragment(new SinaWebViewActivity(listener));
		showLeft();
	}

	public void showMainPageCenter() {
		insertFragment(new HomePageFragment());
		showLeft();
	}

	public void showRecommendInCenter() {
		insertFragment(new RecommendFragment());
		showLeft();
	}

	public void showCollectionInCenter() {
		insertFragment(new CollectionFragment());
		showLeft();
	}

	public void showMyOrderListCenter() {
		insertFragment(new MyOrderListFragment());
		showLeft();
	}

	public void showCommentInCenter() {
		insertFragment(new MyCommentListActivity());
		showLeft();
	}

	public void showHelpInCenter() {
		insertFragment(new UserHelpFragment());
		showLeft();
	}

	public void showSetInCenter(OnMoveListener listener) {
	}
}

/*
 * Settings screen shown as a fragment inside MainActivity. It lists the linked mobile, Weibo and
 * QQ accounts and offers feedback, app sharing, cache clearing, an about page and logout. A
 * broadcast receiver is registered on attach and removed on detach. While attached, login and
 * logout broadcasts refresh the account rows through updateUserStatus. onCreateView loads the
 * saved mobile login info before building the views, because setUserInfoDisplay reads it while the
 * views are initialised. Logout broadcasts a display-toggle action and clears the application's
 * current user after the user confirms.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.MobileLogin;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.utils.FileUtil;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * 设置页面。
 */
public class SetActivity extends Fragment implements View.OnClickListener {
	private static final String TAG = "SetActivity";

	private Button mButnLeft;
	private TextView mTvMainTitle;

	private TextView mTvSet_page_about_we;
	private Button mButnExitLogin;

	private View mViewLayoutMobileLogin;
	private View mViewLayoutSinaLogin;
	private View mViewLayoutTencentLogin;

	private TextView mTvMobileInfo;
	private TextView mTvLoginQq;
	private TextView mTvSetLoginSina;
	private TextView mTvset_mobile;
	private TextView mTvSet_sina_has_bind;
	private TextView mTVset_tencent_has_bind;

	private LinearLayout layout_about_usView;

	/**
	 * Created with the fragment, so the same instance is registered in onAttach and unregistered
	 * in onDetach.
	 */
	private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver();
	/**
	 * Loaded in onCreateView before initViews runs; setUserInfoDisplay reads its mobile field.
	 */
	private MobileLogin mobileLogin;

	private ProgressUtils progressUtils;

	private View layout_suggest_feedback;
	private View layout_share_app;
	private View layout_clear_cache;

	final void cancelPollingService() {
	}

	private void cleanupReceiver() {
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * The deletion runs on a new thread so the UI thread is not blocked. The progress is closed on
	 * both outcomes, and the toast text depends on whether FileUtil.deletE reported success for
	 * the mayi/cache directory under external storage.
	 */
	private void clearCache() {
		progressUtils.showProgress("");

		new Thread() {

			@Override
			public void run() {
				File file = new File(Environment
						.getExternalStorageDirectory().getAbsoluteFile()
						+ "/mayi/cache");
				boolean isOk = FileUtil.deletE(file);
				if (isOk) {

					closeProgress();

					Utils.showToast(getActivity(), "缓存清理完毕.");
				} else {
					closeProgress();

					Utils.showToast(getActivity(), "不用清理啦.");
				}
			}

		}.start();
	}

	/**
	 * The null check covers calls made before onCreateView has created the progress helper.
	 */
	final void closeProgress() {
		if (progressUtils != null){
			progressUtils.closeProgress();
		}
	}

	/**
	 * Nothing happens on cancel. On confirm, the broadcast goes out before the current user is set
	 * to null, and this fragment's own receiver does not listen for that action.
	 */
	private void exitMobileLogin() {
		new AlertDialog.Builder(getActivity())
				.setTitle("蚂蚁周边游")
				.setMessage("确定要注销吗?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										"USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE");
								getActivity().sendBroadcast(intent);
								cancelPollingService();
								MayiApplication.setCurrentUser((User) null);
							}
						}).setNegativeButton("取消", null).create().show();
	}

	private void initTitle(View mainView) {
		mButnLeft = (Button) mainView.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mButnLeft.setBackgroundResource(R.drawable.selected_first_page_head_back);
		mainView.findViewById(R.id.butnmargin).setVisibility(View.VISIBLE);

		mTvMainTitle = (TextView) mainView.findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.left_set);
	}

	private void initViews(View main_view) {
		mTvLoginQq = (TextView) main_view.findViewById(R.id.set_page_login_QQ);
		mTvLoginQq.setOnClickListener(this);

		mTvSetLoginSina = (TextView) main_view.findViewById(R.id.set_login_sina);
		mTvSetLoginSina.setOnClickListener(this);

		mButnExitLogin = (Button) main_view.findViewById(R.id.set_page_exit_login);
		mButnExitLogin.setOnClickListener(this);
		// The logout label set here is replaced by setExitButnDisplay when any account is bound.
		mButnExitLogin.setText("注销");

		mViewLayoutMobileLogin = main_view.findViewById(R.id.layout_mobile_login);
		mViewLayoutSinaLogin = main_view.findViewById(R.id.layout_sina_login);
		mViewLayoutTencentLogin = main_view.findViewById(R.id.layout_tencent_login);

		mTvset_mobile = (TextView) main_view.findViewById(R.id.set_mobile);

		mTvMobileInfo = (TextView) main_view.findViewById(R.id.set_has_bind);

		mTvSet_sina_has_bind = (TextView) main_view.findViewById(R.id.set_sina_has_bind);
		mTVset_tencent_has_bind = (TextView) main_view.findViewById(R.id.set_tencent_has_bind);

		layout_suggest_feedback = main_view.findViewById(R.id.layout_suggest_feedback);
		layout_suggest_feedback.setOnClickListener(this);

		layout_share_app = main_view.findViewById(R.id.layout_share_app);
		layout_share_app.setOnClickListener(this);

		layout_clear_cache = main_view.findViewById(R.id.layout_clear_cache);
		layout_clear_cache.setOnClickListener(this);

		layout_about_usView = (LinearLayout) main_view.findViewById(R.id.layout_about_us);
		layout_about_usView.setOnClickListener(this);

		mTvSet_page_about_we = (TextView) main_view.findViewById(R.id.set_page_about_we);
		mTvSet_page_about_we.setOnClickListener(this);

		// Must run last, after every view it changes has been looked up above.
		setUserInfoDisplay();
	}

	private void setExitButnDisplay() {
		mButnExitLogin.setText("退出登陆");
		mButnExitLogin.setVisibility(View.VISIBLE);
	}

	/**
	 * Each bound account type shows its row and the logout button independently, so a user with
	 * several bindings shows several rows. The mobile text comes from the saved login info first
	 * and is then overwritten by updateUserStatus from the current user when that user is bound to
	 * a mobile.
	 */
	private void setUserInfoDisplay() {
		User user = MayiApplication.getCurrentUser();

		if (user != null) {
			boolean bindedMobile = user.isBindedMobile();
			boolean bindedWeibo = user.isBindedWeibo();
			boolean bindedQQ = user.isBindedQQ();

			if (bindedMobile) {
				mTvMobileInfo.setVisibility(View.VISIBLE);
				mViewLayoutMobileLogin.setVisibility(View.VISIBLE);

				setExitButnDisplay();
			}
			if (bindedWeibo) {
				mTvSet_sina_has_bind.setVisibility(View.VISIBLE);
				mViewLayoutSinaLogin.setVisibility(View.VISIBLE);

				setExitButnDisplay();
			}

			if (bindedQQ) {
				mTVset_tencent_has_bind.setVisibility(View.VISIBLE);
				mViewLayoutTencentLogin.setVisibility(View.VISIBLE);

				setExitButnDisplay();
			}

			String mobile = mobileLogin.mobile;
			if (!TextUtils.isEmpty(mobile)) {
				mTvset_mobile.setText(mobile);
			}

			updateUserStatus();
		}
	}

	/**
	 * Listens for both login and logout actions; either one triggers a full refresh in
	 * updateUserStatus.
	 */
	private void setupReceiver() {
		IntentFilter filter = new IntentFilter(
				"USER_LOGOUT_ACTION");
		filter.addAction("USER_LOGIN_ACTION");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Logs a "clk" event with page and action keys before the feedback screen opens.
	 */
	private void staticsFeedback(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", "setting");
		params.put("act", "feedback");

		StatisticsUtils.logEvent("clk", params);
	}

	/**
	 * With no current user, all three account rows and the logout button are hidden. Otherwise,
	 * each bound account's row is shown with its name or number and the logout button is shown.
	 * Rows for unbound accounts are left in whatever state they already had.
	 */
	final void updateUserStatus() {
		User user = MayiApplication.getCurrentUser();
		if (user == null) {
			mViewLayoutMobileLogin.setVisibility(View.GONE);
			mViewLayoutSinaLogin.setVisibility(View.GONE);
			mViewLayoutTencentLogin.setVisibility(View.GONE);

			mButnExitLogin.setVisibility(View.GONE);
		} else {
			if (user.isBindedMobile()) {
				mViewLayoutMobileLogin.setVisibility(View.VISIBLE);
				mTvset_mobile.setText(user.getMobile());
			}
			if (user.isBindedQQ()) {
				mViewLayoutTencentLogin.setVisibility(View.VISIBLE);
				mTvLoginQq.setText(user.getQqUserName());
			}
			if (user.isBindedWeibo()) {
				mViewLayoutSinaLogin.setVisibility(View.VISIBLE);
				mTvSetLoginSina.setText(user.getWeiboUserName());
			}

			mButnExitLogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupReceiver();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.butnLeft) {
			((MainActivity) getActivity()).getSlidingMenu().showMenu();
		} else if (id == R.id.set_page_exit_login){
			exitMobileLogin();
		} else if (id == R.id.layout_about_us){
			IntentUtils.showAboutUsActivity(getActivity());
		} else if (id == R.id.set_page_about_we){
			 IntentUtils.showAboutUsActivity(getActivity());
		} else if (id == R.id.layout_suggest_feedback){
			staticsFeedback();
			IntentUtils.showFeedBackActivity(getActivity());
		} else if (id == R.id.layout_share_app){
			IntentUtils.showShareAppActivity(getActivity());
		} else if (id == R.id.layout_clear_cache){
			clearCache();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root parameters are not applied against the
		// container.
		View main_view = inflater.inflate(R.layout.set_page, null);

		progressUtils =	new ProgressUtils(getActivity());

		this.mobileLogin = Utils.loadMobileUserLoginInfo(getActivity());

		initTitle(main_view);
		initViews(main_view);

		return main_view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes any progress still shown, for example if a cache clear was running when the
		// fragment was destroyed.
		closeProgress();
	}

	@Override
	public void onDetach() {
		// Unregistering here matches the registration in onAttach, so each attach has exactly one
		// matching removal.
		cleanupReceiver();
		super.onDetach();
	}

	/**
	 * 收到登录或注销广播时刷新用户状态.
	 */
	class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			updateUserStatus();
		}
	}

}

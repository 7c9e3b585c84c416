/*
 * Tracks the device push token and whether it has been uploaded to, bound to or unbound from the
 * current user, persisting both in private SharedPreferences so they survive restarts. The
 * constructor loads the cache, attaches a listener to the token binder, registers for login and
 * logout broadcasts, then reconciles state once. updateTokenState picks a binder call from the
 * token, the login state and tokenState. Binder success callbacks move tokenState, and login or
 * logout broadcasts trigger a bind or unbind directly. Incoming push content is forwarded to
 * PushDataHandler.
 */
package com.raltalia.neartour.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.Logger;

public class PushManager {

	/**
	 * Stored by ordinal, so reordering or inserting constants changes what already cached values
	 * mean.
	 */
	enum PushTokenState {
		PushTokenStateWaitingUpload, PushTokenStateUploaded, PushTokenStateUnBinded, PushTokenStateBinded
	}

	private static final String PUSH_TOKEND_CACHE_PREFERENCE_NAME = "push_manager_cache";
	private static final String PUSH_TOKEN_CACHED_KEY = "push_token_cached_key";
	private static final String PUSH_TOKEN_STATE_CACHED_KEY = "push_token_state_cached_key";

	PushTokenBinder tokenBinder;
	Logger logger = new Logger(PushManager.class);
	private Context context;
	private String deviceToken = null;
	private PushTokenState tokenState = PushTokenState.PushTokenStateWaitingUpload;

	private PushDataHandler dataHandler = new PushDataHandler();

	private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver();

	public PushManager(Context context) {
		this.context = context;
		logger.i("on create");
		// Order matters: the cache must be loaded before updateTokenState reads deviceToken and
		// tokenState, and the binder listener must be set before any binder call so its success
		// callbacks can update the state.
		loadCache();
		setupListener();
		updateTokenState();
	}

	private void cacheToken(String token) {
		SharedPreferences sp = context.getSharedPreferences(
				PUSH_TOKEND_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PUSH_TOKEN_CACHED_KEY, token);
		editor.commit();
	}

	private void cacheTokenState(PushTokenState state) {
		logger.i("cache state:" + state.name());
		SharedPreferences sp = context.getSharedPreferences(
				PUSH_TOKEND_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PUSH_TOKEN_STATE_CACHED_KEY, state.ordinal());
		editor.commit();
	}

	/**
	 * Getter of tokenState.
	 * <p>
	 * 
	 * @return the tokenState
	 */
	private PushTokenState getTokenState() {
		return tokenState;
	}

	private void loadCache() {
		SharedPreferences sp = context.getSharedPreferences(
				PUSH_TOKEND_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		deviceToken = sp.getString(PUSH_TOKEN_CACHED_KEY, null);
		// The default ordinal makes a fresh install start in PushTokenStateWaitingUpload.
		tokenState = PushTokenState.values()[sp.getInt(
				PUSH_TOKEN_STATE_CACHED_KEY,
				PushTokenState.PushTokenStateWaitingUpload.ordinal())];
		logger.i("cached device token:%s", deviceToken);
		logger.i("cached device token state:%s", tokenState.name());
	}

	/**
	 * Setter of tokenState.
	 * <p>
	 * 
	 * @param tokenState
	 *            the tokenState to set
	 */
	final void setTokenState(PushTokenState tokenState) {
		// Skips the preference write when the state is unchanged.
		if (this.tokenState == tokenState) {
			return;
		}
		this.tokenState = tokenState;

		cacheTokenState(tokenState);
	}

	private void setupListener() {
		getTokenBinder().setListener(new PushBinderListenerImpl());
		setupReceiver();
	}

	private void setupReceiver() {

		IntentFilter filter = new IntentFilter(
				"USER_LOGOUT_ACTION");
		filter.addAction("USER_LOGIN_ACTION");
		context.registerReceiver(receiver, filter);
	}

	private void updateTokenState() {
		// Every branch needs a token. Logged in and not yet bound binds; logged out and bound
		// unbinds; logged out and still waiting uploads. Any other combination, such as logged out
		// after an upload or an unbind, makes no call.
		if (deviceToken != null && MayiApplication.getCurrentUser() != null
				&& tokenState != PushTokenState.PushTokenStateBinded) {
			getTokenBinder().bindUserAndTokend(deviceToken);
		} else if (deviceToken != null
				&& MayiApplication.getCurrentUser() == null
				&& tokenState == PushTokenState.PushTokenStateBinded) {
			getTokenBinder().unbindToken(deviceToken);
		} else if (deviceToken != null
				&& MayiApplication.getCurrentUser() == null
				&& tokenState == PushTokenState.PushTokenStateWaitingUpload) {
			getTokenBinder().uploadToken(deviceToken);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public PushTokenBinder getTokenBinder() {
		if (tokenBinder == null) {
			tokenBinder = new PushTokenBinder();
		}
		return tokenBinder;
	}

	public void handlePushContent(String content) {
		logger.i("received push content:%s", content);
		dataHandler.handleData(content);
	}

	public void setDeviceToken(String deviceToken) {
		// Two nulls change nothing; an equal token (ignoring case) skips the cache write but still
		// re-checks the state.
		if (this.deviceToken == null && deviceToken == null) {
			return;
		}
		if (this.deviceToken != null && deviceToken != null
				&& this.deviceToken.equalsIgnoreCase(deviceToken)) {
			updateTokenState();
			return;
		}

		// A new value, including null replacing a token, is stored and cached before the state
		// check.
		this.deviceToken = deviceToken;
		cacheToken(deviceToken);

		updateTokenState();
	}

	/**
	 * Only the three success callbacks are implemented; each moves tokenState to the matching
	 * state and persists it.
	 */
	private class PushBinderListenerImpl implements PushTokenBinder.PushTokenBinderListener {
		@Override
		public void onTokenBinderBindTokenSuccess() {
			logger.i("onTokenBinderBindTokenSuccess");
			setTokenState(PushTokenState.PushTokenStateBinded);
		}

		@Override
		public void onTokenBinderUnbindSuccess() {
			logger.i("onTokenBinderUnbindSuccess");
			setTokenState(PushTokenState.PushTokenStateUnBinded);
		}

		@Override
		public void onTokenBinderUploadTokenSuccess() {
			logger.i("onTokenBinderUploadTokenSuccess");
			setTokenState(PushTokenState.PushTokenStateUploaded);
		}
	}

	private class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the tokenBinder field directly, which the constructor created through
			// getTokenBinder before registering this receiver. Login binds and logout unbinds
			// whatever the current tokenState is, and nothing happens without a token.
			if (intent.getAction().equalsIgnoreCase(
					"USER_LOGIN_ACTION")) {
				if (getDeviceToken() != null) {
					tokenBinder.bindUserAndTokend(getDeviceToken());
				}
			} else if (intent.getAction().equalsIgnoreCase(
					"USER_LOGOUT_ACTION")) {
				if (getDeviceToken() != null) {
					tokenBinder.unbindToken(getDeviceToken());
				}
			}
		}
	}
}

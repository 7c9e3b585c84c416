/*
 * Static helpers for an Android app: SharedPreferences save, load and clear of login and settings
 * records, dp and px conversion, device identifiers, logging gated by Logger, toasts posted to the
 * UI thread and a few URL checks. Each save method pairs with a load method, and often a clear
 * method, over the same preferences file and keys, so a key renamed in one must be renamed in all.
 * Values are written with commit(), which writes synchronously. Several helpers use the
 * application singleton for its default preferences and screen size.
 */
package com.raltalia.neartour.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.MobileLogin;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.models.ThirdLoginParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Utils {

	/**
	 * Maps each resource to its main image URL, keeping list order.
	 */
	public static String[] ListToArray(ArrayList<RoomResource> pics) {
		String[] images = new String[pics.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = pics.get(i).getMainimageurl();
		}

		return images;
	}

	/**
	 * Shows a cancellable dialog whose positive button opens the dialler. The listener casts the
	 * context to Activity, so a non-Activity context throws ClassCastException on click.
	 */
	public static void call(final Context context) {

		String phone = "400-000-0000";
		Dialog status = new AlertDialog.Builder(context)
				.setTitle("客服电话")
				.setMessage(phone)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String phone = "400-000-0000";
						if (!TextUtils.isEmpty(phone)) {
							IntentUtils.showDialActivity((Activity) context, phone);
						}
					}
				}).setNegativeButton("取消", null).create();
		status.setCancelable(true);
		status.setCanceledOnTouchOutside(true);
		status.show();
	}

	/**
	 * True only for a non-null string with non-whitespace content; URL syntax is not checked.
	 */
	public static boolean checkURL(String exURL) {
		boolean result = false;
		if (exURL != null && !exURL.trim().equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * Blanks the keys rather than removing them, so loadMobileUserId then sees an empty userId and
	 * returns id 0.
	 */
	public static void clearMobileUserId(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserGetUserId", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("userId", "");
		editor.putString("mobile", "");
		editor.putString("username", "");
		editor.commit();
	}

	/**
	 * Resets every key that saveMobileUserLoginInfo writes, in the same file, to 0 or empty.
	 */
	public static void clearMobileUserLoginInfo(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserLoginInfo", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("id", 0);
		editor.putString("username", "");
		editor.putString("realname", "");
		editor.putString("nickname", "");
		editor.putString("mobile", "");
		editor.putInt("cityid", 0);
		editor.putInt("provinceid", 0);
		editor.putString("cityname", "");
		editor.putString("provincename", "");
		editor.putString("ticket", "");
		editor.commit();
	}

	/**
	 * Resets the third-party profile keys in this file to 0 or empty strings; the next method does
	 * the same for its own file with identical keys.
	 */
	public static void clearQqUserLoginInfo(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("QqUserLoginInfo", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("id", 0);
		editor.putInt("userId", 0);
		editor.putString("userSourceId", "");
		editor.putString("type", "");
		editor.putString("username", "");
		editor.putString("realname", "");
		editor.putString("nickname", "");
		editor.putString("headimageurl", "");
		editor.putString("third_ticket", "");
		editor.putString("sex", "");
		editor.commit();
	}

	public static void clearSinaUserLoginInfo(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("SinaUserLoginInfo", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("id", 0);
		editor.putInt("userId", 0);
		editor.putString("userSourceId", "");
		editor.putString("type", "");
		editor.putString("username", "");
		editor.putString("realname", "");
		editor.putString("nickname", "");
		editor.putString("headimageurl", "");
		editor.putString("third_ticket", "");
		editor.putString("sex", "");
		editor.commit();
	}

	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest integer: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Activity activity, float dipValue) {
		DisplayMetrics metrics = getDisplayMetrics(activity);
		return (int) (dipValue * metrics.density + 0.5f);
	}

	/**
	 * Same rounding as dip2px, but density comes from the context's resources instead of the
	 * window's display.
	 */
	public static int dipToPixel(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Fills the metrics from the activity's default display when there is one; otherwise the new,
	 * unfilled object is returned.
	 */
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		if (activity != null) {
			try {
				if (activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dm;
	}

	/**
	 * String.valueOf turns a null device id into the text "null" rather than returning null.
	 */
	public synchronized static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = String.valueOf(telephonyManager.getDeviceId());
		return imei;
	}

	public static String getMobileModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * For start below end, returns a value in [start, end): (3, 7) gives 3 to 6. Equal bounds
	 * always give start.
	 */
	public static int getRandom(int start, int end) {
		return (int) (Math.random() * (end - start) + start);
	}

	/**
	 * Follows getCause links to the deepest throwable. Returns ex itself when it has no cause, and
	 * null for null.
	 */
	private static Throwable getRootCause(Throwable ex) {
		if (ex == null) {
			return null;
		}

		Throwable cause = ex.getCause();
		while (cause != null) {
			ex = cause;
			cause = ex.getCause();
		}

		return ex;
	}

	/**
	 * Short side comes first, so the text is the same in either orientation, for example
	 * 1080*1920.
	 */
	public static String getScreenWidthAndHeight() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(MayiApplication.getShortSide());
		sBuilder.append("*");
		sBuilder.append(MayiApplication.getLongSide());
		return sBuilder.toString();
	}

	/**
	 * Creates the download folder under external storage on first use.
	 */
	public static File getSdcardDownLoadPath() {
		final File baseDir = Environment.getExternalStorageDirectory();
		final File downloadDir = new File(baseDir, new StringBuilder("download/").toString());
		if (!downloadDir.exists())
			downloadDir.mkdirs();

		return downloadDir;
	}

	/**
	 * Keys that are absent read as empty strings.
	 */
	public static ThirdLoginParams getTencentLoginParams(Context mContext) {
		ThirdLoginParams params = new ThirdLoginParams();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("TencentLoginParams", Context.MODE_PRIVATE);
		params.openid = sharedPreferences.getString("openid", "");
		params.access_token = sharedPreferences.getString("access_token", "");
		params.expires_in = sharedPreferences.getString("expires_in", "");
		return params;
	}

	/**
	 * Combines three device identifiers into a UUID. The Android ID's hash fills the high 64 bits.
	 * The IMEI hash is shifted into the upper half of the low 64 bits, and the SIM serial hash
	 * fills the lower half. The & 0xffffffffL stops a negative int hash from sign-extending over
	 * the IMEI bits. String.valueOf turns null identifiers into the text "null", which still
	 * hashes.
	 */
	public synchronized static String getUuid(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = String.valueOf(telephonyManager.getDeviceId());
		String imsi = String.valueOf(telephonyManager.getSimSerialNumber());
		String androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		UUID uuid = new UUID(androidId.hashCode(), ((long) imei.hashCode() << 32 | (imsi.hashCode() & 0xffffffffL)));
		return uuid.toString();
	}

	/**
	 * Any failure is swallowed, including having no focused view, so a call without focus does
	 * nothing.
	 */
	public static void hideInputMethod(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	public static boolean isBindWeiboUrl(String url) {
		Uri uri = Uri.parse(url);
		boolean result = isHttpUrl(url) && uri.getPath().endsWith("DUMMY_SHARE");
		return result;
	}

	private static boolean isHttpUrl(String url) {
		return url.toLowerCase().startsWith("http://");
	}

	/**
	 * Only a read-write mount counts; a read-only mount reports false.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Reads the string saved by saveCancelLocationTime from the application's preferences, or
	 * empty when never saved.
	 */
	public static String loadCancelLocationTime() {
		return MayiApplication.getInstance().getPrefs().getString("cancelTime", "");
	}

	public static String loadLastUpdateTime() {
		return MayiApplication.getInstance().getPrefs().getString("lastUpdateTime", "");
	}

	/**
	 * userId is stored as a string. A blank value maps to id 0, and non-numeric text makes
	 * parseInt throw NumberFormatException.
	 */
	public static MobileLogin loadMobileUserId(Context mContext) {
		MobileLogin entity = new MobileLogin();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserGetUserId", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(sharedPreferences.getString("userId", "0"))) {
			entity.id = Integer.parseInt(sharedPreferences.getString("userId", "0"));
		} else {
			entity.id = 0;
		}
		entity.username = sharedPreferences.getString("username", "");
		entity.mobile = sharedPreferences.getString("mobile", "");
		return entity;
	}

	public static MobileLogin loadMobileUserLoginInfo(Context mContext) {
		MobileLogin entity = new MobileLogin();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserLoginInfo", Context.MODE_PRIVATE);
		entity.id = sharedPreferences.getInt("id", 0);
		entity.username = sharedPreferences.getString("username", "");
		entity.realname = sharedPreferences.getString("realname", "");
		entity.nickname = sharedPreferences.getString("nickname", "");
		entity.mobile = sharedPreferences.getString("mobile", "");
		entity.cityid = sharedPreferences.getInt("cityid", 0);
		entity.provinceid = sharedPreferences.getInt("provinceid", 0);
		entity.cityname = sharedPreferences.getString("cityname", "");
		entity.provincename = sharedPreferences.getString("provincename", "");
		entity.ticket = sharedPreferences.getString("ticket", "");
		return entity;
	}

	/**
	 * If nothing has been saved, returns the current time in TIME_FORMAT_TWO instead of an empty
	 * string.
	 */
	public static String loadRefreshTime(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("refreshTime", Context.MODE_PRIVATE);
		return sharedPreferences.getString("refreshTime", TimeUtil.getCurrentTime(TimeUtil.TIME_FORMAT_TWO));
	}

	/**
	 * Returns 0 when no code has been saved, which makes UpdateHelper.canIgnored treat any release
	 * with a positive code as newer.
	 */
	public static int loadVersionCode(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("mayi", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("versioncode", 0);
	}

	/**
	 * Delegates to the tagged overload with the class's fixed log tag.
	 */
	public static void logd(CharSequence text) {
		Utils.logd("EXAMPLE_NEARTOUR", text);
	}

	/**
	 * Logs only when Logger.isLoggerEnable() returns true and the text is not null or empty.
	 */
	public static void logd(String name, CharSequence text) {
		if (Logger.isLoggerEnable() && !TextUtils.isEmpty(text))
			Log.d(name, text.toString());
	}

	public static void loge(CharSequence text) {
		if (Logger.isLoggerEnable() && !TextUtils.isEmpty(text))
			Log.e("EXAMPLE_NEARTOUR", text.toString());
	}

	public static void loge(String name, Throwable error) {
		if (Logger.isLoggerEnable() && error != null) {
			Log.e(name, "", error);
		}
	}

	public static void loge(Throwable e) {
		if (Logger.isLoggerEnable() && e != null) {
			Log.e("EXAMPLE_NEARTOUR", "", e);
		}
	}

	/**
	 * True only for a positive integer string. Null or empty gives false, and non-numeric text
	 * throws NumberFormatException.
	 */
	public static boolean parseStrToInt(String value) {
		boolean checked = false;
		if (!TextUtils.isEmpty(value)) {
			int intvalue = Integer.parseInt(value);
			checked = intvalue > 0 ? true : false;
		}
		return checked;
	}

	/**
	 * Inverse of dip2px with the same half-up rounding: 45 px at density 3 gives 15.
	 */
	public static int px2dip(Activity activity, float pxValue) {
		DisplayMetrics metrics = getDisplayMetrics(activity);
		return (int) (pxValue / metrics.density + 0.5f);
	}

	/**
	 * The text comes from DateUtil.getStringOfDate, and loadCancelLocationTime returns it as
	 * stored.
	 */
	public static void saveCancelLocationTime() {
		SharedPreferences preferences = MayiApplication.getInstance().getPrefs();
		Editor editor = preferences.edit();
		editor.putString("cancelTime", DateUtil.getStringOfDate(new Date()));
		editor.commit();
	}

	public static void saveLastUpdateTime() {
		SharedPreferences preferences = MayiApplication.getInstance().getPrefs();
		Editor editor = preferences.edit();
		editor.putString("lastUpdateTime", DateUtil.getStringOfDate(new Date()));
		editor.commit();
	}

	public static void saveMobileUserId(Context mContext, MobileLogin entity) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserGetUserId", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Concatenation writes the id as a string to match the getString read in loadMobileUserId.
		// Writing it with putInt would make that getString throw ClassCastException.
		editor.putString("userId", "" + entity.id);
		editor.putString("mobile", entity.mobile);
		editor.putString("username", entity.username);
		editor.commit();
	}

	/**
	 * Keys and types must stay in step with loadMobileUserLoginInfo and clearMobileUserLoginInfo.
	 */
	public static void saveMobileUserLoginInfo(Context mContext, MobileLogin entity) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("MobileUserLoginInfo", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("id", entity.id);
		editor.putString("username", entity.username);
		editor.putString("realname", entity.realname);
		editor.putString("nickname", entity.nickname);
		editor.putString("mobile", entity.mobile);
		editor.putInt("cityid", entity.cityid);
		editor.putInt("provinceid", entity.provinceid);
		editor.putString("cityname", entity.cityname);
		editor.putString("provincename", entity.provincename);
		editor.putString("ticket", entity.ticket);
		editor.commit();
	}

	/**
	 * loadRefreshTime returns this value, or the current time if nothing was ever saved.
	 */
	public static void saveRefreshTime(Context mContext, String refreshTime) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("refreshTime", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("refreshTime", refreshTime);
		editor.commit();
	}

	public static void saveTencentLoginParams(Context mContext, String openid, String access_token, String expires_in) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("TencentLoginParams", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("openid", openid);
		editor.putString("access_token", access_token);
		editor.putString("expires_in", expires_in);
		editor.commit();
	}

	/**
	 * Read back by loadVersionCode and, through it, by UpdateHelper.canIgnored.
	 */
	public static void saveVersionCode(Context mContext, int versionCode) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("mayi", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("versioncode", versionCode);
		editor.commit();
	}

	/**
	 * Each of these overloads resolves the text and duration, then calls the Activity, String, int
	 * overload.
	 */
	public static void showToast(Activity activity, int resId) {
		try {
			showToast(activity, activity.getString(resId), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Activity activity, int resId, int duration) {
		try {
			showToast(activity, activity.getString(resId), duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Activity activity, String text) {
		try {
			showToast(activity, text, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the toast to the UI thread, so callers on background threads can use it. runOnUiThread
	 * runs the Runnable at once when already on that thread.
	 */
	public static void showToast(final Activity activity, final String text, final int duration) {
		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, text, duration).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the input unchanged on every path, null included.
	 */
	public static String toTestUrl(Context context, String url) {

		if (TextUtils.isEmpty(url)) {
			return url;
		}
		return url;
	}
}

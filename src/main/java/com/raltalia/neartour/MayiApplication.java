/*
 * Application subclass that sets up shared services when the main process starts. In order, it
 * creates the config, an HTTP client with the configured timeout, screen sizes, version info,
 * image loading settings, a map manager, the network type, a ticket-expiry receiver and several
 * eagerly created services. It also holds process-wide static state: the current user (cached from
 * the database and broadcast on change), a most-recent-first list of weak activity references,
 * preferences and the app context. Static getters return null, zero or empty values until onCreate
 * has run in the main process.
 */
package com.raltalia.neartour;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.raltalia.neartour.account.ThirdPartUserService;
import com.raltalia.neartour.city.CityManager;
import com.raltalia.neartour.db.DBManager;
import com.raltalia.neartour.http2.AsyncHttpClient;
import com.raltalia.neartour.location.LocationManager;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.push.NotificationManager;
import com.raltalia.neartour.push.PushManager;
import com.raltalia.neartour.share.ShareService;
import com.raltalia.neartour.statistics.StatisticManager;
import com.raltalia.neartour.utils.EnumUtils;
import com.raltalia.neartour.utils.NetworkUtils;
import com.raltalia.neartour.utils.NetworkUtils.NetworkConnectType;
import com.raltalia.neartour.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MayiApplication extends Application {
	//与imageloader相关
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	//设备屏幕参数信息
	private static int shortSide;
	/**
	 * Both sides are filled by initScreenSize, so the default image size getters return 0 before
	 * onCreate.
	 */
	private static int longSide;
	
	/**
	 * Empty until initNetworkType sets it to "WIFI" or "MOBILE".
	 */
	public static String networkType = "";
	public static EnumUtils.IsMoveLeftOrRight moveDirection = EnumUtils.IsMoveLeftOrRight.RIGHT;
	public static int versionCode = 0;
	public static String versionName = "";
	public static String apiVersionName = "";
	
	protected static MayiApplication instance;
	/**
	 * Assigned late in onCreate, so it stays null if any earlier setup step throws; instance is
	 * assigned much earlier.
	 */
	public static MayiApplication sharedApplication;

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that initializes
	 * this class.
	 */
	public static Handler mainHandler = new Handler();

	//应用程序运行上下文
	protected static Context appContext;
	
	private AppConfig appConfig;
	
	private AsyncHttpClient requestCache;
	private StatisticManager statisticManager;
	private NotificationManager notificationManager;
	private LocationManager locationManager;
	private PushManager pushManager;
	
	public MayiApplication applicationRef;
	
	//当前用户的个人信息
	private static User currentUser;
	private static ThirdPartUserService thirdPartUserService;
	private static ShareService shareService;
	private static SharedPreferences prefs;
	/**
	 * Index 0 is the most recently added activity. Weak references let finished activities be
	 * collected, and cleared entries are pruned lazily.
	 */
	private static List<WeakReference<Activity>> activityStack = new LinkedList<WeakReference<Activity>>();
	//定位模块
	private CityManager cityManager;
	
	public BMapManager mapManager = null;
	
	/**
	 * Returns null in secondary processes and before onCreate.
	 */
	public static MayiApplication getInstance() {
		return instance;
	}

	public static final void setShortSide(int shortSide) {
		MayiApplication.shortSide = shortSide;
	}

	/**
	 * An existing entry for the same activity is removed first, so each activity appears once;
	 * breaking right after the removal stops iteration over the changed list. Example: [B, A] plus
	 * A gives [A, B].
	 */
	public static void addActivityToStack(Activity activity) {
		for (WeakReference<Activity> weakActivity : activityStack) {
			if (weakActivity.get() == activity) {
				activityStack.remove(weakActivity);
				break;
			}
		}
		activityStack.add(0, new WeakReference<Activity>(activity));
	}

	public static void initImageLoader(Context context) {
		// 初始化图片加载器配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The user is saved to the database even when null, then a login broadcast is sent for a user
	 * and a logout broadcast for null. This needs appContext to be set.
	 */
	public static void setCurrentUser(User user) {
		currentUser = user;
		DBManager.getInstance(MayiApplication.getAppContext()).saveUser(user);
		if (user != null) {
			Intent intent = new Intent("USER_LOGIN_ACTION");
			MayiApplication.getAppContext().sendBroadcast(intent);
		} else {
			Intent intent = new Intent("USER_LOGOUT_ACTION");
			MayiApplication.getAppContext().sendBroadcast(intent);
		}
	}

	public static final void setLongSide(int longSide) {
		MayiApplication.longSide = longSide;
	}

	/**
	 * The activity is removed only when it is on top. Otherwise this call just prunes cleared
	 * entries, and the activity stays listed until its reference is cleared.
	 */
	public static void removeActivityFromStack(Activity activity) {
		if (activityStack.size() > 0) {
			if (activityStack.get(0).get() == activity) {
				activityStack.remove(0);
			} else {
				removeDeadActivityRefs();
			}
		}
	}

	/**
	 * Creates the folder and any missing parents under external storage on each call where it is
	 * absent.
	 */
	public static File getImageCacheDirectory() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/mayi/cache");
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	public static String getExternalAppDirectory() {
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/mayi_yy_s/");
		if (!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	public static final int getShortSide() {
		return shortSide;
	}

	public static final int getLongSide() {
		return longSide;
	}

	/** cache/ImageLoadTask的默认图片尺寸：屏幕短边和长边 */
	public static int getDefaultImageWidth() {
		return shortSide;
	}

	public static int getDefaultImageHeight() {
		return longSide;
	}

	public static final Context getAppContext() {
		return appContext;
	}

	/**
	 * While the cache is null, each call reads the user from the database again.
	 */
	public static User getCurrentUser() {
		if (currentUser == null) {
			currentUser = DBManager.getInstance(MayiApplication.getAppContext())
					.getUser();
		}
		return currentUser;
	}

	public static ThirdPartUserService getThirdPartUserService() {
		if (thirdPartUserService == null) {
			thirdPartUserService = new ThirdPartUserService(
					MayiApplication.getAppContext());
		}
		return thirdPartUserService;
	}

	public static SharedPreferences getPrefs() {
		return prefs;
	}

	/**
	 * Pruning first means a cleared top entry does not hide a live activity below it. Returns null
	 * when the list is empty.
	 */
	public static Context getTopActivityContext() {
		removeDeadActivityRefs();
		return activityStack.size() > 0 ? activityStack.get(0).get() : null;
	}

	/**
	 * Orientation does not matter: for 1080x1920 or 1920x1080 the short side is 1080 and the long
	 * side is 1920.
	 */
	private void initScreenSize() {
		DisplayMetrics displayMetrics = appContext.getResources()
				.getDisplayMetrics();
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		setLongSide(height > width ? height : width);
		setShortSide(width < height ? width : height);
		System.out.println(height + " " + width);
	}

	private void initImageConfig() {
		AjaxCallback.setNetworkLimit(8);
		AQUtility.setCacheDir(getImageCacheDirectory());
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(60);
		BitmapAjaxCallback.setPixelLimit(25600);
		BitmapAjaxCallback.setMaxPixelLimit(4000000);// 2000 * 2000
		BitmapAjaxCallback.setMaxPixelLimit(720);
	}

	/**
	 * Any type other than WIFI, including no connection, is recorded as "MOBILE".
	 */
	private void initNetworkType() {
		networkType = NetworkUtils.getNetworkConnectType(this) == NetworkConnectType.WIFI ? "WIFI"
				: "MOBILE";
		Utils.logd("NEARTOUR", networkType);
	}

	/**
	 * Registered on the app context, so it lasts for the process rather than for a single
	 * activity.
	 */
	private void registerTicketReceiver() {
		TicketExpireReceiver receiver = new TicketExpireReceiver(this);
		IntentFilter filter = new IntentFilter("TICKET_EXPIRE_ACTION");
		MayiApplication.getAppContext().registerReceiver(receiver, filter);

	}

	/**
	 * Go through list of Activity WeakReferences removing all refs with a null
	 * reference
	 */
	private static void removeDeadActivityRefs() {
		// The index steps back after each removal so the element that shifted into slot i is
		// checked too. Example: [dead, dead, A] removes index 0 twice and keeps A.
		for (int i = 0; i < activityStack.size(); i++) {
			if (activityStack.get(i).get() == null) {
				activityStack.remove(i);
				i--;
			}
		}
	}
	
	public AppConfig getAppConfig() {
		return appConfig;
	}

	public AsyncHttpClient getRequestCache() {
		return requestCache;
	}

	/**
	 * This getter and the ones below share one lazy pattern: the service is created on first call
	 * and reused afterwards.
	 */
	public StatisticManager getStatisticManager() {
		if (statisticManager == null) {
			statisticManager = new StatisticManager(this);
		}
		return statisticManager;
	}

	public NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			notificationManager = new NotificationManager(this);
		}
		return notificationManager;
	}

	public LocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new LocationManager(getApplicationContext());
		}
		return locationManager;
	}
	
	public PushManager getPushManager(){
		if (pushManager == null) {
			pushManager = new PushManager(getApplicationContext());
		}
		return pushManager;
	}

	/**
	 * Going through getLocationManager makes the city manager share the same location manager
	 * instance.
	 */
	public CityManager getCityManager() {
		if (cityManager == null) {
			cityManager = new CityManager(getApplicationContext(),
					getLocationManager());
		}
		return cityManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// onCreate runs in every process of the app, so the current process name is found by
			// matching its pid.
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> listManager = manager.getRunningAppProcesses();
			String curProcesName = null;
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo processInfo : listManager) {
				if (processInfo.pid == pid) {
					curProcesName = processInfo.processName;
					break;
				}
			}
			// A null name, meaning no pid matched, is treated as the main process.
			if (curProcesName != null && !curProcesName.equalsIgnoreCase("com.raltalia.neartour")) {
				// 非主进程，直接返回
				return;
			}
			// Set before the config is built because AppConfig uses this instance as its context.
			instance = this;
			com.b.a.d.a(this);
			
			prefs = PreferenceManager
			.getDefaultSharedPreferences(MayiApplication.this);
			
			// 初始化应用的配置信息
			try {
				// If loading fails, appConfig stays null, so the timeout lookup below throws and
				// the outer catch skips every remaining step.
				this.appConfig = new AppConfig(instance);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// 初始化网络请求客户端
			requestCache = new AsyncHttpClient();
			requestCache.setTimeout(getAppConfig().getHttpTimeout());
			
			System.currentTimeMillis();
			// initScreenSize, registerTicketReceiver and user handling all read appContext, so it
			// must be assigned before them.
			appContext = this.getApplicationContext();
			applicationRef = this;
			initScreenSize();
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			apiVersionName = this.getString(R.string.api_version_name);
			initImageConfig();
			initImageLoader(super.getApplicationContext());
			mapManager = new BMapManager(getApplicationContext());
			mapManager.init(this.getResources().getString(R.string.baidu_key), null);
			sharedApplication = this;
			initNetworkType();
			registerTicketReceiver();

			// Location, push and share services are created eagerly here instead of on first use.
			getLocationManager();
			getPushManager();
			getShareService();	
			//注册个推
			com.igexin.b.a.a().a(getApplicationContext());
		} catch (Exception ex) {
			// Any failure is printed and startup ends at that step; fields set by later steps keep
			// their defaults.
			ex.printStackTrace();
		}
	}
	
	@Override 	
    public void onTerminate() { 
		// The reference is cleared after destroy so a later call does nothing.
		if(mapManager != null){
			mapManager.destroy(); 
			mapManager = null;
		}
		super.onTerminate(); 
	} 
	
	/**
	 * The cache is static although the getter is an instance method, so every caller shares one
	 * ShareService.
	 */
	public ShareService getShareService() {
		if (shareService == null) {
			shareService = new ShareService(getApplicationContext());
		}
		return shareService;
	}

}

/*
 * Main screen: a sliding left menu plus a content frame whose fragment is swapped by ContentType.
 * onCreate installs the menu and room list, starts locating, registers the activity on the app
 * stack, starts the update service and registers a broadcast receiver. On an update broadcast, the
 * receiver shows a download dialog and unregisters itself. While the activity is resumed, a
 * location listener offers to switch city when the located city differs from the last one. The
 * back key closes the menu, returns to the room list, or exits on a second press within two
 * seconds.
 */
package com.raltalia.neartour.pages.main;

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
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.LeftFragment;
import com.raltalia.neartour.activitys.SetActivity;
import com.raltalia.neartour.activitys.UserHelpFragment;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.location.LocationManager;
import com.raltalia.neartour.location.LocationManager.LocationManagerListener;
import com.raltalia.neartour.pages.collection.CollectionFragment;
import com.raltalia.neartour.pages.orderlist.OrderListFragment;
import com.raltalia.neartour.pages.recommendlist.RecommendListFragment;
import com.raltalia.neartour.pages.roomlist.RoomListFragment;
import com.raltalia.neartour.services.DownloadService;
import com.raltalia.neartour.services.UpdateService;
import com.raltalia.neartour.utils.BackgroundUtils;
import com.raltalia.neartour.utils.Utils;

import java.util.Date;

public class MainActivity extends SlidingFragmentActivity {
    /**
     * Each value maps to one fragment in showContent.
     */
    public enum ContentType {
        RoomList,
        OrderList,
        RecommendList,
        Help,
        Setting,
        Collection
    }

    /**
     * Set by the first back press on the room list and cleared two seconds later by confirmExit. A
     * back press while it is true finishes the activity.
     */
    boolean              mShouldExit = false;
    private LeftFragment mMenuFragment;

    /**
     * One instance is kept and reused, so its state survives menu switches, and reloadWithCity
     * always targets the fragment on screen.
     */
    RoomListFragment     mRoomListFragment;

    /**
     * Which content the frame shows. It starts as RoomList in onCreate and is updated by
     * showContent and the back key.
     */
    private ContentType  mCurrentContentType;
    /**
     * Non-null only while registered. setupReceiver and cleanupReceiver use null as the flag, so
     * the receiver is never registered twice or unregistered when it is not registered.
     */
    public UpdateReceiver mUpdateReceiver;
    
    class UpdateReceiver extends BroadcastReceiver{
        final MainActivity activity;
        
        UpdateReceiver(MainActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one added to the filter in setupReceiver.
            if (intent.getAction().equals("ACTION_UPDATE_APP")) {
                //获取版本下载信息
                String DownUrl = intent.getStringExtra("DOWNLOAD_URL");
                String DownMsg = intent.getStringExtra("DOWNLOAD_MSG");
                
                String versionName = intent.getStringExtra("DOWNLOAD_VERSIONNAME");
                // Defaults to 0 when the extra is missing.
                int versionCode = intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
                activity.showDownloadDialog(DownUrl , DownMsg, versionName, versionCode);
                // Unregisters after the first update broadcast, so the dialog appears at most once
                // per registration.
                activity.cleanupReceiver();
            }
        }
    }
    
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The null
     * check and reset make a second call do nothing, as happens in onDestroy after the receiver
     * has fired.
     */
    final void cleanupReceiver(){
        if(mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
    }

    /**
     * Asks the location manager for coordinates only, not city location, and ignores raw
     * coordinates. Only a located result or a failure matters here.
     */
    private LocationManagerListener locationListenerImpl = new LocationManagerListener() {

                                                             @Override
                                                             public boolean shouldLocationManagerLocateCity(LocationManager manager) {
                                                                 return false;
                                                             }

                                                             @Override
                                                             public void locationManagerDidLocateCoordinate(LocationManager manager, double latitude, double longitude) {
                                                             }

                                                             @Override
                                                             public void locationManagerDidLocated(LocationManager manager, LocationInfo locationInfo) {
                                                                 // Prompts only when the located city ID differs from
                                                                 // the last city stored by the city manager.
                                                                 if (locationInfo.getCityId() != MayiApplication.getInstance().getCityManager().getLastCity().getCityId()) {
                                                                     locationTips(locationInfo);
                                                                 }
                                                             }

                                                             @Override
                                                             public void locationManagerDidFailed(LocationManager manager, Exception e) {
                                                                 // A failure is only printed, and no prompt is shown.
                                                                 System.out.println("locationInfo error=");
                                                             }
                                                         };

    /**
     * Records the update time before the dialog is shown, so the time is saved whichever button is
     * pressed.
     */
    final void locationTips(final LocationInfo locationInfo) {
        MayiApplication.getInstance().getCityManager().setLastUpdateCityTime(new Date());

        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle("云雀旅行").setMessage(String.format("当前所在城市为%s,是否切换城市?", locationInfo.getCityName()))
                .setPositiveButton("继续浏览", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("立即切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button stores the located city as the last city, then
                        // reloads the room list with it. The positive button only dismisses.
                        MayiApplication.getInstance().getCityManager().setLastCity(locationInfo);
                        mRoomListFragment.reloadWithCity(locationInfo);
                    }
                }).create();
        alertDialog.show();
    }
    
    /**
     * The isFinishing check keeps a dialog from being shown on a closing window. Any exception is
     * printed rather than thrown. The title is the download string formatted with versionName.
     */
    final void showDownloadDialog(final String downLoadUrl, String DownMsg,final String versionName, int versionCode) {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.download, versionName)).setMessage(DownMsg).setIcon(android.R.drawable.ic_dialog_info)
                        .setNegativeButton(R.string.msg_negative, null).setPositiveButton(R.string.msg_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Confirming hands the URL and version name to DownloadService
                                    // as extras.
                                    Intent intent = new Intent(MainActivity.this,DownloadService.class);
                                    intent.putExtra("app_download_url", downLoadUrl);
                                    intent.putExtra("app_version", versionName);
                                    MainActivity.this.startService(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * UpdateService is started in onCreate and stopped in onDestroy, so it runs for the lifetime
     * of this activity.
     */
    private void startService() {
        try{
            Intent intent=new Intent();
            intent.setClass(this, UpdateService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void stopService() {
        try{
            Intent intent=new Intent();
            intent.setClass(this, UpdateService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

    /**
     * Clears the flag after 2000 ms. For example, back at 0 s shows the toast, and back at 1.5 s
     * exits. If the second press comes at 2.5 s instead, the toast shows again.
     */
    public void confirmExit() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mShouldExit = false;
            }
        }, 2 * 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentContentType = ContentType.RoomList;
        // set the Behind View
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Overrides the offset set just above with screen width minus 280dp, leaving 280dp for the
        // menu.
        sm.setBehindOffset(getResources().getDisplayMetrics().widthPixels - Utils.dip2px(this, 280));
        sm.setFadeEnabled(false);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(1);
        sm.setMode(SlidingMenu.LEFT);
        mMenuFragment = new LeftFragment();
        setBehindContentView(R.layout.main_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();
        // set the Above View
        mRoomListFragment = new RoomListFragment();
        setContentView(R.layout.main_content_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mRoomListFragment).commit();
        // Locating starts here, but results reach this activity only once onResume adds the
        // listener.
        MayiApplication.getInstance().getLocationManager().startLocate();
        MayiApplication.addActivityToStack(this);
        startService();
        setupReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MayiApplication.removeActivityFromStack(this);
        stopService();
        cleanupReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Order matters: an open menu is closed first, then a non-list screen returns to the
            // room list, and only then does the exit logic run.
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showContent();
            } else if (mCurrentContentType != ContentType.RoomList) {
                // Puts back the same stored room list instance rather than creating a new one.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mRoomListFragment).commit();
                mMenuFragment.showClickBackGround(1);
                mCurrentContentType = ContentType.RoomList;
            } else {
                if (!mShouldExit) {
                    Utils.showToast(this, R.string.msg_exit_message);
                    mShouldExit = true;
                    confirmExit();
                } else {
                    finish();
                }
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The listener is removed here and re-added in onResume, so city prompts only appear while the
     * activity is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MayiApplication.getInstance().getLocationManager().removeListener(locationListenerImpl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MayiApplication.getInstance().getLocationManager().addListener(locationListenerImpl);
    }

    @Override
    protected void onStart() {
        // The analytics session started here is ended in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); // use proper api key
        BackgroundUtils.getInstance().dealAppRunState("", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        BackgroundUtils.getInstance().dealAppRunState();
        super.onStop();
    }

    public void setupReceiver(){
        if(mUpdateReceiver == null){ 
            mUpdateReceiver = new UpdateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_UPDATE_APP");
            // The flag form of registerReceiver exists from API 33 on. RECEIVER_NOT_EXPORTED lets
            // only broadcasts from this app reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mUpdateReceiver, filter);
            }
        }
    }
    
    /**
     * Choosing the type already shown just closes the menu. RoomList reuses its stored instance,
     * while every other type gets a new fragment each time, so those screens do not keep their
     * state between visits.
     */
    public void showContent(ContentType type) {
        if (mCurrentContentType == type) {
            getSlidingMenu().showContent();
            return;
        }
        Fragment transactionFragment = null;
        if (type == ContentType.RoomList)
            transactionFragment = mRoomListFragment;
        else if (type == ContentType.OrderList)
            transactionFragment = new OrderListFragment();
        else if (type == ContentType.RecommendList) 
            transactionFragment = new RecommendListFragment();
        else if (type == ContentType.Help)
            transactionFragment = new UserHelpFragment();
        else if(type == ContentType.Setting)
            transactionFragment = new SetActivity();
        else if(type == ContentType.Collection)
        	transactionFragment = new CollectionFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, transactionFragment).commit();

        // Updated only after the replace is committed, which keeps the back-key logic in step with
        // the shown screen.
        mCurrentContentType = type;
        getSlidingMenu().showContent();
    }
}

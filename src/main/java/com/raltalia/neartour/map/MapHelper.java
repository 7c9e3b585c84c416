/*
 * Opens a map for a coordinate, preferring an installed external map app and falling back to the
 * in-app MapPoIActivity. loadMap walks mMapKey and asks isPackage about each package. It starts
 * the first match with a geo: URI; if nothing matches, or the start throws, loadPoiMap is used
 * instead. showRouteMap is a separate static path that lets the system pick any app able to view a
 * geo: URI. The KEY_ extra names are read back by MapPoIActivity and WebMapActivity, so renaming a
 * key affects both sides.
 */
package com.raltalia.neartour.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.raltalia.neartour.utils.Utils;

import java.util.HashMap;
import java.util.Set;

public class MapHelper
{
    public static final String KEY_LATITUDE = "latitude";

    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_ADDRESS = "address";

    /**
     * Maps a package name to the fully qualified activity class loadMap will target in it, filled
     * once in the constructor with two entries. Because this is a HashMap, insertion order does
     * not decide which app loadMap picks when both are installed.
     */
    private final HashMap<String, String> mMapKey = new HashMap<String, String>();

    public MapHelper()
    {
        mMapKey.put("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        mMapKey.put("com.baidu.BaiduMap", "com.baidu.BaiduMap.BaiduMapLauch");
    }

    /**
     * Returns true only when the package is installed and declares an activity named exactly as
     * mapped in mMapKey. A missing package throws NameNotFoundException, which leaves packageInfo
     * null and yields false.
     */
    private boolean isPackage(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex)
        {

        }
        if (packageInfo != null)
        {
            ActivityInfo[] ais = packageInfo.activities;
            for (ActivityInfo activityInfo : ais)
            {
                if (TextUtils.equals(activityInfo.name, mMapKey.get(packageName)))
                    return true;
            }
        }
        return false;
    }

    /**
     * 导航
     * @param context
     * @param lat
     * @param lng
     * @param address
     */
    public static void showRouteMap(Context context, double lat, double lng, String address) {
        // Example: lat 39.9 and lng 116.4 give geo:39.9,116.4?q=39.9,116.4(房源位置), where the q part
        // places a labelled pin at the same point.
        StringBuffer stringBuffer = new StringBuffer()
                .append("geo:").append(lat).append(",").append(lng)
                .append("?q=").append(lat).append(",").append(lng)
                .append("(房源位置)");

                Uri uri = Uri.parse(stringBuffer.toString());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager packageManager = context.getPackageManager();
                // Resolving first means a null result signals that no installed app handles the
                // URI, so startActivity is not attempted. The toast branch casts context to
                // Activity, so callers need to pass an Activity.
                ResolveInfo info = packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY);
                if(info == null){
                    Utils.showToast((Activity) context, "您的手机尚未安装地图工具");
                }else{
                    context.startActivity(it);
                }
    }

    /**
     * 查看地图：已安装支持的地图应用时用其打开，否则启动自定义地图
     * @param context 上下文相关
     * @param lat 纬度
     * @param lng 经度
     * @param address
     */
    public void loadMap(final Context context, final double lat, final double lng, final String address)
    {
        String packageName = null;
        String className = null;
        boolean isPacked = false;
        Set<String> keySet = mMapKey.keySet();
        for (String packName : keySet)
        {
            isPacked = isPackage(context, packName);
            if (isPacked)
            {
                packageName = packName;
                className = mMapKey.get(packageName);
                break;
            }
        }
        if (isPacked)
        {
            ComponentName comp = new ComponentName(packageName, className);
            Intent mapIntent = null;

            // A non-empty address becomes the pin label and goes through Uri.encode so that
            // spaces, parentheses and non-ASCII text keep the URI intact. A null or empty address
            // gets the bare coordinate query.
            if (address != null && address.length() > 0) {
                // 将房源地址作为POI标注显示在地图上
                mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuffer()
                        .append("geo:").append(lat).append(",").append(lng)
                        .append("?q=").append(lat).append(",").append(lng)
                        .append("(")
                        .append(Uri.encode(address))
                        .append(")").toString()));
            }
            else {
                // 根据坐标显示地图
                mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuffer()
                        .append("geo:").append(lat).append(",").append(lng)
                        .append("?q=").append(lat).append(",").append(lng)
                        .toString()));
            }
            mapIntent.setComponent(comp);
            // NEW_TASK lets the start succeed when context is not an Activity, such as an
            // application context.
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mapIntent.setAction(Intent.ACTION_VIEW);
            try
            {
                // If the component cannot be started MapPoIActivity is opened instead.
                context.startActivity(mapIntent);
            } catch (ActivityNotFoundException | SecurityException ex)
            {
                loadPoiMap(context, lat, lng, address);
            }
        } else
        {
            loadPoiMap(context, lat, lng, address);
        }
    }

    /**
     * Starts MapPoIActivity explicitly, passing lat, lng and address as extras under the KEY_
     * names. The activity reads them back in initParams, where missing coordinates become 0.0.
     */
    private static void loadPoiMap(Context context, double lat, double lng, String address)
    {
        // 启动自定义地图
        Intent mapIntent = new Intent(context, MapPoIActivity.class);
        mapIntent.putExtra(MapHelper.KEY_LATITUDE, lat);
        mapIntent.putExtra(MapHelper.KEY_LONGITUDE, lng);
        mapIntent.putExtra(MapHelper.KEY_ADDRESS, address);
        context.startActivity(mapIntent);
    }
}

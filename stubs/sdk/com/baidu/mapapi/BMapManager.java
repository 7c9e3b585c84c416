// Stand-in for the Baidu map SDK's engine BMapManager: accepts init/start/stop/destroy.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {}

    /** listener: the SDK's MKGeneralListener, always passed as null by the app. */
    public boolean init(String key, Object listener) { return true; }
    public boolean start() { return true; }
    public boolean stop() { return true; }
    public void destroy() {}
}

// Stand-in for the Baidu location SDK's LocationClient: start() reports one network fix (type 161)
// to the registered listeners on the main looper. The position is "lat,lng" from the system
// property stub_location, else 北京.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {}

    public void setAK(String key) {}
    public void setLocOption(LocationClientOption option) {}
    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!started) return;
                String[] ll = System.getProperty("stub_location", "39.9,116.4").split(",");
                BDLocation loc = new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()), 161);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }
}

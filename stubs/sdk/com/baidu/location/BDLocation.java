// Stand-in for the Baidu location SDK's BDLocation: a fix with its type (161 = network fix).
package com.baidu.location;

public class BDLocation {
    private final double lat, lng;
    private final int type;

    BDLocation(double lat, double lng, int type) { this.lat = lat; this.lng = lng; this.type = type; }

    public int getLocType() { return type; }
    public double getLatitude() { return lat; }
    public double getLongitude() { return lng; }
}

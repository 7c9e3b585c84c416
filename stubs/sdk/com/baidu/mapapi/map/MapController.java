// Stand-in for the Baidu map SDK's MapController: keeps the zoom and the centre it is given.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    float zoom;
    GeoPoint center;

    public void setZoom(float zoom) { this.zoom = zoom; }
    public void animateTo(GeoPoint p) { center = p; }
}

// Stand-in for the Baidu map SDK's ItemizedOverlay: a marker and the items it marks, in a list.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    final Drawable marker;
    final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable marker, MapView mapView) { this.marker = marker; }

    public void addItem(T item) { items.add(item); }
}

// Stand-in for the Baidu map SDK's MapView: a plain placeholder view of one solid colour that keeps
// its overlays in a list and a controller holding zoom and centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
    }

    public MapController getController() { return controller; }
    public List<Overlay> getOverlays() { return overlays; }
    public void refresh() { invalidate(); }
    public void onPause() {}
    public void onResume() {}
    public void destroy() { overlays.clear(); }
}

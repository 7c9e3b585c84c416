// Stand-in for jfeinstein SlidingMenu (not on Maven Central): a behind (menu) frame under an above
// (content) frame; showing the menu shows the behind frame and hides the content, no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    private final FrameLayout behind, above;

    public SlidingMenu(Context context) {
        super(context);
        addView(behind = new FrameLayout(context));
        addView(above = new FrameLayout(context));
        showContent();
    }

    public void setMenu(View v) { behind.removeAllViews(); behind.addView(v); }
    public void setContent(View v) { above.removeAllViews(); above.addView(v); }

    public void showMenu() { behind.setVisibility(VISIBLE); above.setVisibility(GONE); }
    public void showContent() { above.setVisibility(VISIBLE); behind.setVisibility(GONE); }
    public boolean isMenuShowing() { return behind.getVisibility() == VISIBLE; }

    public void setShadowWidthRes(int resId) {}
    public void setBehindOffsetRes(int resId) {}
    public void setBehindOffset(int px) {}
    public void setFadeEnabled(boolean b) {}
    public void setFadeDegree(float f) {}
    public void setTouchModeAbove(int mode) {}
    public void setMode(int mode) {}
}

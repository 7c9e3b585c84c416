// Stand-in for jfeinstein SlidingMenu's SlidingFragmentActivity: a support-v4 FragmentActivity whose
// window holds a SlidingMenu; setBehindContentView fills the menu, setContentView the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(menu = new SlidingMenu(this));
    }

    public SlidingMenu getSlidingMenu() { return menu; }

    public void setBehindContentView(int layoutResID) {
        menu.setMenu(getLayoutInflater().inflate(layoutResID, menu, false));
    }

    @Override
    public void setContentView(int layoutResID) {
        menu.setContent(getLayoutInflater().inflate(layoutResID, menu, false));
    }
}

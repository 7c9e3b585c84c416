/*
 * Inflates layout_project_intro_item into itself when finishing inflation and stores a
 * ProjectInstallation list through setValue. No code here draws that list, so the visible content
 * is whatever the layout defines.
 */
package com.raltalia.neartour.pages.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.ProjectInstallation;

import java.util.ArrayList;

/**
 * <p>包名: com.raltalia.neartour.pages.detail.views;
 * <p>文件名: RoomDetailLayoutItemProjectIntro.java;
 * <p>描述: 房子详细页项目简介条目的布局;
 */
public class RoomDetailLayoutItemProjectIntro extends LinearLayout {
	
	/**
	 * Holds the last list passed to setValue; it stays null until then.
	 */
	private ArrayList<ProjectInstallation> list;
	private Context context;
	public RoomDetailLayoutItemProjectIntro(Context context) {
		super(context);
		this.context = context;
	}
	
	public RoomDetailLayoutItemProjectIntro(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomDetailLayoutItemProjectIntro(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attaching the inflated layout makes it this view's child; unlike the other sections, no
		// child views are looked up afterwards.
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_project_intro_item, this, true);
	}	
	
	public void setValue(ArrayList<ProjectInstallation> list){
		// Stores the reference only, so later changes to the caller's list are seen here.
		this.list = list;
		
	}
	
}

/*
 * Renders a list of installation entries taken from JSON, one inflated row per entry with its
 * intro text and a horizontal strip of images loaded through the application's shared image
 * loader. onFinishInflate inflates the container layout, caches a LayoutInflater and looks up the
 * target LinearLayout, so setValues only works once the view has been inflated from XML. setValues
 * parses the "installations" array into list and then rebuilds every row from it. Rows are cleared
 * at the start of each rebuild, so a later setValues call replaces the content rather than adding
 * to it.
 */
package com.raltalia.neartour.pages.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.ProjectInstallation;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDetailProjectIntruductionView extends LinearLayout{
	/**
	 * Parsed entries; a new list is assigned on every setValues call, and it stays null until the
	 * first call.
	 */
	private ArrayList<ProjectInstallation> list;
	/**
	 * Assigned in onFinishInflate and used for both the row layouts and the per-image item
	 * layouts.
	 */
	private LayoutInflater layoutInflater;
	private LinearLayout layout;
	/**
	 * Cast to Activity when sizing images, so this view must be created with an Activity context.
	 */
	private Context context;
	private DisplayImageOptions mDisplayOptions;

	public RoomDetailProjectIntruductionView(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailProjectIntruductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomDetailProjectIntruductionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Built once and reused, with the same placeholder for loading, empty URI and failure;
	 * resetViewBeforeLoading(false) leaves any previous bitmap in place while a new one loads, and
	 * results are cached in memory and on disk.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.detail_page_loading_icon)
			.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
			.showImageOnFail(R.drawable.detail_page_loading_icon)
			.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
			.build();
		}
		return mDisplayOptions;
	}

	/**
	 * A missing or empty "installations" array yields an empty list, so setViewValue adds no rows;
	 * each element is handed to the ProjectInstallation constructor in array order.
	 */
	private void initProjectItemList(JSONObject projectJsonObject) {
		JSONArray installations = projectJsonObject.optJSONArray("installations");
		list = new ArrayList<>();
		if(installations != null && installations.length() >0){
			for(int i=0; i<installations.length(); i++){
				JSONObject jsonObject = installations.optJSONObject(i);
				ProjectInstallation projectInstallation = new ProjectInstallation(jsonObject);
				list.add(projectInstallation);
			}
		}
	}
	
	private void initView(){
		// Only finds the container after onFinishInflate has attached the inflated layout to this
		// view.
		layout = (LinearLayout) this.findViewById(R.id.layout_project_intro);
	}
	
	private void setItemImageView(ProjectInstallation projectInstallation, View view){
		int width = MayiApplication.getShortSide() - Utils.dip2px(((Activity)context), 36f);
		int hight = Utils.dip2px(((Activity)context), 120.0f);

		// Caps the requested width at 600 and scales the height by the same ratio; for example a
		// width of 972 and height of 360 give 360*600/972 = 222 (integer division) and width 600.
		// Multiplying before dividing keeps integer precision.
		if (width > 600) {
			hight = hight * 600 / width;
			width = 600;
		}

		LinearLayout layout_add_image_view = (LinearLayout) view.findViewById(R.id.layout_add_image_view);
		// Clears the image container so that it holds exactly one image view per URL added below.
		layout_add_image_view.removeAllViews();
		ArrayList<String> images = projectInstallation.getImages();
		if(images != null && images.size()>0){
			for (String string : images) {
				View inflate = layoutInflater.inflate(R.layout.layout_item_imageview, null);
				ImageView imageView = (ImageView) inflate.findViewById(R.id.image_view);
				String imageUrl = StringUtil.getImageUrlByArgAndQuality(string, width, hight, true, 6);
				MayiApplication.imageLoader.displayImage(imageUrl, imageView, getDisplayImageOptions());
				layout_add_image_view.addView(inflate);
			}
		}else{
			// With no images the whole image strip is hidden, leaving only the intro text in the
			// row.
			layout_add_image_view.setVisibility(View.GONE);
		}
	}
	
	private void setViewValue() {
		// Removing old rows first is what makes repeated setValues calls replace the list instead
		// of appending to it.
		layout.removeAllViews();
		if(list != null && list.size() >0){
			for (ProjectInstallation projectInstallation: list) {
				View view = layoutInflater.inflate(R.layout.layout_project_intro_item, null);
				TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
				String intro = projectInstallation.getIntro();
				// A null or empty intro hides the text view so the row shows only images.
				if(!TextUtils.isEmpty(intro)){
					tvContent.setText(intro);
				}else{
					tvContent.setVisibility(View.GONE);
				}
				
				setItemImageView(projectInstallation, view);
				
				layout.addView(view);
			}
		}
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

    	// attachToRoot is true, so the layout's views become children of this view and initView
    	// can find them with findViewById.
    	LayoutInflater
			.from(getContext()).inflate(R.layout.layout_item_project_intro,this, true);
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	/**
	 * Must be called after inflation; each call re-parses the JSON and rebuilds all rows.
	 */
	public void setValues(JSONObject projectJsonObject) {
		initProjectItemList(projectJsonObject);
		
		setViewValue();
	}
}

/*
 * Binds a list of Recommend items to rows that show only a picture. getView inflates
 * recommend_list_item once per recycled row and keeps a ViewHolder in its tag. The target size is
 * the screen's short side less 20dp, by 160dp, and StringUtil turns it into an image URL for the
 * shared image loader. The list is kept by reference, so changes made by its owner appear after
 * notifyDataSetChanged.
 */
package com.raltalia.neartour.pages.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.Recommend;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class RecommendPageAdapter extends BaseAdapter {
	private ArrayList<Recommend> list = new ArrayList<Recommend>();
	private Context context;
	private DisplayImageOptions mDisplayOptions;
	private LayoutInflater mLayoutInflater;

	public RecommendPageAdapter(ArrayList<Recommend> list, Context context) {
		// Replaces the empty list from the field initializer with the caller's list object.
		this.list = list;
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Built once per adapter. resetViewBeforeLoading(true) blanks a recycled row's image before
	 * the new one loads, so the previous item's picture is not shown in the meantime.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
					.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		return mDisplayOptions;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.recommend_list_item, null);
			ViewHolder holder = new ViewHolder(view);
			view.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		final Recommend msg = list.get(position);
		// Casting the context means this adapter must be built with an Activity.
		int width = MayiApplication.getShortSide()
				- Utils.dip2px((Activity) context, 20);
		int height = Utils.dip2px((Activity) context, 160);
		String url = StringUtil.getImageUrlByArgAndQuality(
				msg.getContent_pic(), width, height, true,
				6);
		MayiApplication.imageLoader.displayImage(url, holder.imageview,
				getDisplayImageOptions());
		holder.layoutItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}

	public class ViewHolder {
		View layoutItem;
		public ImageView imageview;

		public ViewHolder(View view) {
			layoutItem = view.findViewById(R.id.layout_home_item);
			imageview = (ImageView) view.findViewById(R.id.iamgeview);
		}
	}
}

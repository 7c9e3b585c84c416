/*
 * Binds a BookOrders entry from mContent to an inflated order row: text fields, a state name from
 * nameOfState, and a thumbnail loaded by BitmapUtils. Rows are recycled through convertView but
 * looked up with findViewById on every bind.
 */
package com.raltalia.neartour.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

/** 旧版“我的订单”列表行(myorder_list_page_item)：房源、入住时间、金额、订单状态、缩略图。 */
public class MyOrderListAdapter extends AbsAdapter {

	public MyOrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.myorder_list_page_item, null);
		}
		BookOrders item = (BookOrders) mContent.elementAt(position);
		((TextView) convertView.findViewById(R.id.hotel_name)).setText(item.roomTitle);
		((TextView) convertView.findViewById(R.id.live_time)).setText("入住时间:" + item.checkinday);
		((TextView) convertView.findViewById(R.id.total_price)).setText("¥" + item.actualtotalprice);
		((TextView) convertView.findViewById(R.id.order_state)).setText(item.nameOfState());
		// Requests a thumbnail sized 120 by 80 dp converted to pixels; mContext must be an
		// Activity or these casts throw ClassCastException.
		String imageUrl = StringUtil.getImageUrlByArgAndQuality(item.mainimageurl,
				Utils.dip2px((Activity) mContext, 120), Utils.dip2px((Activity) mContext, 80), true, 6);
		// A fresh ProgressBar is created on each bind and handed to displayImage together with the
		// loading placeholder.
		BitmapUtils.displayImage((Activity) mContext, (ImageView) convertView.findViewById(R.id.iamgeview),
				new ProgressBar(mContext), imageUrl, R.drawable.order_room_loading_icon, 0);
		return convertView;
	}
}

/*
 * Binds BookOrders rows into the myorder_list_page_item layout: room title, check-in day, total
 * price, whether the order has a comment, and a room image at 120 by 80 dp loaded through
 * BitmapUtils. Recycled rows keep their ViewHolder in the row tag.
 */
package com.raltalia.neartour.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class MyCommentListAdapter extends AbsAdapter {
	private LayoutInflater mLayoutInflater;
	private Bitmap placeBitmap;
	public MyCommentListAdapter(Context context) {
		super(context);
		// Sets its own inflater field, which hides the one from AbsAdapter; getView inflates
		// through this one.
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources resource = mContext.getResources();
		if (placeBitmap == null) {
			placeBitmap = BitmapFactory.decodeResource(resource,
					R.drawable.order_room_loading_icon);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.myorder_list_page_item, null);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BookOrders item = (BookOrders) mContent.elementAt(position);
		holder.tvItemHotelName.setText(item.modelTitle);
		if (!TextUtils.isEmpty(item.checkinday)) {

			// The prefix reads "check-in time:". An empty or null day clears the view instead, so
			// a recycled row drops its old date.
			holder.tvItemLiveTime.setText("入住时间:" + item.checkinday);

		} else {
			holder.tvItemLiveTime.setText("");
		}
		// String.valueOf never returns an empty string, so this branch runs for every item and the
		// price is always rewritten with a ¥ prefix.
		if (!TextUtils.isEmpty(String.valueOf(item.actualtotalprice))) {

			holder.tvItemTotalPrice.setText("¥" + item.actualtotalprice);
		}

		// iscomment chooses between the comment_has and comment_no strings, so every row gets one
		// of the two.
		if (item.iscomment) {
			holder.tvItemOrderState.setText(mContext
					.getString(R.string.comment_has));
		} else {
			holder.tvItemOrderState.setText(mContext
					.getString(R.string.comment_no));
		}
		// A new ProgressBar is made on every bind. The width and height, 120 and 80 dp converted
		// to pixels, go into the image URL, and the casts require mContext to be an Activity.
		ProgressBar proBar = new ProgressBar(mContext);
		int width = Utils.dip2px((Activity) mContext, 120);
		int height = Utils.dip2px((Activity) mContext, 80);
		String imageUrl = item.mainimageurl;
		imageUrl = StringUtil.getImageUrlByArgAndQuality(imageUrl, width,
				height, true, 6);
		// No exception from this call is caught here, so a failure leaves getView by exception,
		// unlike the avatar call in LodgerAdapter.
		BitmapUtils.displayImage((Activity) mContext, holder.mImageView,
				proBar, imageUrl, R.drawable.order_room_loading_icon, 0);
		return convertView;
	}

	public static class ViewHolder {
		final MyCommentListAdapter adapter;
		public ImageView mImageView;
		public TextView tvItemHotelName;
		public TextView tvItemLiveTime;
		public TextView tvItemTotalPrice;
		public TextView tvItemOrderState;

		public ViewHolder(MyCommentListAdapter adapter,
				View convertView) {
			this.adapter = adapter;
			mImageView = (ImageView) convertView.findViewById(R.id.iamgeview);
			tvItemHotelName = (TextView) convertView.findViewById(R.id.hotel_name);
			tvItemLiveTime = (TextView) convertView.findViewById(R.id.live_time);
			tvItemTotalPrice = (TextView) convertView
					.findViewById(R.id.total_price);
			tvItemOrderState = (TextView) convertView.findViewById(R.id.order_state);
		}
	}
}

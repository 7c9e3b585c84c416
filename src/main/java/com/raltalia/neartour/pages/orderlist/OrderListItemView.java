/*
 * Row view for the order list that binds an OrderListItem when it is set as the view's tag.
 * onFinishInflate finds the child views after XML inflation, and setTag then requests a resized
 * main image through the application's shared image loader and fills the texts. setTag therefore
 * only works after inflation has finished and when the context is an Activity.
 */
package com.raltalia.neartour.pages.orderlist;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

public class OrderListItemView extends LinearLayout {

    private TextView mTvRoomTitle;
    private TextView mTvCheckinDate;
    private TextView mTvTotalPrice;
    private TextView mTvStatus;
    private ImageView mIvMainImage;
    /**
     * Built lazily on first use and then reused by this view instance.
     */
    private DisplayImageOptions mDisplayOptions;


    public  OrderListItemView(Context context) {
        super(context);
    }

    public  OrderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  OrderListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private DisplayImageOptions getDisplayImageOptions() {

        if (mDisplayOptions == null) {
            // One placeholder covers loading, empty URI and failure; resetting before loading
            // clears the image left by a recycled row, and results are cached in memory and on
            // disk.
            mDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.detail_page_loading_icon)
                    .showImageForEmptyUri(R.drawable.detail_page_loading_icon)
                    .showImageOnFail(R.drawable.detail_page_loading_icon)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        return mDisplayOptions;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the XML children exist; until then the fields are null, and calling setTag
        // earlier would throw NullPointerException.
        mIvMainImage = (ImageView) findViewById(R.id.iv_orderlist_item_image);
        mTvRoomTitle = (TextView) findViewById(R.id.tv_orderlist_item_room_name);
        mTvCheckinDate = (TextView) findViewById(R.id.tv_orderlist_item_checkin_date);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_orderlist_item_total_price);
        mTvStatus = (TextView) findViewById(R.id.tv_orderlist_item_order_state);

    }

    @Override
    public void setTag(Object object) {
        super.setTag(object);

        // Every tag set on this view must be an OrderListItem; null throws NullPointerException at
        // the first getter, and other types throw ClassCastException.
        OrderListItem item = (OrderListItem) object;
        // Width is the screen's short side minus a 20dp margin, capped at 720: a short side of
        // 1080 with a 60 px margin gives min(1020, 720) = 720, and 480 with 30 gives 450.
        int width = Math.min(MayiApplication.getShortSide() - Utils.dip2px(((Activity) getContext()), 20.0F), 720);
        int height = Utils.dip2px((Activity) getContext(), 160.0F);
        // The requested image size follows the computed width and the 160dp height.
        String url = StringUtil.getImageUrlByArgAndQuality(item.getMainImageUrl(), width, height, true, 6);
        // The image loader instance is shared through MayiApplication.
        MayiApplication.imageLoader.displayImage(url, mIvMainImage, getDisplayImageOptions());
        mTvRoomTitle.setText(item.getRoomTitle());
        mTvCheckinDate.setText(item.getCheckinDate());
        mTvTotalPrice.setText(item.getTotalPrice());
        mTvStatus.setText(item.getStatus());
        // the item holds a color resource id, not a color value
        mTvStatus.setTextColor(getResources().getColor(item.getStatusColorId()));
    }



}

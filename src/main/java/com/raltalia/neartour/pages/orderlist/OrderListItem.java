/*
 * Snapshot of one BookOrders, formatted for a list row. The constructor copies the display fields
 * once and adds Chinese label prefixes, so later changes to the order are not reflected here.
 * Setters change only the display values and never the wrapped order. The status color is stored
 * as a resource id that the view resolves.
 */
package com.raltalia.neartour.pages.orderlist;

import com.raltalia.neartour.R;
import com.raltalia.neartour.models.BookOrders;

/**
 * 订单列表Item，根据BookOrder创建
 */
public class OrderListItem {

    private BookOrders order;
    private String mMainImageUrl;
    private String mRoomTitle;
    private String mModelName;
    private String mCheckinDate;
    private String mCheckoutDate;
    private String mTotalPrice;
    private String mStatus;
    /**
     * A color resource id, not an ARGB value.
     */
    private int mStatusColorId;


    /**
     * The order must be non-null; every field read dereferences it.
     */
    public OrderListItem(BookOrders order) {
        this.order = order;

        mMainImageUrl = order.mainimageurl;
        mRoomTitle = order.roomTitle;
        mModelName = order.modelTitle;
        // Plain concatenation: a checkinday of X gives the prefix followed by X, and a null value
        // shows as "null".
        mCheckinDate = "入住时间:" + order.checkinday;
        // Unlike the check-in date, the check-out date gets no prefix.
        mCheckoutDate = order.checkoutday;
        // An actualtotalprice of 300 gives the price prefix, then 300, then the currency suffix.
        mTotalPrice = "总价:" + order.actualtotalprice + "元";
        mStatus = order.nameOfState();

        // Only the Payed state gets the highlight color; every other state, including an unknown
        // one, falls back to gray.
        if (order.state == BookOrders.OrderState.Payed) {
            mStatusColorId = R.color.my_order_state_color;
        } else {
            mStatusColorId = R.color.low_gray1;
        }

    }

    public String getCheckinDate() {
        return mCheckinDate;
    }

    public String getCheckoutDate() {
        return mCheckoutDate;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public String getModelName() {
        return mModelName;
    }

    public BookOrders getOrder() {
        return order;
    }

    public String getRoomTitle() {
        return mRoomTitle;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getStatusColorId() {
        return mStatusColorId;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setCheckinDate(String checkinDate) {
        this.mCheckinDate = checkinDate;
    }

    public void setCheckoutDate(String checkoutDate) {
        this.mCheckoutDate = checkoutDate;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mMainImageUrl = mainImageUrl;
    }

    public void setModelName(String modelName) {
        this.mModelName = modelName;
    }

    public void setRoomTitle(String roomTitle) {
        this.mRoomTitle = roomTitle;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setStatusColorId(int statusColorId) {
        this.mStatusColorId = statusColorId;
    }

    public void setTotalPrice(String totalPrice) {
        this.mTotalPrice = totalPrice;
    }
}

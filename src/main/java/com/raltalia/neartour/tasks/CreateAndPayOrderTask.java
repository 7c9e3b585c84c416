/*
 * Background task that creates a booking order. The constructor captures every order detail, and
 * doInBackground packs them into one JSON body. That body is posted to bookorderlist.json through
 * RPCHelper.getResponse, together with the current user's ticket. The reply goes to object; an
 * exception goes to excption and makes the task return false. Arguments passed at execution are
 * ignored.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

/**
 * 创建并支付订单 
 */
public class CreateAndPayOrderTask extends CommonTask {

	/**
	 * Every detail, including counts, prices and dates, is kept as a string and sent as a JSON
	 * string without changes.
	 */
	private Context context;
	private String userId;
	private String contact;
	private String mobile;
    private String authCode;
	private String roomId;
	private String modelId;
	private String checkinDate;
	private String checkoutDate;
	private String bookCount;
    private String totalPrice;
    private String payType;

	/**
	 * @param authCode 可以为空
	 */
	public CreateAndPayOrderTask(Context context, OnTaskExecuteListener listener,
			String userId, String contact, String mobile, String authCode, String roomId,
			String modelId, String checkinDate, String checkoutDate, String bookCount, String totalPrice, String payType) {
		super(listener);
		this.context = context;
		this.userId = userId;
		this.contact = contact;
		this.mobile = mobile;
		this.authCode = authCode;
		this.roomId = roomId;
		this.modelId = modelId;
		this.checkinDate = checkinDate;
		this.checkoutDate = checkoutDate;
		this.bookCount = bookCount;
        this.totalPrice = totalPrice;
        this.payType = payType;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean ok = true;
		try {
			RPCHelper rpcHelper = RPCHelper.getInstance(context);
			JSONObject jsonObject = new JSONObject();
			// With Android's org.json, putting a null value removes the key, so a null field is
			// simply absent from the body.
			jsonObject.put("user_id", userId);
            jsonObject.put("order_user_name", contact);
			jsonObject.put("order_user_mobile", mobile);
			jsonObject.put("room_resource_id", roomId);
			jsonObject.put("room_model_id", modelId);
			jsonObject.put("checkin_date", checkinDate);
			jsonObject.put("checkout_date", checkoutDate);
			jsonObject.put("room_number", bookCount);
            jsonObject.put("total_price", totalPrice);
            jsonObject.put("pay_type", payType);
            // validate_code is added only when a code is given; an empty string is still sent.
            if(authCode != null) {
                jsonObject.put("validate_code", authCode);
            }
            String content = "" + jsonObject;

            User user = MayiApplication.getCurrentUser();
            // With no logged-in user the request still goes out, with a null ticket.
            String ticket = user != null ? user.ticket() : null;
			// Same address as BookOrderListTask, but here it is sent as a POST with a body.
			String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "bookorderlist.json?";
			object = rpcHelper.getResponse(content, url, "POST", ticket);

		} catch (Exception e) {
			excption = e;
			ok = false;
		}
		return ok;
	}
}

/*
 * Posts a user's comment on a booked room to the server in the background. doInBackground takes a
 * BookOrders record, the comment text and an ID. It builds a room-scoped commentlist.json URL from
 * the order's room resource ID and wraps the text and order fields in a nested JSON body. It hands
 * the URL, body and ID to RPCHelper. The reply lands in object; failures land in excption.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class SendCommentTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	/**
	 * 构造函数
	 */
	public SendCommentTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		mContext = context;
	}

	/**
	 * @param params
	 *            [0]:bookorder
	 * 			  [1]:content
	 * 			  [2]:UserID
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}
			
			// If params[0] is not a BookOrders, this throws ClassCastException, which the catch
			// turns into a false result.
			BookOrders mBookorder = (BookOrders) params[0];
			String content = params[1].toString();
            String HostID = params[2].toString();
            String RoomID = String.valueOf(mBookorder.room_resource_id);	
            
			StringBuilder url = new StringBuilder();
			// For room_resource_id 346, the URL is base + "room/346/commentlist.json?".
			final String mUrl = url.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("room/").append(RoomID).append("/").append("commentlist.json?").toString();
			
			//{"comment":{"content":"NONO","to_user_id":"7","room_resource_id":"346","book_order_id":"148"}}
			JSONObject jo3 = new JSONObject();
            jo3.put("content", content);
            jo3.put("to_user_id", mBookorder.landlordid);
            jo3.put("room_resource_id", mBookorder.room_resource_id);
            jo3.put("book_order_id", mBookorder.book_order_id);
            JSONObject jo4 = new JSONObject();
            // Wrapping the fields under the comment key gives the body the shape shown in the
            // sample above.
            jo4.put("comment", jo3);
            String commentmess = jo4 +" ";
            
			object = mRPCHelper.sendCommentContent(mUrl, commentmess, HostID);
			
			return true;
		} catch (Exception e) {
			excption = e;
		}
		return false;
		
	}
}

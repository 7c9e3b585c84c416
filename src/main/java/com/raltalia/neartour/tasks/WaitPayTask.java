/*
 * Requests a payment signature for an unpaid booking order in the background. doInBackground takes
 * a PAY_TYPE, an order ID and an amount, then builds an order-scoped bookorderpaysign.json URL
 * under alipay/bookorder/. It passes the pay type, amount and URL to RPCHelper. The reply goes
 * into object, and failures go into excption with a false result.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;
import com.raltalia.neartour.utils.EnumUtils;

/**
 * 待支付订单向服务器端获取支付签名的异步任务。
 */
public class WaitPayTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	public WaitPayTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}

			EnumUtils.PAY_TYPE payType = (EnumUtils.PAY_TYPE) params[0];
			String bookorderId = params[1].toString();//订单ID
			String amount = params[2].toString();//房间金额
			
			StringBuilder url = new StringBuilder();
			// For order ID 148, this gives base + "alipay/bookorder/148/bookorderpaysign.json?".
			final String mUrl = url.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("alipay/bookorder/").append(bookorderId).append("/").append("bookorderpaysign.json?").toString();

			object = mRPCHelper.getWaitPayResponseInfo(payType, amount, mUrl);

			return true;
		} catch (Exception e) {
			excption = e;
		}

		return false;
	}
}

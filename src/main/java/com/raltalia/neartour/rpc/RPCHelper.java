/*
 * Sends the app's requests to the backend and turns the JSON replies into model objects. Each
 * private helper builds a list of "args" and "ticket" name-value pairs and passes it, with a URL
 * and sometimes an HTTP method, to the inherited request method of RPCBase, which returns the
 * response body as a string. Most public methods call one helper, parse the body, unwrap its
 * "data" object and copy the fields into models, and wrap any failure in RpcException. A single
 * shared instance holds the application context, and some helpers take the ticket from the current
 * user in MayiApplication instead of a parameter.
 */
package com.raltalia.neartour.rpc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.Attributes;
import com.raltalia.neartour.models.BookOrderInfo;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetDateIsHaveRoom;
import com.raltalia.neartour.models.GetDatePriceResponse;
import com.raltalia.neartour.models.GetFavoritesResponse;
import com.raltalia.neartour.models.GetLodgerCommentResponse;
import com.raltalia.neartour.models.GetMyCommentListResponse;
import com.raltalia.neartour.models.GetMyOrderList;
import com.raltalia.neartour.models.GetOrderDetailResponse;
import com.raltalia.neartour.models.GetPayInfo;
import com.raltalia.neartour.models.GetRoomModelListResponse;
import com.raltalia.neartour.models.GetRoomResourceListResponse;
import com.raltalia.neartour.models.Landlord;
import com.raltalia.neartour.models.LodgerComment;
import com.raltalia.neartour.models.ReleaseInfo;
import com.raltalia.neartour.models.RoomCalendarInfo;
import com.raltalia.neartour.models.RoomModel;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.models.Submiter;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.models.UserPayment;
import com.raltalia.neartour.notification.GetPushMsgResponse;
import com.raltalia.neartour.utils.EnumUtils.PAY_TYPE;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton client for the backend calls. It has no fields of its own besides the shared instance,
 * so every call reads only its arguments and the application's current user.
 */
public class RPCHelper extends RPCBase {
	/**
	 * The context goes into RPCBase's mContext, so request can use it. Only getInstance calls this
	 * constructor.
	 */
	private RPCHelper(Context context) {
		super.mContext = context;
	}

	/**
	 * The lazily created shared instance. Once it is set, the context passed to getInstance is no
	 * longer read.
	 */
	private static RPCHelper mRPCHelper;

	/**
	 * Wraps the application context, not the argument itself, so the long-lived instance never
	 * holds an Activity or another short-lived context. The first caller creates the instance, and
	 * later calls return it unchanged.
	 */
	public static RPCHelper getInstance(Context mContext) {
		if (mRPCHelper == null) {
			mRPCHelper = new RPCHelper(mContext.getApplicationContext());
		}
		return mRPCHelper;
	}

	/**
	 * Sends args alone by POST, with no ticket, and prints the pair list to standard output before
	 * sending.
	 */
	private String getFeedBackContent(String url, String args) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		System.out.println("listPair=" + listPair.toString());
		responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends args and the given ticket by POST. It builds the same request as
	 * getSaveCollectionResponseContent, so only the URL tells the two operations apart.
	 */
	private String getDeleteCollectionResponseContent(String url, String args,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		System.out.println(listPair);
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends args and the caller's ticket by POST. The public wrapper returns the body without
	 * parsing it.
	 */
	private String getSaveCollectionResponseContent(String url, String args,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		System.out.println(listPair);
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends args by POST without a ticket, so it can run before any user has signed in.
	 */
	private String getUploadDeviceContent(String url, String args) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends an empty pair list by GET, so any parameters must already be encoded in the URL.
	 */
	private String getOpenCityListContent(String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		String responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Sends only the ticket, through the request overload that takes no method string, so
	 * RPCBase's default for that overload decides the HTTP method.
	 */
	private String getPushMessageContent(String url, String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("ticket", ticket));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends args by POST. sendCountDataContent ignores the returned body.
	 */
	private String getCountDataContent(String url, String args) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends args and ticket by POST. sendCommentContent reads data.id from the reply.
	 */
	private String getCommentContent(String url, String args, String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		System.out.println("listPair=" + listPair.toString());
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * This overload takes (url, args, ticket) and sends by GET with an explicit ticket. The other
	 * overload of the same name takes (args, url) and reads the ticket from the current user, so
	 * the order of the arguments decides which one runs.
	 */
	private String getCollectionResponseContent(String url, String args,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		System.out.println(listPair);
		String responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Sends args through the overload that takes no method. getValidateCodeInfo reads user_id from
	 * the reply.
	 */
	private String getValidateCodeResponseContent(String url, String args) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Wraps the raw argument into a JSON object under the key "coordinate" and sends that object's
	 * text as args by GET. For example, an argument "A" goes out as args={"coordinate":"A"}. If
	 * building the object throws, the request still goes out without an args pair.
	 */
	private String getLocationResponseContent(String args, String url) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("coordinate", args);
			listPair.add(new BasicNameValuePair("args", "" + jObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Sends args by GET and hands the body back unparsed.
	 */
	private String getRecommendResponseContent(String args, String url) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Sends only the ticket, so the URL alone picks the order. Both getOrderStateResponseInfo and
	 * getOrderDetailResponseInfo use this helper.
	 */
	private String getOrderStateResponseContent(String url, String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("ticket", ticket));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Takes (args, url, ticket), which differs from the (url, args, ticket) order of the
	 * collection helpers. It sends through the overload that takes no method.
	 */
	private String getOrderResponseContent(String args, String url,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		System.out.println(listPair);
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Builds the same pair list as getOrderResponseContent. The only difference is that it does
	 * not print the pairs.
	 */
	private String getMyCommentResponseContent(String args, String url,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends args through the overload that takes no method. getRoomModellResponseContent below
	 * sends the same pair but forces GET.
	 */
	private String getRoomModelResponseContent(String args, String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Forces GET for the room model list, whose body getRoomModelListResponseInfo returns as is.
	 */
	private String getRoomModellResponseContent(String args, String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		String responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Sends args without a ticket. getRoomResponseInfo parses the reply into a list of room
	 * resources.
	 */
	private String getRoomResponseContent(String args, String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends only the ticket. getRoomDetailResponseInfo returns the reply's data object unparsed.
	 */
	private String getRoomDetailResponseContent(String url, String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("ticket", ticket));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends no pairs, so dates and IDs must be in the URL. getRoomCalendarInfo and
	 * getDateIsHaveRoomResponseInfo both use this helper.
	 */
	private String getDateIsHaveRoomInfoResponseContent(String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Takes (url, args, ticket). Its public caller getUsersInfoResponseInfo takes (args, url,
	 * ticket) and swaps them when it calls.
	 */
	private String getUsersInfoResponseContent(String url, String args,
			String ticket) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", ticket));
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends no pairs. getReleaseInfo reads the first element of the reply's data array.
	 */
	private String getReleaseResponseContent(String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends no pairs. getDatePriceResponseInfo parses the reply into two lists.
	 */
	private String getDatePriceResponseContent(String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Sends the sign-in args by POST and prints them first.
	 */
	private String getLoginResponseContent(String url, String args) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		System.out.println("listPair=" + listPair.toString());
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Needs a signed-in user. getCurrentUser() is dereferenced with no null check, so with no user
	 * a NullPointerException is raised, and getCollectionListResponseInfo turns it into
	 * RpcException.
	 */
	private String getCollectionResponseContent(String args, String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", MayiApplication
				.getCurrentUser().ticket()));
		String responseString = request(listPair, "GET", url);
		return responseString;
	}

	/**
	 * Adds the ticket only when a user is signed in. Otherwise the order is sent by POST with args
	 * alone.
	 */
	private String getBookOrderListResponseContent(String args, String url) {
		User user = MayiApplication.getCurrentUser();
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		if (user != null) {
			listPair.add(new BasicNameValuePair("ticket", user.ticket()));
		}
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Builds args from payType instead of taking it from the caller. PAY_TYPE.ali_secure gives
	 * {"pay_type":"ali_secure"}, and any other value, null included, gives {"pay_type":"ali_wap"}.
	 * If building the pairs throws, the request still goes out with the pairs already added.
	 */
	private String getWaitPayResponseContent(PAY_TYPE payType, String ticket,
			String url) {
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		JSONObject jObject = new JSONObject();
		try {
			String typeKey = payType == PAY_TYPE.ali_secure ? "ali_secure"
					: "ali_wap";
			jObject.put("pay_type", typeKey);
			String args = jObject + "";
			listPair.add(new BasicNameValuePair("args", args));
			listPair.add(new BasicNameValuePair("ticket", ticket));
			System.out.println("listPair=" + listPair);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Reads the ticket from the current user if there is one and leaves the pair out when there is
	 * none. It sends through the overload that takes no method.
	 */
	private String getLodgerResponseContent(String args, String url) {
		User user = MayiApplication.getCurrentUser();
		String ticket = null;
		if (user == null) {
			ticket = null;
		} else {
			ticket = user.ticket();
		}
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		if (ticket != null) {
			listPair.add(new BasicNameValuePair("ticket", ticket));
		}
		System.out.println("listPair=" + listPair);
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Uses the same optional ticket rule as getLodgerResponseContent, but sends by POST and writes
	 * args and url to the verbose log.
	 */
	private String getThirdManListContent(String args, String url) {
		User user = MayiApplication.getCurrentUser();
		String ticket = null;
		if (user == null) {
			ticket = null;
		} else {
			ticket = user.ticket();
		}
		Log.v("mayi", "getThirdManListContent:" + args + "," + url);
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		if (ticket != null) {
			listPair.add(new BasicNameValuePair("ticket", ticket));
		}
		System.out.println(listPair);
		String responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Uses the same optional ticket rule, through the overload that takes no method.
	 */
	private String getFavoriteListContent(String args, String url) {
		User user = MayiApplication.getCurrentUser();
		String ticket = null;
		if (user == null) {
			ticket = null;
		} else {
			ticket = user.ticket();
		}
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		if (ticket != null) {
			listPair.add(new BasicNameValuePair("ticket", ticket));
		}
		String responseString = request(listPair, url);
		return responseString;
	}

	/**
	 * Returns the raw body. Any exception from building or sending the request is wrapped in
	 * RpcException.
	 */
	public String getLocationResponseInfo(String args, String url)
			throws RpcException {
		String responseString = null;
		try {
			responseString = getLocationResponseContent(args, url);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the data object, or null when the body is empty or has no "data" object. Only a
	 * parse or send failure raises RpcException.
	 */
	public JSONObject getLoginInfo(String url, String args) throws RpcException {
		JSONObject json = null;
		try {
			String responseString = getLoginResponseContent(url, args);
			if (!TextUtils.isEmpty(responseString)) {
				json = new JSONObject(responseString);
				json = json.optJSONObject("data");
			} else {
				Utils.logd("getLoginInfo", "the getLoginInfo is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return json;
	}

	/**
	 * Returns data.user_id as a string, which is empty when the key is absent. A reply with no
	 * "data" object leads to a NullPointerException, which the catch turns into RpcException.
	 */
	public String getValidateCodeInfo(String url, String args)
			throws RpcException {
		String responseString = null;
		try {
			responseString = getValidateCodeResponseContent(url, args);
			JSONObject json = new JSONObject(responseString);
			json = json.optJSONObject("data");
			String userid = json.optString("user_id");
			System.out.println(userid + "=userid");
			return userid;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Reads only element 0 of the data array. If "data" is not an array, a ReleaseInfo with its
	 * default values is returned. An empty array makes element 0 null, so the field reads fail and
	 * end in RpcException.
	 */
	public ReleaseInfo getReleaseInfo(String url) throws RpcException {
		String res = null;
		try {
			res = getReleaseResponseContent(url);
			System.out.println("get getReleaseInfo  info=" + res);
			JSONObject json = new JSONObject(res);
			JSONArray jArray = json.optJSONArray("data");
			ReleaseInfo rInfo = new ReleaseInfo();
			if (jArray != null) {
				json = jArray.optJSONObject(0);
				rInfo.url = json.optString("updateUrl");
				rInfo.updateNotice = json.optString("updateNotice");
				rInfo.version = json.optString("version");
				// optInt gives 0 when versionCode is missing or not numeric.
				rInfo.versionCode = json.optInt("versionCode");
			}
			return rInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the body unparsed, with failures wrapped in RpcException.
	 */
	public String getRecommendListResponseInfo(String args, String url)
			throws RpcException {
		String responseString = null;
		try {
			responseString = getRecommendResponseContent(args, url);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Passes the reply's data object to the BookOrders constructor, and that object is null when
	 * the key is absent.
	 */
	public BookOrders getOrderStateResponseInfo(String url, String ticket)
			throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		try {
			responeseString = getOrderStateResponseContent(url, ticket);
			System.out.println(responeseString);
			json = new JSONObject(responeseString);
			json = json.optJSONObject("data");
			return new BookOrders(json);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * An empty body returns a GetMyOrderList with nothing set. Otherwise the total (0 if absent)
	 * and a list are always set, and the list is empty when "bookOrders" is missing or empty.
	 * Items keep the server's order.
	 */
	public GetMyOrderList getOrderListInfo(String args, String url,
			String ticket) throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		try {
			GetMyOrderList getMyOrdeList = new GetMyOrderList();
			responeseString = getOrderResponseContent(args, url, ticket);
			System.out.println(responeseString);
			if (!TextUtils.isEmpty(responeseString)) {
				json = new JSONObject(responeseString);
				json = json.optJSONObject("data");
				int total = json.optInt("total");
				getMyOrdeList.setTotal(total);
				JSONArray jArray = json.optJSONArray("bookOrders");
				ArrayList<BookOrders> bookOrdersList = new ArrayList<BookOrders>();
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jItem = jArray.optJSONObject(i);
						BookOrders Orders = new BookOrders(jItem);
						bookOrdersList.add(Orders);
					}
				}
				getMyOrdeList.setBookOrdersList(bookOrdersList);
			} else {
				Utils.logd("GetMyOrderList", "the response is null.");
			}
			return getMyOrdeList;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Parses the same data layout as getOrderListInfo, with total and a bookOrders array of
	 * BookOrders, into a GetMyCommentListResponse instead.
	 */
	public GetMyCommentListResponse getMyCommentResponseInfo(String args,
			String url, String ticket) throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		try {
			GetMyCommentListResponse getMyOrdeList = new GetMyCommentListResponse();
			responeseString = getMyCommentResponseContent(args, url, ticket);
			System.out.println(responeseString);
			if (!TextUtils.isEmpty(responeseString)) {
				json = new JSONObject(responeseString);
				json = json.optJSONObject("data");
				int total = json.optInt("total");
				getMyOrdeList.setTotal(total);
				JSONArray jArray = json.optJSONArray("bookOrders");
				ArrayList<BookOrders> bookOrdersList = new ArrayList<BookOrders>();
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jItem = jArray.optJSONObject(i);
						BookOrders Orders = new BookOrders(jItem);
						bookOrdersList.add(Orders);
					}
				}
				getMyOrdeList.setBookOrdersList(bookOrdersList);
			} else {
				Utils.logd("GetMyOrderList", "the response is null.");
			}
			return getMyOrdeList;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Submits the order through getBookOrderListResponseContent and lets getCommon fill a new
	 * GetPayInfo from the reply. The declared type is Object, but the returned value is always
	 * that GetPayInfo, and it stays empty when the body is empty.
	 */
	public Object getBookOrderListResponseContentResponseInfo(String args,
			String url, PAY_TYPE payType) throws RpcException {
		String responeseString = null;
		try {
			GetPayInfo getPayInfo = new GetPayInfo();
			responeseString = getBookOrderListResponseContent(args, url);
			System.out.println("get commit order response=" + responeseString);
			getCommon(responeseString, getPayInfo, payType);
			return getPayInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Fills getPayInfo in place from a commit-order response. payType alone decides which pay_info
	 * fields and which book_order_info fields are read, so fields belonging to the other type stay
	 * unset. A JSONException is rethrown unchecked. A missing "data",
	 * "pay_info", "book_order_info" or "room_resource" object raises a NullPointerException,
	 * which is not caught here. Both reach the caller, where they become an RpcException.
	 */
	private void getCommon(String responeseString, GetPayInfo getPayInfo,
			PAY_TYPE payType) {
		JSONObject json = null;
		JSONObject payInfoJson = null;
		JSONObject bookOrderInfoJson = null;
		BookOrderInfo bookOrderInfo = null;
		ArrayList<BookOrderInfo> showPricelist = null;
		ArrayList<BookOrderInfo> originalPricelist = null;
		ArrayList<BookOrderInfo> actualList = null;
		BookOrderInfo boi = null;
		RoomResource rr = null;
		JSONArray jArray = null;
		JSONObject jItem = null;
		// An empty body leaves getPayInfo as the caller created it and only writes a debug log.
		if (!TextUtils.isEmpty(responeseString)) {
			try {
				json = new JSONObject(responeseString);
				json = json.optJSONObject("data");
				payInfoJson = json.optJSONObject("pay_info");
				// pay_type is copied before the branch, so a payType that is neither of the two
				// constants still gets pay_type and nothing else from pay_info.
				getPayInfo.setPay_type(payInfoJson.optString("pay_type"));
				if (payType == PAY_TYPE.ali_secure) {
					getPayInfo.setSigndata(payInfoJson.optString("signdata"));
					getPayInfo.setSign(payInfoJson.optString("sign"));

				} else if (payType == PAY_TYPE.ali_wap) {
					getPayInfo.setCallbackUrl(payInfoJson
							.optString("callbackUrl"));
					getPayInfo.setRedirect_url(payInfoJson
							.optString("redirect_url"));
				}

				bookOrderInfo = new BookOrderInfo();
				bookOrderInfoJson = json.optJSONObject("book_order_info");
				bookOrderInfo.setBook_order_id(bookOrderInfoJson
						.optLong("book_order_id"));// 订单ID
				bookOrderInfo.setBooktradeno(bookOrderInfoJson
						.optString("booktradeno"));// 订单编号
				bookOrderInfo.setSubmiterid(bookOrderInfoJson
						.optLong("submiterid"));// 租客id
				bookOrderInfo.setLandlordid(bookOrderInfoJson
						.optLong("landlordid"));// 房东id
				bookOrderInfo.setRoom_resource_id(bookOrderInfoJson
						.optLong("room_resource_id"));// 酒店id
				bookOrderInfo.setRoom_model_id(bookOrderInfoJson
						.optLong("room_model_id")); // 房型id
				bookOrderInfo.setRoomnum(bookOrderInfoJson.optLong("roomnum")); // 房间数
				bookOrderInfo.setTenantname(bookOrderInfoJson
						.optString("tenantname"));// 租客姓名
				bookOrderInfo.setTenantmobile(bookOrderInfoJson
						.optString("tenantmobile"));// 租客手机
				bookOrderInfo.setCheckInDay(bookOrderInfoJson
						.optString("checkInDay"));// 入住时间
				bookOrderInfo.setCheckOutDay(bookOrderInfoJson
						.optString("checkOutDay"));// 离店时间
				bookOrderInfo.setCheckintime(bookOrderInfoJson
						.optString("checkintime"));// 入店时间
				bookOrderInfo.setCheckouttime(bookOrderInfoJson
						.optString("checkouttime"));// 离店时间
				bookOrderInfo.setCancelpayallday(bookOrderInfoJson
						.optString("cancelpayallday")); // 全天取消时间
				// ali_secure reads only showtotalprice. ali_wap also reads the original and actual
				// totals, the state, the original day, web, createtime and remark, so those fields
				// stay unset for ali_secure.
				if (payType == PAY_TYPE.ali_secure) {
					bookOrderInfo.setShowtotalprice(bookOrderInfoJson
							.optString("showtotalprice"));
				} else if (payType == PAY_TYPE.ali_wap) {
					// For ali_wap the total is also kept as the server's string.
					bookOrderInfo.setShowtotalprice((bookOrderInfoJson
							.optString("showtotalprice")));
					bookOrderInfo.setOriginaltotalprice(bookOrderInfoJson
							.optLong("originaltotalprice"));
					bookOrderInfo.setActualtotalprice(bookOrderInfoJson
							.optLong("actualtotalprice"));
					bookOrderInfo.setCurrentstate(bookOrderInfoJson
							.optString("currentstate"));
					bookOrderInfo.setOriginalday(bookOrderInfoJson
							.optString("originalday"));
					bookOrderInfo.setWeb(bookOrderInfoJson.optString("web"));
					bookOrderInfo.setCreatetime(bookOrderInfoJson
							.optString("createtime"));
					bookOrderInfo.setRemark(bookOrderInfoJson
							.optString("remark"));
				}

				// The three price arrays share one date/price shape, and each entry becomes its
				// own BookOrderInfo. Each list setter is called only when its array is present and
				// not empty.
				jArray = json.optJSONArray("showprice");
				if (jArray != null && jArray.length() > 0) {
					showPricelist = new ArrayList<BookOrderInfo>();
					for (int i = 0; i < jArray.length(); i++) {
						jItem = jArray.optJSONObject(i);
						boi = new BookOrderInfo();
						boi.setDate(jItem.optString("date"));
						boi.setPrice(jItem.optString("price"));
						showPricelist.add(boi);
					}
					bookOrderInfo.setShowPriceList(showPricelist);
				}
				jArray = json.optJSONArray("originalprice");
				if (jArray != null && jArray.length() > 0) {
					originalPricelist = new ArrayList<BookOrderInfo>();
					for (int i = 0; i < jArray.length(); i++) {
						jItem = jArray.optJSONObject(i);
						boi = new BookOrderInfo();
						boi.setDate(jItem.optString("date"));
						boi.setPrice(jItem.optString("price"));
						originalPricelist.add(boi);
					}
					bookOrderInfo.setOriginalPriceList(originalPricelist);
				}
				jArray = json.optJSONArray("actualprice");
				if (jArray != null && jArray.length() > 0) {
					actualList = new ArrayList<BookOrderInfo>();
					for (int i = 0; i < jArray.length(); i++) {
						jItem = jArray.optJSONObject(i);
						boi = new BookOrderInfo();
						boi.setDate(jItem.optString("date"));
						boi.setPrice(jItem.optString("price"));
						actualList.add(boi);
					}
					bookOrderInfo.setActualPriceList(actualList);
				}
				rr = new RoomResource();
				// room_resource is read from inside book_order_info, not from data, and it uses
				// the keys roomMainImageUrl and roomMainImageTitle, unlike the favorites and
				// room-list parsers.
				jItem = bookOrderInfoJson.optJSONObject("room_resource");
				rr.setId(jItem.optInt("id"));
				rr.setMainimageurl(jItem.optString("roomMainImageUrl"));
				rr.setMainimagetitle(jItem.optString("roomMainImageTitle"));

				bookOrderInfo.setRoomResource(rr);

				// user_info is stored as a raw JSONObject and is null when the key is absent.
				jItem = json.optJSONObject("user_info");
				bookOrderInfo.setUserInfoObj(jItem);
				// The order info is attached only after every step above has succeeded. If a step
				// throws, getPayInfo may already hold its pay_info fields, but the exception still
				// reaches the caller.
				getPayInfo.setBookOrderInfo(bookOrderInfo);

			} catch (JSONException e) {
				// Wrapped unchecked because getCommon declares no checked exceptions. The caller's
				// catch of Exception still turns it into RpcException.
				throw new RuntimeException(e);
			}
		} else {
			Utils.logd("getBookOrderListResponseContent",
					"the response is null.");
		}
	}

	/**
	 * Asks for payment details for an existing order. payType chooses both the args that are sent
	 * and which pay_info fields are read: callbackUrl and redirect_url for ali_wap, signdata and
	 * sign for ali_secure.
	 */
	public GetPayInfo getWaitPayResponseInfo(PAY_TYPE payType, String ticket,
			String url) throws RpcException {
		String ress = null;
		try {
			ress = getWaitPayResponseContent(payType, ticket, url);
			JSONObject json = null;
			JSONObject obj = null;
			System.out.println("get WaitPay  info=" + ress);
			json = new JSONObject(ress);
			json = json.optJSONObject("data");
			GetPayInfo getPayInfo = new GetPayInfo();
			// With no "data" object, an empty GetPayInfo is returned. A "data" object without
			// "pay_info" leads to a NullPointerException, which becomes RpcException.
			if (json != null) {
				obj = json.optJSONObject("pay_info");
				if (payType == PAY_TYPE.ali_wap) {
					getPayInfo.setPay_type(obj.optString("pay_type"));
					getPayInfo.setCallbackUrl(obj.optString("callbackUrl"));
					getPayInfo.setRedirect_url(obj.optString("redirect_url"));
				} else if (payType == PAY_TYPE.ali_secure) {
					getPayInfo.setPay_type(obj.optString("pay_type"));
					getPayInfo.setSigndata(obj.optString("signdata"));
					getPayInfo.setSign(obj.optString("sign"));
				}
			} else {
				Utils.logd("the getWaitPayResponseInfo is null.");
			}
			return getPayInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the raw body, with the ticket taken from the current user.
	 */
	public String getCollectionListResponseInfo(String args, String url)
			throws RpcException {
		String res = null;
		try {
			res = getCollectionResponseContent(args, url);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return res;
	}

	/**
	 * Parses the favorites reply. The response object is created before any check, so a reply with
	 * no "data" object still returns a GetFavoritesResponse with nothing set. The room list is set
	 * only when "favorites" is present and not empty.
	 */
	public GetFavoritesResponse getCollectionResponseInfo(String url,
			String args, String ticket) throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		JSONArray arrayFavorites;
		GetFavoritesResponse getFavoritesResponse = null;
		try {
			responeseString = getCollectionResponseContent(url, args, ticket);
			System.out.println(responeseString);
			getFavoritesResponse = new GetFavoritesResponse();
			json = new JSONObject(responeseString);
			json = json.optJSONObject("data");
			if (json != null) {
				int total = json.optInt("total");
				getFavoritesResponse.setTotal(total);
				arrayFavorites = json.optJSONArray("favorites");
				RoomResource roomResource = null;
				JSONObject jsonObject = null;
				if (arrayFavorites != null) {
					if (arrayFavorites.length() > 0) {
						ArrayList<RoomResource> roomResourceList = new ArrayList<RoomResource>();
						for (int i = 0; i < arrayFavorites.length(); i++) {
							jsonObject = arrayFavorites.optJSONObject(i);
							roomResource = new RoomResource();
							roomResource.setId(jsonObject.optInt("id"));
							roomResource.setUserid(jsonObject.optInt("user_id"));
							roomResource.setUser_type(jsonObject
									.optString("user_type"));
							// room_resource_id is kept as a string, while id, user_id and roomId
							// are read with optInt and become 0 when absent.
							roomResource
									.setRoom_resource_id((jsonObject
											.optString("room_resource_id")));
							roomResource.setObjtype(jsonObject
									.optInt("objtype"));
							// The favorite's createtime goes to setCreatetime1, not to a
							// createtime setter.
							roomResource.setCreatetime1(jsonObject
									.optString("createtime"));

							roomResource.setRoomId(jsonObject.optInt("roomId"));
							roomResource.setMainimageurl(jsonObject
									.optString("mainimageurl"));
							roomResource.setMainimagetitle(jsonObject
									.optString("mainimagetitle"));
							roomResource.setTitle(jsonObject
									.optString("title"));
							roomResource.setSuggest(jsonObject
									.optString("suggest"));
							roomResource.setProvince(jsonObject
									.optString("province"));
							roomResource.setCommentnum(jsonObject
									.optLong("commentnum"));
							roomResource.setLovenum(jsonObject
									.optLong("lovenum"));
							roomResource.setPopindex(jsonObject
									.optLong("popindex"));
							roomResourceList.add(roomResource);
						}
						getFavoritesResponse
								.setRoomResourceList(roomResourceList);
					} else {
						Utils.logd("arrayFavorites",
								"the arrayFavorites length is 0.");
					}
				} else {
					Utils.logd("arrayFavorites",
							"the arrayFavorites is null.");
				}
			} else {
				Utils.logd("getCollectionResponseInfo",
						"the getCollectionResponseInfo is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return getFavoritesResponse;
	}

	public GetMyOrderList getFavoriteListInfo(String args, String url)
			throws RpcException {

		String responeseString = null;
		try {
			responeseString = getFavoriteListContent(args, url);
			System.out.print(responeseString);
			if (TextUtils.isEmpty(responeseString)) {
				Utils.logd("getFavoriteListInfo",
						"the getFavoriteListInfo is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return null;
	}

	/**
	 * Returns the body unparsed, so the caller must check the reply itself.
	 */
	public String getSaveCollectionResponseInfo(String url, String args,
			String ticket) throws RpcException {
		String responeseString = null;

		try {
			responeseString = getSaveCollectionResponseContent(url, args,
					ticket);
			System.out.println(responeseString);
			return responeseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the body unparsed, the same as the save call.
	 */
	public String getDeleteCollectionResponseInfo(String url, String args,
			String ticket) throws RpcException {
		String responses = null;
		try {
			responses = getDeleteCollectionResponseContent(url, args, ticket);
			System.out.println(responses);
			return responses;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * The response object is created before the request, so a reply with no "data" object still
	 * returns it with only its defaults. When "data" is present, total defaults to 0.
	 */
	public GetPushMsgResponse getMyPushMessageResponseContent(String url,
			String ticket) throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		JSONArray arrayPushMessage;
		GetPushMsgResponse getPushMsgResponse = null;
		try {
			getPushMsgResponse = new GetPushMsgResponse();
			responeseString = getPushMessageContent(url, ticket);
			System.out.println("getMyPushMessageResponseContent="
					+ responeseString);
			json = new JSONObject(responeseString);
			json = json.optJSONObject("data");
			if (json != null) {
				int total = json.optInt("total");
				getPushMsgResponse.setTotal(total);
				arrayPushMessage = json.optJSONArray("push_msg_array");
				if (arrayPushMessage != null && arrayPushMessage.length() > 0) {
					String[] array;
					array = new String[arrayPushMessage.length()];
					for (int i = 0; i < arrayPushMessage.length(); i++) {
					}
					getPushMsgResponse.setPush_msg_array(array);
				}
			} else {
				Utils.logd("RPCBase", "the pushMessage is null.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return getPushMsgResponse;
	}

	/**
	 * Returns the body of the forced-GET request unparsed.
	 */
	public String getRoomModelListResponseInfo(String args, String url)
			throws RpcException {
		String res = null;
		try {
			res = getRoomModellResponseContent(args, url);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Turns each entry of room_model_infos into a GetRoomModelListResponse. A missing "data"
	 * object or a missing "attributes" object on any entry raises a NullPointerException, which
	 * becomes RpcException. An absent or empty array returns an empty list.
	 */
	public ArrayList<GetRoomModelListResponse> getRoomModelResponseContentResponseInfo(
			String args, String url) throws RpcException {
		String responseString = null;
		JSONObject jsonObject = null;
		JSONArray roomModelInfos = null;
		try {
			responseString = getRoomModelResponseContent(args, url);
			System.out.println(responseString);
			jsonObject = new JSONObject(responseString);
			jsonObject = jsonObject.optJSONObject("data");
			roomModelInfos = jsonObject.optJSONArray("room_model_infos");
			ArrayList<GetRoomModelListResponse> roomModelList = new ArrayList<GetRoomModelListResponse>();
			GetRoomModelListResponse item;
			if (roomModelInfos != null && roomModelInfos.length() > 0) {
				for (int i = 0; i < roomModelInfos.length(); i++) {
					// jsonObject is reused for each entry because the data object is no longer
					// needed once the array has been read.
					jsonObject = roomModelInfos.optJSONObject(i);
					item = new GetRoomModelListResponse();
					item.setHaveRooms(jsonObject.optBoolean("haveRooms"));
					item.setRoomMinPrice(jsonObject.optLong("roomMinPrice"));
					item.setRoomMinCount(jsonObject.optLong("roomMinCount"));
					item.setId(jsonObject.optLong("id"));
					item.setTitle(jsonObject.optString("title"));
					item.setImageUrl(jsonObject.optString("imageUrl"));

					JSONObject attObject = jsonObject.optJSONObject("attributes");
					Attributes att = new Attributes();
					att.setArea(attObject.optString("area"));
					JSONArray jArray = attObject.optJSONArray("facility");
					// The facility list is set only when the array is present and not empty.
					if (jArray != null && jArray.length() > 0) {
						ArrayList<String> facilityList = new ArrayList<String>();
						for (int j = 0; j < jArray.length(); j++) {
							facilityList.add(jArray.optString(j));
						}
						att.setFacility(facilityList);
					}
					att.setPeopleNum(attObject.optString("peopleNum"));
					item.setAttributes(att);
					
					
					item.setLeasetype(jsonObject.optString("leasetype"));
					item.setCount(jsonObject.optInt("count"));
					item.setPriceperday(jsonObject.optInt("priceperday"));
					item.setPriceweekend(jsonObject.optInt("priceweekend"));
					item.setPrimeperday(jsonObject.optInt("primeperday"));
					item.setPrimeweekend(jsonObject.optInt("primeweekend"));
					item.setRetailperday(jsonObject.optInt("retailperday"));
					item.setRetailweekend(jsonObject.optInt("retailweekend"));
					item.setGuestnum(jsonObject.optInt("guestnum"));
					item.setState(jsonObject.optString("state"));
					item.setBednum(jsonObject.optInt("bednum"));
					item.setBedtype(jsonObject.optString("bedtype"));
					item.setImageurl(jsonObject.optString("imageurl"));
					item.setLeasetype(jsonObject.optString("leasetype"));
					// Each date/count/price entry in datePrices becomes its own
					// GetRoomModelListResponse. The list is always set on the item, and it is
					// empty when there are no prices.
					JSONArray jbArray = jsonObject.optJSONArray("datePrices");
					List<GetRoomModelListResponse> bookOrders = new ArrayList<GetRoomModelListResponse>();
					GetRoomModelListResponse bookOrdersItem;
					if (jbArray != null && jbArray.length() > 0) {
						for (int y = 0; y < jbArray.length(); y++) {
							JSONObject priceObject = jbArray.optJSONObject(y);
							bookOrdersItem = new GetRoomModelListResponse();
							bookOrdersItem.setDate(priceObject.optString("date"));
							bookOrdersItem.setCount(priceObject.optLong("count"));
							bookOrdersItem.setPrice(priceObject.optLong("price"));
							bookOrders.add(bookOrdersItem);
						}
					}
					item.setDatePricesList(bookOrders);
					roomModelList.add(item);
				}
			}
			return roomModelList;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	// 获取评论的回复
	public GetLodgerCommentResponse getLodgerListResponseInfo(String args,
			String url) throws RpcException {
		String res = null;
		JSONObject dataObject = null;
		JSONObject jsonObject = null;
		GetLodgerCommentResponse getLodgerCommentResponse = null;
		try {
			// The ticket is optional here, so the request goes out without one when no user is
			// signed in. With no "data" object, the response is returned with neither total nor
			// list set.
			res = getLodgerResponseContent(args, url);
			jsonObject = new JSONObject(res);
			dataObject = jsonObject.optJSONObject("data");
			getLodgerCommentResponse = new GetLodgerCommentResponse();
			if (dataObject != null) {
				getLodgerCommentResponse.setTotal(dataObject.optInt("total"));
				ArrayList<LodgerComment> lodgerList = new ArrayList<LodgerComment>();
				LodgerComment lodger;
				JSONArray lodgerArray = dataObject.optJSONArray("comments");
				// Comments keep the server's order. The list is set whenever "data" exists, even
				// when it is empty.
				if (lodgerArray != null && lodgerArray.length() > 0) {
					for (int i = 0; i < lodgerArray.length(); i++) {
						lodger = new LodgerComment();
						jsonObject = lodgerArray.optJSONObject(i);
						lodger.setId(jsonObject.optInt("id"));
						lodger.setAuthorid(jsonObject.optString("authorid"));
						lodger.setTouserid(jsonObject.optString("touserid"));
						lodger.setAuthorname(jsonObject.optString("authorname"));
						lodger.setTousername(jsonObject.optString("tousername"));
						lodger.setAuthorheadimage(jsonObject
								.optString("authorheadimage"));
						lodger.setTouserheadimage(jsonObject
								.optString("touserheadimage"));
						lodger.setContent(jsonObject.optString("content"));
						lodger.setBookorderid(jsonObject.optInt("bookorderid"));
						lodger.setShowpos(jsonObject.optInt("showpos"));
						lodger.setCreatetime(jsonObject
								.optString("createtime"));
						lodgerList.add(lodger);
					}
				}
				getLodgerCommentResponse.setCommentList(lodgerList);
			}
			return getLodgerCommentResponse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the data object as is, or null when the key is absent.
	 */
	public JSONObject getThirdManListInfo(String args, String url)
			throws RpcException {
		String res = null;
		JSONObject data = null;
		JSONObject jsonObj = null;
		try {
			res = getThirdManListContent(args, url);
			jsonObj = new JSONObject(res);
			data = jsonObj.optJSONObject("data");
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Takes (args, url, ticket) and passes (url, args, ticket) to the helper, so the two positions
	 * must not be swapped.
	 */
	public JSONObject getUsersInfoResponseInfo(String args, String url,
			String ticket) throws RpcException {
		String res = null;
		JSONObject json = null;
		try {
			Log.v("mayi", args + ",url:" + url);
			res = getUsersInfoResponseContent(url, args, ticket);
			System.out.println(res);
			json = new JSONObject(res);
			json = json.optJSONObject("data");
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Maps each element of room_resources to a RoomResource and appends it to the response's
	 * RoomResourceList field in the server's order. total defaults to 0, and a reply with no
	 * "data" object ends in RpcException.
	 */
	public GetRoomResourceListResponse getRoomResponseInfo(String args, String url)
			throws RpcException {
		String responseString = null;
		JSONObject jsonObj = null;
		GetRoomResourceListResponse room = null;
		JSONArray jArray = null;
		JSONObject jItobj = null;
		try {
			responseString = getRoomResponseContent(args, url);
			jsonObj = new JSONObject(responseString);
			jsonObj = jsonObj.optJSONObject("data");
			room = new GetRoomResourceListResponse();
			room.total = jsonObj.optInt("total");
			jArray = jsonObj.optJSONArray("room_resources");
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					jItobj = jArray.optJSONObject(i);
					RoomResource rr = new RoomResource();
					rr.setId(jItobj.optInt("id"));
					rr.setMainimagetitle(jItobj.optString("mainimagetitle"));
					rr.setMainimageurl(jItobj.optString("mainimageurl"));
					rr.setTitle(jItobj.optString("title"));
					rr.setType(jItobj.optString("type"));
					rr.setRoomcount(jItobj.optInt("roomcount"));
					rr.setAddress(jItobj.optString("address"));
					rr.setState(jItobj.optString("state"));
					rr.setProvince(jItobj.optString("province"));
					rr.setCityname(jItobj.optString("city_name"));
					rr.setDistricname(jItobj.optString("district_name"));
					rr.setStreetName(jItobj.optString("street_name"));
					rr.setSuggest(jItobj.optString("suggest"));
					rr.setCommentnum(jItobj.optLong("commentnum"));
					rr.setLovenum(jItobj.optLong("lovenum"));
					rr.setPopindex(jItobj.optLong("popindex"));
					room.RoomResourceList.add(rr);
				}
			}
			return room;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns the data object as is, or null when the key is absent.
	 */
	public JSONObject getRoomDetailResponseInfo(String url, String ticket)
			throws RpcException {
		String responses = null;
		JSONObject json = null;
		try {
			responses = getRoomDetailResponseContent(url, ticket);
			json = new JSONObject(responses);
			json = json.optJSONObject("data");
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Returns null when the body is empty. Otherwise it passes the data object, which may itself
	 * be null, to the RoomCalendarInfo constructor.
	 */
	public RoomCalendarInfo getRoomCalendarInfo(String url) throws RpcException {
		String res = null;
		JSONObject obj = null;
		try {
			res = getDateIsHaveRoomInfoResponseContent(url);
			RoomCalendarInfo roomCalendarInfo = null;
			if (!TextUtils.isEmpty(res)) {
				System.out.println(res);
				obj = new JSONObject(res);
				obj = obj.optJSONObject("data");
				roomCalendarInfo = new RoomCalendarInfo(obj);
			} else {
				Utils.logd("RPCBase", "response is null....");
			}
			return roomCalendarInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * An empty body returns a GetDateIsHaveRoom with nothing set. A non-empty body with no "data"
	 * object leads to a NullPointerException, which becomes RpcException.
	 */
	public GetDateIsHaveRoom getDateIsHaveRoomResponseInfo(String url)
			throws RpcException {
		String res = null;
		JSONObject json = null;
		try {
			res = getDateIsHaveRoomInfoResponseContent(url);
			GetDateIsHaveRoom getDateIsHaveRoom = new GetDateIsHaveRoom();
			if (!TextUtils.isEmpty(res)) {
				System.out.println(res);
				json = new JSONObject(res);
				json = json.optJSONObject("data");
				getDateIsHaveRoom.setValid_start(json
						.optString("valid_start"));
				getDateIsHaveRoom.setValid_end(json.optString("valid_end"));
			} else {
				Utils.logd("RPCBase", "response is null....");
			}
			return getDateIsHaveRoom;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Sends the same ticket-only request as getOrderStateResponseInfo but maps the reply into the
	 * flat GetOrderDetailResponse. With no "data" object, an empty response is returned after a
	 * debug log.
	 */
	public GetOrderDetailResponse getOrderDetailResponseInfo(String url,
			String ticket) throws RpcException {
		String responses = null;
		JSONObject json = null;
		JSONObject subJson = null;
		JSONArray jArray = null;
		JSONObject jItem = null;
		try {
			responses = getOrderStateResponseContent(url, ticket);
			System.out.println("getOrderDetailResponseInfo=" + responses);
			json = new JSONObject(responses);
			json = json.optJSONObject("data");
			GetOrderDetailResponse getOrderDetailResponse = new GetOrderDetailResponse();
			if (json != null) {
				getOrderDetailResponse.setId(json.optLong("id"));
				getOrderDetailResponse.setBook_order_id(json
						.optLong("book_order_id"));
				getOrderDetailResponse.setRoom_model_id(json
						.optLong("room_model_id"));
				getOrderDetailResponse.setLandlordeid(json
						.optLong("landlordeid"));
				getOrderDetailResponse
						.setOriginalday(json.optString("originalday"));
				getOrderDetailResponse.setOriginaltotalprice(json
						.optLong("originaltotalprice"));
				getOrderDetailResponse.setRefundtotalprice(json
						.optLong("refundtotalprice"));
				// The original-price list is set whenever the array is present, even when it is
				// empty. Each entry's date and price stay strings.
				jArray = json.optJSONArray("originalprice");
				if (jArray != null) {
					ArrayList<GetOrderDetailResponse> orderDetailOriginalprice = new ArrayList<GetOrderDetailResponse>();
					GetOrderDetailResponse itemOriginalprice;
					for (int j = 0; j < jArray.length(); j++) {
						jItem = jArray.optJSONObject(j);
						itemOriginalprice = new GetOrderDetailResponse();
						itemOriginalprice.setDate(jItem.optString("date"));
						itemOriginalprice.setPrice(jItem.optString("price"));
						orderDetailOriginalprice.add(itemOriginalprice);
					}
					getOrderDetailResponse
							.setOriginalpriceList(orderDetailOriginalprice);
				}
				getOrderDetailResponse.setActualtotalprice(json
						.optLong("actualtotalprice"));
				getOrderDetailResponse.setTenantname(json
						.optString("tenantname"));
				getOrderDetailResponse.setTenantmobile(json
						.optString("tenantmobile"));
				getOrderDetailResponse
						.setCheckinday(json.optString("checkinday"));
				getOrderDetailResponse
						.setCheckoutday(json.optString("checkoutday"));
				getOrderDetailResponse
						.setCheckinday(json.optString("checkinday"));
				getOrderDetailResponse
						.setCheckintime(json.optString("checkintime"));
				getOrderDetailResponse.setCheckouttime(json
						.optString("checkouttime"));
				getOrderDetailResponse.setBooktradeno(json
						.optString("booktradeno"));
				getOrderDetailResponse.setRoomnum(json.optInt("roomnum"));
				getOrderDetailResponse.setCurrentstate(json
						.optString("currentstate"));
				getOrderDetailResponse.setCreatetime(json
						.optString("createtime"));
				// Each nested object, room_resource, room_model, submiter, landlord and
				// user_payment, is mapped only when present, so absent ones leave their setters
				// uncalled.
				subJson = json.optJSONObject("room_resource");
				if (subJson != null) {
					RoomResource roomResource = new RoomResource();
					roomResource.setId(subJson.optInt("id"));
					roomResource.setTitle(subJson.optString("title"));
					roomResource.setMainimageurl(subJson
							.optString("mainimageurl"));
					roomResource.setService_phone(subJson
							.optString("service_phone"));
					// optDouble returns NaN when latitude or longitude is absent, so a caller must
					// check for NaN before placing the point on a map.
					roomResource.setLatitude(subJson.optDouble("latitude"));
					roomResource.setLongitude(subJson.optDouble("longitude"));
					roomResource.setAddress(subJson.optString("address"));
					getOrderDetailResponse.setRoomResource(roomResource);
				}
				subJson = json.optJSONObject("room_model");
				if (subJson != null) {
					RoomModel roomModel = new RoomModel();
					roomModel.setId(subJson.optInt("id"));
					roomModel.setTitle(subJson.optString("title"));
					// The room model's prices are read as strings here, while
					// getRoomModelResponseContentResponseInfo reads the same keys as ints.
					roomModel.setPriceweekend(subJson
							.optString("priceweekend"));
					roomModel.setPrimeperday(subJson.optString("primeperday"));
					roomModel.setPriceperday(subJson.optString("priceperday"));
					roomModel.setPrimeweekend(subJson
							.optString("primeweekend"));
					getOrderDetailResponse.setRoomModel(roomModel);
				}
				subJson = json.optJSONObject("submiter");
				if (subJson != null) {
					Submiter submiter = new Submiter();
					// The key "moblie" is read exactly as spelled, so it must match the server's
					// key.
					submiter.setMoblie(subJson.optString("moblie"));
					submiter.setRealname(subJson.optString("realname"));
					getOrderDetailResponse.setSubmiter(submiter);
				}
				subJson = json.optJSONObject("landlord");
				if (subJson != null) {
					Landlord landlord = new Landlord();
					landlord.setId(subJson.optInt("id"));
					landlord.setMoblie(subJson.optString("moblie"));
					landlord.setRealname(subJson.optString("realname"));
					getOrderDetailResponse.setLandlord(landlord);
				}
				subJson = json.optJSONObject("user_payment");
				if (subJson != null) {
					UserPayment userPayment = new UserPayment();
					userPayment.setPaytype(subJson.optString("paytype"));
					userPayment.setBankname(subJson.optString("bankname"));
					userPayment.setBankbranchname(subJson
							.optString("bankbranchname"));
					userPayment.setBankaccountname(subJson
							.optString("bankaccountname"));
					userPayment.setPayper(subJson.optInt("payper"));
					userPayment.setPaycycle(subJson.optInt("paycycle"));
					getOrderDetailResponse.setUserPayment(userPayment);
				}

			} else {
				Utils.logd("the getOrderDetailResponseInfo is null.");
			}
			return getOrderDetailResponse;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * The data object is required: with no "data" object, the first read raises a
	 * NullPointerException, which becomes RpcException. Both lists are always set and are empty
	 * when their arrays are absent or empty.
	 */
	public GetDatePriceResponse getDatePriceResponseInfo(String url)
			throws RpcException {
		String res = null;
		JSONObject json = null;
		JSONObject dataObj = null;
		JSONObject subObj = null;
		JSONArray jArray = null;
		JSONObject jItem = null;
		JSONArray jattArray = null;
		GetDatePriceResponse getDatePriceResponse = null;
		try {
			res = getDatePriceResponseContent(url);
			System.out.println(res);
			json = new JSONObject(res);
			dataObj = json.optJSONObject("data");
			getDatePriceResponse = new GetDatePriceResponse();
			getDatePriceResponse.setValid_start(dataObj
					.optString("valid_start"));
			getDatePriceResponse.setValid_end(dataObj.optString("valid_end"));
			jArray = dataObj.optJSONArray("room_model_infos");
			ArrayList<GetDatePriceResponse> roomModelInfosList = new ArrayList<GetDatePriceResponse>();
			GetDatePriceResponse roomModelInfosItem;
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					jItem = jArray.optJSONObject(i);
					roomModelInfosItem = new GetDatePriceResponse();
					roomModelInfosItem.setId(jItem.optLong("id"));
					roomModelInfosItem.setTitle(jItem.optString("title"));
					roomModelInfosItem
							.setImageUrl(jItem.optString("imageUrl"));
					// Every room model entry must have an "attributes" object. Facility values are
					// read with getString, which unlike optString can throw a JSONException, and
					// that also ends in RpcException.
					subObj = jItem.optJSONObject("attributes");
					Attributes attributes = new Attributes();
					jattArray = subObj.optJSONArray("facility");
					if (jattArray != null && jattArray.length() > 0) {
						ArrayList<String> facilityList = new ArrayList<String>();
						for (int j = 0; j < jattArray.length(); j++) {
							facilityList.add(jattArray.getString(j));
						}
						attributes.setFacility(facilityList);
					}
					attributes.setArea(subObj.optString("area"));
					roomModelInfosItem.setAttributes(attributes);
					roomModelInfosList.add(roomModelInfosItem);
				}

			}
			getDatePriceResponse.setRoomModelInfosList(roomModelInfosList);
			// jArray is reused for the datePrices array. Each entry's date, rooms and minprice go
			// into a separate GetDatePriceResponse.
			jArray = dataObj.optJSONArray("datePrices");
			ArrayList<GetDatePriceResponse> datePricesList = new ArrayList<GetDatePriceResponse>();
			GetDatePriceResponse datePricesItem;
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					jItem = jArray.optJSONObject(i);
					datePricesItem = new GetDatePriceResponse();
					datePricesItem.setDate(jItem.optString("date"));
					datePricesItem.setRooms(jItem.optLong("rooms"));
					datePricesItem.setMinprice(jItem.optLong("minprice"));
					datePricesList.add(datePricesItem);
				}
			}
			getDatePriceResponse.setDatePricesList(datePricesList);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return getDatePriceResponse;
	}

	/**
	 * The reply body is not parsed. A completed request returns 0, and a failure raises
	 * RpcException.
	 */
	public int sendCountDataContent(String url, String args)
			throws RpcException {
		String responseString = null;
		try {
			responseString = getCountDataContent(url, args);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}

	}

	/**
	 * Returns data.id from the reply. It is 0 when the body is empty or the id is absent, so 0
	 * cannot be told apart from a failed save.
	 */
	public int sendCommentContent(String url, String args, String ticket)
			throws RpcException {
		String responeseString = null;
		JSONObject json = null;
		JSONObject jsonObj = null;
		int id = 0;
		try {
			responeseString = getCommentContent(url, args, ticket);
			System.out.println(responeseString);
			if (!TextUtils.isEmpty(responeseString)) {
				json = new JSONObject(responeseString);
				jsonObj = json.optJSONObject("data");
				id = jsonObj.optInt("id");
			} else {
				Utils.logd("sendCommentContent", "the response is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return id;
	}

	/**
	 * Follows the same result rule as sendCommentContent, but sends no ticket.
	 */
	public int sendFeedBackContent(String url, String args) throws RpcException {
		String responseString = null;

		JSONObject jsonObj = null;
		int id = 0;
		try {
			responseString = getFeedBackContent(url, args);
			System.out.println(responseString);
			if (!TextUtils.isEmpty(responseString)) {
				jsonObj = new JSONObject(responseString);
				jsonObj = jsonObj.optJSONObject("data");
				id = jsonObj.optInt("id");
			} else {
				Utils.logd("sendCommentContent", "the response is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
		return id;
	}

	/**
	 * Returns the body unparsed.
	 */
	public String uploadDeviceReq(String url, String args) throws RpcException {
		String responseString = null;
		try {
			responseString = getUploadDeviceContent(url, args);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * The helper reads the ticket from the current user with no null check, so this call needs a
	 * signed-in user. Without one it fails with RpcException.
	 */
	public String bindTokenReq(String url, String args) throws RpcException {
		String responseString = null;
		try {
			responseString = getBindTokenDeviceContent(url, args);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Sends the request with the DELETE method and prints the reply.
	 */
	public String unBindTokenReq(String url, String args) throws RpcException {
		String responseString = null;
		try {
			responseString = getUnBindTokenDeviceContent(url, args);
			System.out.println("unBindTokenReq=" + responseString);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Sends args by POST with no ticket and returns the body unparsed.
	 */
	public String BindDeviceCityReq(String url, String args)
			throws RpcException {
		String responseString = null;
		try {
			responseString = getBindDeviceCityContent(url, args);
			System.out.println("BindDeviceCityReq=" + responseString);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Sends a GET request with no parameters, prints the body and returns it.
	 */
	public String getOpenCityListReq(String url) throws RpcException {
		String responseString = null;
		try {
			responseString = getOpenCityListContent(url);
			System.out.println("open list=" + responseString);
			return responseString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RpcException(e);
		}
	}

	/**
	 * Sends args alone with DELETE, the only helper here that uses that method.
	 */
	private String getUnBindTokenDeviceContent(String url, String args) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		responseString = request(listPair, "DELETE", url);
		return responseString;
	}

	/**
	 * getCurrentUser() is dereferenced directly, so a null user raises a NullPointerException that
	 * bindTokenReq wraps.
	 */
	private String getBindTokenDeviceContent(String url, String args) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		listPair.add(new BasicNameValuePair("ticket", MayiApplication
				.getCurrentUser().ticket()));
		responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * Sends args by POST without a ticket.
	 */
	private String getBindDeviceCityContent(String url, String args) {
		String responseString = null;
		List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
		listPair.add(new BasicNameValuePair("args", args));
		responseString = request(listPair, "POST", url);
		return responseString;
	}

	/**
	 * A general request with any HTTP method. A null args or null ticket leaves that pair out
	 * entirely, not sent as an empty value. It returns the whole parsed body, not only its "data"
	 * object.
	 */
	public JSONObject getResponse(String args, String url, String requestMethod,
			String ticket) {
		JSONObject json = null;
		String responeseString = null;
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		if (args != null) {
			nvps.add(new BasicNameValuePair("args", args));
		}
		if (ticket != null) {
			nvps.add(new BasicNameValuePair("ticket", ticket));
		}
		responeseString = request(nvps,requestMethod, url);
		try {
			json = new JSONObject(responeseString);
		} catch (JSONException e) {
			// The JSONException is rethrown as is through sneakyThrow, so callers receive the
			// checked exception even though this method declares none. The throw keyword only
			// satisfies the compiler, because sneakyThrow never returns.
			throw RPCHelper.<RuntimeException>sneakyThrow(e);
		}
		return json;
	}

	// Propagates a checked exception without declaring it on the caller.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so the original Throwable is thrown
		// unchanged. Because T is inferred as RuntimeException at the call site, the compiler does
		// not require a throws clause there.
		throw (T) thrown;
	}

}

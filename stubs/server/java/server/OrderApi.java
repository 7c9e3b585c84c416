/*
 * Stand-in for the app's backend API, orders area: each date's price and rooms left of a room
 * (GET room/{id}/datepriceinfo.json), its room types for a stay (GET room/{id}/roommodellist.json),
 * creating an order with its pay data (POST bookorderlist.json; the total is checked against the
 * server's own prices; the booker is the ticket's user or the mobile's user after its SMS code of
 * AccountApi, and comes back as user_info with a ticket), my orders page by page (GET bookorderlist.json),
 * one order (GET bookorder/{id}.json), pay data of an unpaid order (GET alipay/bookorder/{id}/bookorderpaysign.json),
 * the web pay page (alipay/bookorder/{id}/wappay.html, which answers unpaid: no payment happens here)
 * and resending a confirmed order's check-in password (GET bookorder/{id}/tradeno.json, printed on
 * the console as the SMS). Prices: a room type's priceperday, priceweekend for Friday and Saturday
 * nights. Rooms left a night: the type's count minus the rooms of orders (not cancelled) over that
 * night, none on the room's "fullDays" (days after today). Data: "rooms", "orders", "booking" of data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class OrderApi {
	private OrderApi() {}

	static void register(ApiServer s) {
		s.route("GET", "room/(\\d+)/datepriceinfo\\.json", OrderApi::datePrices);
		s.route("GET", "room/(\\d+)/roommodellist\\.json", OrderApi::roomModels);
		s.route("POST", "bookorderlist\\.json", OrderApi::create);
		s.route("GET", "bookorderlist\\.json", OrderApi::list);
		s.route("GET", "bookorder/(\\d+)\\.json", r -> view(r.server, order(r)));
		s.route("GET", "bookorder/(\\d+)/tradeno\\.json", OrderApi::resendPassword);
		s.route("GET", "alipay/bookorder/(\\d+)/bookorderpaysign\\.json", OrderApi::paySign);
		s.route("GET", "alipay/bookorder/(\\d+)/wappay\\.html", OrderApi::payPage);
	}

	static JsonObject booking(ApiServer s) {
		return s.data.has("booking") ? s.data.getAsJsonObject("booking") : new JsonObject();
	}

	/** Last bookable night: today + booking.days - 1. */
	static LocalDate lastNight(ApiServer s) {
		return LocalDate.now().plusDays(Request.num(booking(s), "days", 60) - 1);
	}

	static int price(JsonObject model, LocalDate night) {
		DayOfWeek d = night.getDayOfWeek();
		return Request.num(model, d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY ? "priceweekend" : "priceperday", 0);
	}

	static int roomsLeft(ApiServer s, JsonObject room, JsonObject model, LocalDate night) {
		JsonObject full = booking(s).getAsJsonObject("fullDays");
		String roomId = room.get("id").getAsString();
		if (full != null && full.has(roomId))
			for (JsonElement d : full.getAsJsonArray(roomId))
				if (LocalDate.now().plusDays(d.getAsInt()).equals(night)) return 0;
		int left = Request.num(model, "count", 0);
		for (JsonElement e : s.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (model.get("id").getAsString().equals(Request.str(o, "room_model_id")) && !"cancel".equals(Request.str(o, "currentstate"))
					&& !night.isBefore(LocalDate.parse(Request.str(o, "checkinday"))) && night.isBefore(LocalDate.parse(Request.str(o, "checkoutday"))))
				left -= Request.num(o, "roomnum", 0);
		}
		return Math.max(0, left);
	}

	static JsonArray models(JsonObject room) {
		return room.has("roomModels") ? room.getAsJsonArray("roomModels") : new JsonArray();
	}

	/** {valid_start, valid_end, datePrices:[{date, price (lowest of the types), rooms (all types)}], room_model_infos}. */
	static Object datePrices(Request r) {
		JsonObject room = DetailApi.room(r, r.group(1));
		LocalDate last = lastNight(r.server);
		JsonArray days = new JsonArray(), infos = new JsonArray();
		for (LocalDate d = LocalDate.now(); !d.isAfter(last); d = d.plusDays(1)) {
			int min = 0, rooms = 0;
			for (JsonElement m : models(room)) {
				int p = price(m.getAsJsonObject(), d);
				min = min == 0 || p < min ? p : min;
				rooms += roomsLeft(r.server, room, m.getAsJsonObject(), d);
			}
			JsonObject day = new JsonObject();
			day.addProperty("date", d.toString());
			day.addProperty("price", min);
			day.addProperty("rooms", rooms);
			days.add(day);
		}
		for (JsonElement m : models(room)) {
			JsonObject info = new JsonObject(), model = m.getAsJsonObject();
			info.add("id", model.get("id"));
			info.add("title", model.get("title"));
			info.add("imageUrl", model.get("imageurl"));
			info.add("attributes", model.get("attributes"));
			infos.add(info);
		}
		JsonObject data = new JsonObject();
		data.addProperty("valid_start", LocalDate.now().toString());
		data.addProperty("valid_end", last.toString());
		data.add("datePrices", days);
		data.add("room_model_infos", infos);
		return data;
	}

	/** The stay's nights [checkIn, checkOut): from today, at least one, up to the last bookable night; else 3001. */
	static LocalDate[] stay(ApiServer s, String checkIn, String checkOut) {
		try {
			LocalDate in = LocalDate.parse(checkIn), out = LocalDate.parse(checkOut);
			if (!in.isBefore(LocalDate.now()) && in.isBefore(out) && !out.isAfter(lastNight(s).plusDays(1))) return new LocalDate[] { in, out };
		} catch (RuntimeException e) {
			// falls through to the error
		}
		throw new ApiError(3001, "入住或退房日期不合法");
	}

	/** args {checkInDay, checkOutDay}: room_model_infos with each night's price and rooms left. */
	static Object roomModels(Request r) {
		JsonObject room = DetailApi.room(r, r.group(1));
		LocalDate[] stay = stay(r.server, Request.str(r.args, "checkInDay"), Request.str(r.args, "checkOutDay"));
		JsonArray infos = new JsonArray();
		for (JsonElement m : models(room)) {
			JsonObject model = m.getAsJsonObject(), info = model.deepCopy();
			JsonArray nights = new JsonArray();
			int minCount = Integer.MAX_VALUE, minPrice = Integer.MAX_VALUE;
			for (LocalDate d = stay[0]; d.isBefore(stay[1]); d = d.plusDays(1)) {
				JsonObject night = new JsonObject();
				night.addProperty("date", d.toString());
				night.addProperty("count", roomsLeft(r.server, room, model, d));
				night.addProperty("price", price(model, d));
				nights.add(night);
				minCount = Math.min(minCount, night.get("count").getAsInt());
				minPrice = Math.min(minPrice, night.get("price").getAsInt());
			}
			info.add("imageUrl", model.get("imageurl"));
			info.addProperty("haveRooms", minCount > 0);
			info.addProperty("roomMinCount", minCount);
			info.addProperty("roomMinPrice", minPrice);
			info.add("guestnum", model.getAsJsonObject("attributes").get("peopleNum"));
			info.add("datePrices", nights);
			infos.add(info);
		}
		JsonObject data = new JsonObject();
		data.add("room_model_infos", infos);
		return data;
	}

	/** Total the server asks for the stay: the sum of the nights' prices times the rooms; 3005 when a night has too few rooms. */
	static int total(ApiServer s, JsonObject room, JsonObject model, LocalDate[] stay, int rooms) {
		int total = 0;
		for (LocalDate d = stay[0]; d.isBefore(stay[1]); d = d.plusDays(1)) {
			if (roomsLeft(s, room, model, d) < rooms) throw new ApiError(3005, "所选日期房间已订完");
			total += price(model, d) * rooms;
		}
		return total;
	}

	/**
	 * args {user_id, order_user_name, order_user_mobile, room_resource_id, room_model_id, checkin_date,
	 * checkout_date, room_number, total_price, pay_type, validate_code?}: a new unpaid order of the
	 * booker (validate_code: the mobile's user; none: the ticket's user, whose mobile it must be).
	 */
	static Object create(Request r) {
		JsonObject a = r.args;
		String name = Request.str(a, "order_user_name"), mobile = Request.str(a, "order_user_mobile"), code = Request.str(a, "validate_code");
		if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(400, "联系人或手机号不合法");
		JsonObject user;
		if (code != null) {
			AccountApi.checkCode(r.server, mobile, code);
			user = AccountApi.user(r.server, mobile);
		} else {
			user = r.needUser();
			if (!mobile.equals(Request.str(user, "mobile"))) throw new ApiError(1104, "无效验证码,请重新获取!");
		}
		JsonObject room = DetailApi.room(r, String.valueOf(Request.str(a, "room_resource_id")));
		JsonObject model = null;
		for (JsonElement m : models(room))
			if (m.getAsJsonObject().get("id").getAsString().equals(Request.str(a, "room_model_id"))) model = m.getAsJsonObject();
		if (model == null) throw new ApiError(3002, "房型不存在");
		LocalDate[] stay = stay(r.server, Request.str(a, "checkin_date"), Request.str(a, "checkout_date"));
		int rooms = number(a, "room_number");
		if (rooms < 1) throw new ApiError(3003, "房间数不合法");
		int total = total(r.server, room, model, stay, rooms);
		if (total != number(a, "total_price")) throw new ApiError(3006, "订单价格有变化,请重新下单");
		if (code != null) AccountApi.codes(r.server).remove(mobile);
		if (!user.has("ticket")) user.addProperty("ticket", "ticket-" + user.get("id").getAsString() + "-" + Long.toHexString(System.nanoTime()));
		JsonObject o = new JsonObject();
		int id = 5000;
		for (JsonElement e : r.server.list("orders")) id = Math.max(id, e.getAsJsonObject().get("book_order_id").getAsInt());
		o.addProperty("book_order_id", id + 1);
		o.add("user_id", user.get("id"));
		o.add("room_resource_id", room.get("id"));
		o.add("room_model_id", model.get("id"));
		o.addProperty("roomnum", rooms);
		o.addProperty("checkinday", stay[0].toString());
		o.addProperty("checkoutday", stay[1].toString());
		o.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		o.addProperty("actualtotalprice", total);
		o.addProperty("tenantname", name);
		o.addProperty("tenantmobile", mobile);
		o.addProperty("currentstate", "willpay");
		r.server.list("orders").add(o);
		JsonObject data = new JsonObject();
		data.add("book_order_info", view(r.server, o));
		data.add("user_info", user.deepCopy());
		data.add("pay_info", payInfo(r.server, o, Request.str(a, "pay_type")));
		return data;
	}

	static int number(JsonObject a, String key) {
		try {
			return Integer.parseInt(Request.str(a, key).trim());
		} catch (RuntimeException e) {
			throw new ApiError(400, "参数错误: " + key);
		}
	}

	/** ali_wap: the web pay page; ali_secure: the text the secure-pay client signs in, with its sign. */
	static JsonObject payInfo(ApiServer s, JsonObject o, String payType) {
		JsonObject p = new JsonObject();
		p.addProperty("pay_type", payType);
		String id = o.get("book_order_id").getAsString(), page = s.baseUrl + "alipay/bookorder/" + id + "/wappay.html";
		if ("ali_wap".equals(payType)) {
			p.addProperty("redirect_url", page);
			p.addProperty("callbackUrl", page);
		} else if ("ali_secure".equals(payType)) {
			String sign = "partner=\"neartour\"&out_trade_no=\"" + id + "\"&subject=\"订单" + id + "\"&total_fee=\""
					+ o.get("actualtotalprice").getAsString() + "\"&notify_url=\"" + page + "\"";
			p.addProperty("signdata", sign);
			p.addProperty("sign", Request.md5(sign));
		} else {
			throw new ApiError(400, "参数错误: pay_type");
		}
		return p;
	}

	/** The ticket user's order {id}; another's or none gives 3009. */
	static JsonObject order(Request r) {
		JsonObject u = r.needUser();
		for (JsonElement e : r.server.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (r.group(1).equals(Request.str(o, "book_order_id")) && u.get("id").getAsString().equals(Request.str(o, "user_id"))) return o;
		}
		throw new ApiError(3009, "订单不存在");
	}

	/** The order as the app reads it (BookOrders), with its room and room type. */
	static JsonObject view(ApiServer s, JsonObject o) {
		JsonObject v = o.deepCopy(), room = null, rr = new JsonObject(), rm = new JsonObject();
		for (JsonElement e : s.list("rooms"))
			if (e.getAsJsonObject().get("id").getAsString().equals(Request.str(o, "room_resource_id"))) room = e.getAsJsonObject();
		rr.add("room_resource_id", room.get("id"));
		rr.add("id", room.get("id"));
		for (String k : new String[] { "title", "mainimageurl", "address", "latitude", "longitude", "service_phone" }) rr.add(k, room.get(k));
		for (JsonElement m : models(room))
			if (m.getAsJsonObject().get("id").getAsString().equals(Request.str(o, "room_model_id"))) {
				rm.add("room_model_id", m.getAsJsonObject().get("id"));
				rm.add("id", m.getAsJsonObject().get("id"));
				rm.add("title", m.getAsJsonObject().get("title"));
			}
		v.add("room_resource", rr);
		v.add("room_model", rm);
		v.add("address", room.get("address"));
		v.addProperty("iscomment", false);
		return v;
	}

	/** args {offset, limit}, ticket: {total, bookOrders} of the user, newest first. */
	static Object list(Request r) {
		JsonObject u = r.needUser();
		JsonArray mine = new JsonArray();
		JsonArray all = r.server.list("orders");
		for (int i = all.size() - 1; i >= 0; i--)
			if (u.get("id").getAsString().equals(Request.str(all.get(i).getAsJsonObject(), "user_id"))) mine.add(view(r.server, all.get(i).getAsJsonObject()));
		JsonObject data = new JsonObject();
		data.addProperty("total", mine.size());
		data.add("bookOrders", RoomApi.page(mine, AccountApi.paging(Request.num(r.args, "offset", 0), Request.num(r.args, "limit", 10))).get("elements"));
		return data;
	}

	/** args {pay_type}: pay data of the user's unpaid order; any other state gives 3007. */
	static Object paySign(Request r) {
		JsonObject o = order(r);
		if (!"willpay".equals(Request.str(o, "currentstate"))) throw new ApiError(3007, "订单当前状态不能支付");
		JsonObject data = new JsonObject();
		data.add("pay_info", payInfo(r.server, o, Request.str(r.args, "pay_type")));
		return data;
	}

	/** The web pay page: shows the order and its amount, and answers unpaid (the order stays willpay). */
	static Object payPage(Request r) {
		for (JsonElement e : r.server.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (r.group(1).equals(Request.str(o, "book_order_id")))
				return new ApiServer.Page("<html><head><meta charset=\"utf-8\"><title>网页支付</title></head><body><h3>订单 " + r.group(1)
						+ "</h3><p>应付金额：¥" + o.get("actualtotalprice").getAsString() + "</p><p>未支付：测试环境不能付款，请返回商户查看订单。</p></body></html>");
		}
		throw new ApiError(3009, "订单不存在");
	}

	/** A confirmed order's check-in password, sent again to its mobile (printed); other states give 3007. */
	static Object resendPassword(Request r) {
		JsonObject o = order(r);
		if (!"confirm".equals(Request.str(o, "currentstate"))) throw new ApiError(3007, "订单当前状态不能发送密码");
		System.out.println("[api] SMS to " + Request.str(o, "tenantmobile") + ": 订单" + Request.str(o, "book_order_id") + "入住密码 " + Request.str(o, "booktradeno"));
		return null;
	}
}

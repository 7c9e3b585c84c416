/*
 * Lists each error the app reports, pairing an integer code with a user-facing message. Codes are
 * grouped by range: 400 and 500 for network and server faults, the 1000s for login, tickets and
 * verification codes, the 2000s for user accounts, the 3000s for orders, and 6001 for no listings
 * found near a location.
 */
package com.raltalia.neartour.error;

/**
 * 异常错误码定义
 */
public enum ErrorCode {
	NetworkError(400, "网络请求发生错误"),
	ServerError(500, "服务器拥堵,请稍候再试"),
	/**
	 * This is the only negative code, used for a local positioning failure rather than a server
	 * reply.
	 */
	LocateFail(-100, "定位失败"),
	USER_LOGIN_ERROR(1000, "用户登陆错误"),
	TICKET_MAKE_ERROR(1001, "TICKET生成失败"),
	TICKET_BAD_ERROR(1002, "TICKET检验数据非法"),
	AUTHCODE_MAKE_ERROR(1101, "手机或邮箱校验码生成错误"),
	AUTHCODE_VALID_ERROR(1102, "验证码错误"),
	AUTHCODE_INVALID_CT(1103, "验证码失效,请重新获取"),
	AUTHCODE_INVALID_NOTFOUND(1104, "无效验证码,请重新获取!"),
	USER_LOGIN_INVALID_UP(1105, "用户名密码错误,请重新输入"),
	USER_ERROR(2000, "用户异常，包含无法预知的异常"),
	USER_MAKE_ERROR(2100, "根据手机号或第三方用户生成蚂蚁用户时发生错误"),
	USER_UP_ERROR(2200, "修改用户信息保存时发生错误"),
	USER_UPPASS_OLDERROR_ERROR(2201, "修改密码时，原密码错误"),
	MOBILE_NOSET_ERROR(2202, "未设置手机!需要手机验证码的功能过程中，发现用户未绑定手机"),
	USER_UPMOBILE_ERROR(2203, "用户解除手机绑定失败"),
	USER_NOPASSWORD_ERROR(2204, "您未设置用户密码!用户修改某些绑定资料需要密码认证是未设置密码"),
	BANGDINGMOBILE_USED_ERROR(2205, "用户修改绑定手机时，修改的手机号已被绑定"),
	BANGDINGEMAIL_USED_ERROR(2206, "该邮箱已被绑定"),
	SETPASSWORD_ERROR(2207, "用户设置密码保存失败"),
	USER_NOTFOUND(2300, "查找用户发现用户不存在"),
	THIRD_BANGDING_ERROR_BANGDING(2400, "绑定第三方用户失败"),
	USER_TICKET_LOSE(2600, "登录信息失效，请重新登录"),
	ORDER_SAVE_ERROR(3001, "保存订单失败"),
	ORDER_STOCK_LACK(3002, "该房源库存不足,请更改入住日期"),
	ORDER_COUPON_UNVALID(3005, "优惠劵使用未验证通过"),
	ORDER_SHOWTOTALPRICE_ERROR(3006, "订单价格计算错误"),
	ORDER_NOTWAITPAY_ERROR(3007, "抱歉,订单已失效,不能支付"),
	ORDER_ROOMOFFLINE_ERROR(3008, "抱歉,此房源已下线"),
	ORDER_ROOMMINDAY_ERROR(3009, "订单日期不满足房源要求的最小入住天数"),
	ORDER_CANCEL_CANCELED(3010, "订单已经是取消状态"),
	COORDINATE_NOT_FOUND(6001, "所在位置的未找到房源");

	/**
	 * Codes must stay unique, because ApiException.lookupMessage keys a map by them and a
	 * duplicate would replace the earlier constant.
	 */
	private int code;
	private String message;

	private ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}

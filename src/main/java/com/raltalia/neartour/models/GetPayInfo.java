/*
 * Groups payment data: pay type, callback and redirect URLs, the order's BookOrderInfo, and signed
 * data with its sign value, set through Lombok setters.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

/**
 * 微信支付模型
 */
@lombok.Setter
public class GetPayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pay_type;    //支付方式
	public String callbackUrl;
	public String redirect_url;
	public BookOrderInfo bookOrderInfo;

	public String  signdata;
	public String  sign;
}

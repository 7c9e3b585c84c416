/*
 * Defines error codes as string constants grouped by area: bad request, backend, auth code,
 * ticket, order, trade number and third-party binding. Interface fields are implicitly public
 * static final, and callers compare against them with equals. Several codes share one value, so a
 * received code cannot always be mapped back to a single constant.
 */
package com.raltalia.neartour.models;

/**
 * @className MayiApiRequestErrorCode.java
 * ApiRequest module ErrorCode
 */
public interface MayiApiRequestErrorCode {
    //badRequest 400 404
    String BADREQUEST_ERROR     = "400";
    String BADREQUEST_NOTFOUND  = "404";

    //from backend
    String INTERNAL_ERROR       = "500";
    /**
     * APPIDS_ERROR, APPIDS_PARAMS_ERROR and DEVICESET_INTERNAL_ERROR all equal INTERNAL_ERROR, so
     * that value alone cannot tell which case occurred.
     */
    String APPIDS_ERROR         = "500";
    String APPIDS_PARAMS_ERROR  = "500";
    String SEND_SMS_ERROR       = "4000";
    String USER_MAKE_ERROR      = "3000";
    String DEVICESET_INTERNAL_ERROR="500";

    //authcode
    String AUTHCODE_MAKE_ERROR     = "2000";
    String AUTHCODE_VALID_ERROR    = "2001";
    String AUTHCODE_INVALID_CT     = "2002";
    String AUTHCODE_INVALID_NOTFOUND="2003";

    //tickets
    String TICKET_MAKE_ERROR    = "1001";
    String TICKET_BAD_ERROR     = "1002";

    //orders
    String ORDER_CONFIRM_INVALID    = "5010";
	/**
	 * Shares its value with ORDER_CONFIRM_INVALID.
	 */
	String ORDER_REFUND_INVALID_CT  = "5010";
	String ORDER_REFUND_INVALID_ST  = "5011";
    String ORDER_PAOFF_INVALID      = "5020";
    String ORDER_REFUNDED_INVALID   = "5030";

    String ORDER_CANCEL_INVALID     = "5000";

    //customer
    String ORDER_CUSTOMER_INVALID = "5040";

    //make
    String ORDER_MAKE_RNUM = "5050";
    String ORDER_MAKE_DATE_ERROR = "5051";
    String ORDER_MAKE_TOTALPRICE_ERROR = "5052";
    String ORDER_MAKE_CHECKINDATE_ERROR = "5053";
    String ORDER_MAKE_ROOMMODEL_ERROR = "5054";
    String ORDER_MAKE_ROOMMODEL_OFFLINE="5055";

    //tradenos
    String TRADENO_USED_INVALID        = "6010";
    String TRADENO_CT_INVALID          = "6020";
    String TRADENO_LANDEERROR_INVALID  = "6030";
    String TRADENO_REFUNDED_INVALID    = "6040";

    String THIRDMAN_UN_BANDING          = "3100";
}

/*
 * Builds the ticket-bearing GET request for the current user's booking order list, paging by page
 * number.
 */
package com.raltalia.neartour.http2;

import com.raltalia.neartour.MayiApplication;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends RequestFactory {

    /**
     * 订单列表
     */
    public static ApiRequest createBookOrderList(int offset,int limit)
    {
        Hashtable<String,Object> map = new Hashtable<String,Object>();

        try {
            JSONObject refreshObject = new JSONObject();
            // offset is a page number: offset 3 with limit 20 sends offset 60 and limit 20.
            refreshObject.put("offset", limit * offset);
            refreshObject.put("limit", limit);
            map.put("args", refreshObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ticket is read from MayiApplication.getCurrentUser() when the request is built.
        return RequestFactory.createRequest("bookorderlist.json", "GET",map,MayiApplication.getCurrentUser().ticket());
    }
}

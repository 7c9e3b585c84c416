/*
 * Builds the GET requests for the home index and for recommended messages, packing paging and city
 * into a JSONObject stored under "args". Here offset is a page number, not a row offset: the start
 * row sent is offset * limit.
 */
package com.raltalia.neartour.http2;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRequest extends RequestFactory {

    public static ApiRequest createIndexRequest(int cityId, int offset, int limit) {
        Hashtable<String,Object> map = new Hashtable<String,Object>();
        try{
            JSONObject roomParam = new JSONObject();
            // For example, offset 2 and limit 10 give start 20 and count 10.
            roomParam.put("start",offset * limit);
            roomParam.put("count",limit);

            // The topic block is fixed to one item from row 0, whatever page is asked for.
            JSONObject AdParm = new JSONObject();
            AdParm.put("start",0);
            AdParm.put("count",1);

            JSONObject indexParam = new JSONObject();
            indexParam.put("topic",AdParm);
            indexParam.put("room",roomParam);
            indexParam.put("cityid",cityId);

            // The JSONObject is turned into its JSON text by String.valueOf when the factory
            // copies arguments into the parameters.
            map.put("args",indexParam);
        }catch(JSONException e){
            // On a JSON error, the map may lack "args", and the request is still built with only
            // the common parameters.
            e.printStackTrace();
        }
        return RequestFactory.createRequest("index.json", "GET", map);
    }

    public static ApiRequest createRecommendMsgsRequest(int cityId, int offset, int limit) {
        Hashtable<String,Object> map = new Hashtable<String,Object>();
        try{
            JSONObject indexParam = new JSONObject();
            // Same paging arithmetic as above, under the keys start, page_size and city_id that
            // this endpoint uses.
            indexParam.put("start",limit * offset);
            indexParam.put("page_size",limit);

            indexParam.put("city_id",cityId);

            map.put("args",indexParam);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return RequestFactory.createRequest("recommendmsgs.json", "GET", map);
    }

}

/*
 * Holds one booking order, filled either field by field through the empty constructor or parsed
 * from a JSON object. The JSON constructor reads top-level order fields and the nested
 * room_resource and room_model objects, then maps the currentstate text to OrderState. It reads
 * the comment content only when iscomment is true, and nameOfState turns the state into a display
 * label.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

import org.json.JSONObject;

public class BookOrders implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public long book_order_id; //订单id | book_order_id
    public long room_resource_id;  //资源id  | room_resource_id
    public long room_model_id;  //房型id  |  room_model_id
    public String mainimageurl;    //资源图片缩略图 |  mainimageurl
    public long roomnum; // 房间数    |  roomnum
    public String checkinday;       //入住时间    |  checkinday 
    public String checkoutday;       //离店时间    |  checkoutday
    public String createtime;       //订单生产时间    |  createtime 
    public long actualtotalprice;     //支付价格    |  actualtotalprice
    public String tenantname;     //联系人    |  tenantname
    public String tenantmobile;     //联系人电话    |  tenantmobile
    public String address;     //房源地址显示    |  address
    public long refundtotalprice;       //退单总价格    | refundtotalprice 
    public String booktradeno;        //        | booktradeno
    public String roomTitle;       //资源标题   |  room_resource.title
    public String modelTitle;       //房型产品标题    |  room_model.title
    public double longitude;    // 房源经度    |  longitude
    public double latitude;    // 房源纬度    |  latitude
    public String servicePhone; // 客服电话 |  service_phone
    public int landlordid;  // 房东id    |   landlordid
    public OrderState state;   // 订单状态  | currentstate 
    public boolean iscomment;   // 是否评论 | iscomment
    public String commentContent;  // 评论内容 |  comment
    public String date;

    /**
     * 订单状态
     */
    public enum OrderState {
        // 未知状态
        Unknown,
        // 等待支付
        WillPay,
        // 已支付
        Payed,
        // 已确认
        Confirmed,
        // 订单取消
        Cancel,
        // 已入住
        Commit
    }

    /**
     * Leaves state null, which nameOfState reports as 未知.
     */
    public BookOrders(){

    }

    /**
     * The optX calls return defaults for missing keys (0, empty string, false, and NaN for
     * optDouble). However, room_resource, room_model and, when iscomment is true, comment must be
     * present as objects, because their optJSONObject results are dereferenced directly.
     */
    public BookOrders(JSONObject jo){
        book_order_id = jo.optLong("book_order_id");
        room_resource_id = jo.optJSONObject("room_resource").optLong("room_resource_id", 0);
        room_model_id =  jo.optJSONObject("room_model").optLong("room_model_id", 0);
        mainimageurl =   jo.optJSONObject("room_resource").optString("mainimageurl");
        // roomnum and refundtotalprice are read with optInt and then widened to long, so JSON
        // values beyond int range are not preserved.
        roomnum =  jo.optInt("roomnum");
        checkinday = jo.optString("checkinday");              //入住时间     
        checkoutday =  jo.optString("checkoutday");            //离店时间     
        createtime =  jo.optString("createtime");              //订单生产时间     
        actualtotalprice =  jo.optLong("actualtotalprice");    //支付价格     
        tenantname =  jo.optString("tenantname");              //联系人     
        tenantmobile = jo.optString("tenantmobile");            //联系人电话     
        // The null default distinguishes a missing top-level address from an empty one.
        // room_resource.address is used only when the key is absent, so an explicit empty string
        // is kept.
        address =  jo.optString("address", null);             //房源地址显示   
        if (address == null)
        	address = jo.optJSONObject("room_resource").optString("address");
        refundtotalprice =  jo.optInt("refundtotalprice");      //退单总价格      
        booktradeno = jo.optString("booktradeno");
        roomTitle =  jo.optJSONObject("room_resource").optString("title");              //资源标题     
        modelTitle =   jo.optJSONObject("room_model").optString("title");              //房型产品标题     
        latitude =   jo.optJSONObject("room_resource").optDouble("latitude");           //房源纬度         
        longitude =  jo.optJSONObject("room_resource").optDouble("longitude");           //房源经度      
        servicePhone = jo.optJSONObject("room_resource").optString("service_phone");       //订单客服电话    
        landlordid = jo.optInt("landlordid");   //房东id     
        String stateStr = jo.optString("currentstate");
        // Matching ignores case, e.g. PAYED gives Payed. The server text for Confirmed is confirm,
        // and a missing key yields an empty string, which falls through to Unknown.
        if(stateStr.equalsIgnoreCase("willpay")){
        	state = OrderState.WillPay;
        }else if(stateStr.equalsIgnoreCase("payed")){
        	state = OrderState.Payed;
        }else if(stateStr.equalsIgnoreCase("confirm")){
        	state = OrderState.Confirmed;
        }else if(stateStr.equalsIgnoreCase("cancel")){
        	state = OrderState.Cancel;
        }else if(stateStr.equalsIgnoreCase("commit")){
        	state = OrderState.Commit;
        }else{
        	state = OrderState.Unknown;
        }
        
        iscomment =  jo.optBoolean("iscomment", false);
        // commentContent stays null when iscomment is false or absent.
        if(iscomment){
            commentContent = jo.optJSONObject("comment").optString("content"); 
        }

    }


    /**
     * 返回订单状态名称
     * @return
     */
    public String nameOfState(){
    	// Each state maps to a fixed Chinese label, and both Unknown and null give 未知.
    	return (state == OrderState.WillPay) ? "等待支付" :
    		((state == OrderState.Payed) ? "支付成功" :
    			((state == OrderState.Confirmed) ? "确认成功" :
    				((state == OrderState.Cancel) ? "取消订单" :
    					((state == OrderState.Commit) ? "入住成功" :
    						("未知"
    								
    							))))) ;
    }
}

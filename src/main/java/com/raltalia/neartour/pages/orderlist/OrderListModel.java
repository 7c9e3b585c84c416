/*
 * Fetches the user's book orders page by page through OrderListRequest and turns each JSON
 * response into BookOrders. loadData asks for page 0, and loadMoreData asks for currentPage unless
 * a load is already running. handleLoadedData parses each response, sets hasMoreData, and either
 * replaces or extends the kept orders list. It returns only the newly parsed page.
 */
package com.raltalia.neartour.pages.orderlist;

import com.raltalia.common.model.HttpRequestModel;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.OrderListRequest;
import com.raltalia.neartour.models.BookOrders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListModel extends HttpRequestModel<BookOrders> {

    private int pageSize = 10;
    /**
     * Becomes 1 after a full load and grows by one on each append: loadData asks for page 0, then
     * loadMoreData asks for 1, then 2.
     */
    private int currentPage = 0;
    private ArrayList<BookOrders> orders;

    @Override
    public void cancelLoad() {
        super.cancelLoad();
    }

    public List<BookOrders> getOrders() {
        return orders;
    }

    @Override
    protected BookOrders[] handleLoadedData(final JSONObject jsonObject, boolean append) {
        ArrayList<BookOrders> loadedOrders = null;

        //解析返回的json数据，成为BookOrders对象
        try {
            // Any parse failure is swallowed: a missing "bookOrders" array leaves loadedOrders
            // null, while a bad element keeps the orders parsed before it.
            final JSONArray mOrderJson = jsonObject.getJSONArray("bookOrders");
            loadedOrders = new ArrayList<BookOrders>();

            for (int index = 0; index < mOrderJson.length(); index++) {
                JSONObject orderJson = mOrderJson.getJSONObject(index);
                BookOrders bookOrders = new BookOrders(orderJson);
                loadedOrders.add(bookOrders);
            }
        }catch (Exception e){}

        // A full page implies more pages: 10 orders sets true, 7 sets false, and a parse failure
        // sets false.
        setHasMoreData(loadedOrders != null && loadedOrders.size() >= pageSize);

        // Appending assumes an earlier full load has already created orders.
        if(append && loadedOrders != null){
            //如果是append到原有列表的话，就currentPage++，并把新加载出来的数据添加到原来的数组中
            currentPage++;
            orders.addAll(loadedOrders);
        }else if(!append) {
            currentPage = 1;
            orders = null;
            if(loadedOrders!=null){
                orders = new ArrayList<BookOrders>();
                orders.addAll(loadedOrders);
            }
        }

        BookOrders[] result = null;
        // The result holds only this page, or null when parsing failed.
        if (loadedOrders != null) {
            result = loadedOrders.toArray(new BookOrders[loadedOrders.size()]);
        }
        return result;
    }

    @Override
    public boolean isDataLoaded() {
        // An empty list counts as not loaded, the same as no data.
        return orders!=null && orders.size() > 0;
    }

    @Override
    public void loadData() {
        super.loadData();

        //首次加载数据
        ApiRequest req_post_room = OrderListRequest.createBookOrderList(0, pageSize);
        setHttpRequest(req_post_room);
        req_post_room.send(MayiApplication.getInstance().getRequestCache());
    }

    @Override
    public void loadMoreData() {
        // Skipping while a load is running stops the same page from being requested twice.
        if (!isLoadingData()){
            super.loadMoreData();
            //加载更多
            ApiRequest req_post_room = OrderListRequest.createBookOrderList(currentPage, pageSize);
            setHttpRequest(req_post_room);
            req_post_room.send(MayiApplication.getInstance().getRequestCache());
        }

    }
}

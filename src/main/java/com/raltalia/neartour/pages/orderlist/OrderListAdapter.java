/*
 * Turns arrays of BookOrders handed over by a model into OrderListItem objects and supplies an
 * inflated row view for each list position. A full data change empties the held list, refills it
 * and passes it to setItems; an append only adds to the held list. Inflation uses the
 * LayoutInflater fetched once in the constructor.
 */
package com.raltalia.neartour.pages.orderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.model.Model;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.BookOrders;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter {

    private LayoutInflater mInflater;

    private ArrayList<OrderListItem> orderItems ;

    public OrderListAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItems = new ArrayList<OrderListItem>();
    }

    public void clearAll(){
        orderItems.clear();
    }

    /**
     * 根据order创建OrderListItem
     */
    private List<OrderListItem> itemsFromOrders(BookOrders[] orders) {

        ArrayList<OrderListItem> items = new ArrayList<OrderListItem>();
        // A null array gives an empty list rather than null, so both callbacks can add the result
        // without a check.
        if(orders!=null){
            for(BookOrders order : orders) {
                items.add(new OrderListItem(order));
            }
        }
        return items;
    }

    @Override
    public View createItemView(Object item, int position) {
        // Item and position are ignored; each call inflates a fresh row from XML with no parent.
        View view = mInflater.inflate(R.layout.order_list_item, null);
        return view;
    }

    @Override
    public void onModelDataDidChanged(Model model, Object[] objects) {
        // Clearing first makes a full change replace the rows instead of adding to them.
        orderItems.clear();
        // The cast assumes the model delivers a BookOrders[]; any other array type throws
        // ClassCastException.
        List<OrderListItem> appendItems = itemsFromOrders((BookOrders[]) objects);
        orderItems.addAll(appendItems);
        setItems(orderItems);
    }

    @Override
    public void onModelDidAppendObjects(Model model, Object[] objects) {
        List<OrderListItem> appendItems = itemsFromOrders((BookOrders[]) objects);
        this.orderItems.addAll(appendItems);
    }
}
